/*
 * Converts a view's position into coordinates relative to the root view, and removes global-layout
 * listeners across Android API levels.
 */
package com.brisaro.baccarat.utilities;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class UIUtils {
    /**
     * Adds half the width times the percentage to the absolute left edge: width 200 and 0.5 give
     * left + 50, and 1.0 gives the horizontal center.
     */
    public static float getScreenX(View view, float screenXPercentage) {
        return getAbsoluteX(view) + (view.getWidth() / 2.0f * screenXPercentage);
    }

    public static float getScreenY(View view, float screenYPercentage) {
        return getAbsoluteY(view) + (view.getHeight() / 2.0f * screenYPercentage);
    }

    /**
     * Adds up getX along the parent chain and stops at the child of the root view, so the result
     * is relative to the root view.
     */
    public static float getAbsoluteX(View view) {
        if (view.getParent() == view.getRootView())
            return view.getX();
        else {
            return view.getX() + getAbsoluteX((View) view.getParent());
        }
    }

    public static float getAbsoluteY(View view) {
        if (view.getParent() == view.getRootView())
            return view.getY();
        else {
            return view.getY() + getAbsoluteY((View) view.getParent());
        }
    }

    public static void removeLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the older,
        // deprecated name.
        if (Build.VERSION.SDK_INT < 16) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

}
