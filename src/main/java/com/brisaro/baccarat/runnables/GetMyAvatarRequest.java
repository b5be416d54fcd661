/*
 * Runnable that loads the current player's profile image, crops it to a circle and scales it to
 * the avatar size before handing it to the BaccaratView. The user ID is read from
 * TableStatusHandler when run executes, not when the object is built. The view is held weakly, so
 * a result that arrives after it is gone is dropped, and a load failure is only logged.
 */
package com.brisaro.baccarat.runnables;

import android.content.Context;
import android.graphics.Bitmap;

import com.brisaro.baccarat.graphics.AllPrecomputations;
import com.brisaro.baccarat.graphics.BaccaratView;
import com.brisaro.baccarat.handlers.TableStatusHandler;
import com.brisaro.common.platform.requests.GetGeneralUserProfileImageRequest;
import com.brisaro.common.util.AsyncDrawableMechanism;
import com.brisaro.common.util.Log;
import com.brisaro.common.util.Utilities;

import java.lang.ref.WeakReference;

public class GetMyAvatarRequest implements Runnable {
    public final int imageSize;
    public final WeakReference<BaccaratView> viewRef;
    public final Context context;

    public GetMyAvatarRequest(Context context, int imageSize, BaccaratView baccaratView) {
        this.context = context;
        this.imageSize = imageSize;
        this.viewRef = new WeakReference<>(baccaratView);
    }

    @Override
    public void run() {
        // imageSize sets the size of the image requested from the server; the final on-screen size
        // is set separately below.
        AsyncDrawableMechanism.loadBitmap(context, new GetGeneralUserProfileImageRequest(TableStatusHandler.getInstance().getUserId(), imageSize), new AsyncDrawableMechanism.GlideLoadBitmapInterface() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // The circle crop is done before scaling, so the scaled result keeps the round
                // shape.
                bitmap = Utilities.getCircleBitmap(bitmap);
                BaccaratView view = viewRef.get();
                if (view != null) {
                    // The side is twice the avatar radius, truncated after the multiplication: a
                    // radius of 40.5 gives (int) 81.0, which is 81 pixels square, with filtering
                    // on.
                    view.setMyAvatar(Bitmap.createScaledBitmap(bitmap, (int) (AllPrecomputations.avatarImageRadius * 2), (int) (AllPrecomputations.avatarImageRadius * 2), true));
                }
            }

            @Override
            public void onError() {
                // On failure, setMyAvatar is never called, so the view keeps whatever avatar it
                // had.
                Log.error("GetMyAvatarRequest", "onError: image load fail ");

            }
        });
    }
}
