/*
 * Wraps a non-null zzv and answers getProviders with the list returned by its zzh method; a null
 * argument fails the constructor's precondition check.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.internal.zzv;

import java.util.List;

public final class UserProviderList extends UserInfoBase {
    public final zzv userInfo;

    @Override
    public final List getProviders() {
        return this.userInfo.zzh();
    }

    public UserProviderList(zzv userInfo) {
        Preconditions.checkNotNull(userInfo);
        this.userInfo = userInfo;
    }
}
