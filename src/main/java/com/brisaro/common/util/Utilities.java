package com.brisaro.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.concurrent.ThreadLocalRandom;

/**
 * View, bitmap and random helpers.
 */
public final class Utilities {

    private Utilities() {
    }

    /** Runs the action once, after the view's next layout pass. */
    public static void runAfterLayout(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /** The scale that fits the measured view into the given fraction of the screen. */
    public static float getFitScale(View view, float fraction) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return 1f;
        }
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        return Math.min(screenWidth * fraction / view.getWidth(), screenHeight * fraction / view.getHeight());
    }

    /** A circular crop of the bitmap's centre. */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap circle = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(circle);
        canvas.translate(-(bitmap.getWidth() - side) / 2f, -(bitmap.getHeight() - side) / 2f);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, side / 2f, paint);
        return circle;
    }

    /**
     * Scales the bitmap, keeping its proportions, to a height of screenHeight × ratio. A fresh
     * bitmap belongs to no one else and is recycled once scaled.
     */
    public static Bitmap scale(int screenHeight, Bitmap bitmap, float ratio, boolean fresh) {
        int height = Math.max(1, (int) (screenHeight * ratio));
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (fresh && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Decodes a drawable and scales it to a height of screenHeight × ratio. */
    public static Bitmap loadScaledBitmap(int screenHeight, Context context, int resId, float ratio) {
        return scale(screenHeight, BitmapFactory.decodeResource(context.getResources(), resId), ratio, true);
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /** Prepares an image that turns in 3D: a camera far enough away that it does not clip. */
    public static void setupImageView(ImageView view) {
        view.setCameraDistance(8000 * view.getResources().getDisplayMetrics().density);
    }

    /** A random int from min to max, both included. */
    public static int randomInt(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    /** A random float from min (included) to max. */
    public static float randomFloat(float min, float max) {
        return min + ThreadLocalRandom.current().nextFloat() * (max - min);
    }
}
