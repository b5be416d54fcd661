/*
 * Runnable that loads another user's profile image at a given size through AsyncDrawableMechanism
 * and hands the bitmap back to the BaccaratView, tagged with the seat index and user ID. The view
 * is held weakly, so a result that arrives after the view is gone is dropped.
 */
package com.brisaro.baccarat.runnables;

import android.content.Context;
import android.graphics.Bitmap;

import com.brisaro.baccarat.graphics.BaccaratView;
import com.brisaro.common.platform.requests.GetGeneralUserProfileImageRequest;
import com.brisaro.common.util.AsyncDrawableMechanism;
import com.brisaro.common.util.Log;

import java.lang.ref.WeakReference;

public class GetAvatarRequest implements Runnable {
    public final int imageSize;
    public final long userId;
    /**
     * A weak reference means the pending load does not keep the view alive.
     */
    public final WeakReference<BaccaratView> viewRef;
    public final Context context;
    public final int seatIndex;

    public GetAvatarRequest(Context context, long userId, int imageSize, int seatIndex, BaccaratView baccaratView) {
        this.context = context;
        this.userId = userId;
        this.imageSize = imageSize;
        this.seatIndex = seatIndex;
        this.viewRef = new WeakReference<>(baccaratView);
    }

    @Override
    public void run() {
        AsyncDrawableMechanism.loadBitmap(context, new GetGeneralUserProfileImageRequest(userId, imageSize), new AsyncDrawableMechanism.GlideLoadBitmapInterface() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                BaccaratView view = viewRef.get();
                if (view != null) {
                    // The image is passed on unchanged, without the circle crop used for the
                    // player's own avatar.
                    view.getAvatarRequestGotBitmap(seatIndex, bitmap, userId);
                }
            }

            @Override
            public void onError() {
                // A failure is only logged; the view is not told.
                Log.error("GetAvatarRequest", "onError: image load fail ");

            }
        });
    }
}
