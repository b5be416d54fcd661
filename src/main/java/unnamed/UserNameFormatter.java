package unnamed;

import com.brisaro.common.platform.responses.GeneralUserLightResponse;

/**
 * The name a player is shown by: the in-app name, else the first name.
 */
public final class UserNameFormatter {

    private UserNameFormatter() {
    }

    public static String format(GeneralUserLightResponse user) {
        return user.inapp_name == null ? user.fname : user.inapp_name;
    }
}
