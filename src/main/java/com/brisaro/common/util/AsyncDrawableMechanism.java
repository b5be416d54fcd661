/*
 * Runs platform image requests on a shared pool of two background threads. loadBitmap hands the
 * result to a callback on that worker thread. loadWithPlaceholder records the request as the
 * view's latest in a weak map, then posts the result to the main thread and sets it only if that
 * request is still the view's latest. release forgets the pending entries for an activity's views,
 * so their late results are dropped.
 */
package com.brisaro.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.brisaro.common.platform.requests.AbstractRequest;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the platform off the main thread. An ImageView shows the result of the last
 * request made for it only, so a recycled list row never shows a late, stale image.
 */
public final class AsyncDrawableMechanism {

    public interface GlideLoadBitmapInterface {
        void onBitmapLoaded(Bitmap bitmap);

        void onError();
    }

    /**
     * With two workers, at most two requests run at once and the rest queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed weakly by view, so a view with no other references drops out. Every access locks this
     * map, because caller threads and the main thread both touch it.
     */
    private static final Map<ImageView, AbstractRequest<Bitmap>> pending = new WeakHashMap<>();

    private AsyncDrawableMechanism() {
    }

    public static void loadBitmap(Context context, final AbstractRequest<Bitmap> request, final GlideLoadBitmapInterface callback) {
        executor.execute(() -> {
            // The callback runs on the worker thread, not the main thread, so it must post any UI
            // work itself.
            Bitmap bitmap = request.call().first;
            if (bitmap != null) {
                callback.onBitmapLoaded(bitmap);
            } else {
                callback.onError();
            }
        });
    }

    public static void load(Context context, ImageView view, AbstractRequest<Bitmap> request) {
        loadWithPlaceholder(context, view, request, null);
    }

    public static void loadWithPlaceholder(Context context, final ImageView view, final AbstractRequest<Bitmap> request, Bitmap placeholder) {
        synchronized (pending) {
            pending.put(view, request);
        }
        if (placeholder != null) {
            view.setImageBitmap(placeholder);
        }
        executor.execute(() -> {
            final Bitmap bitmap = request.call().first;
            mainHandler.post(() -> {
                synchronized (pending) {
                    // This is an identity check: if a newer request for the same view replaced
                    // this one, or release removed it, the stale bitmap is dropped.
                    if (pending.get(view) != request) {
                        return;
                    }
                    pending.remove(view);
                }
                // A null bitmap leaves the placeholder or the earlier image in place.
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    /** Drops the loads still pending for the activity's views. */
    public static void release(Activity activity) {
        synchronized (pending) {
            pending.keySet().removeIf(view -> view.getContext() == activity);
        }
    }
}
