package com.brisaro.baccarat.graphics;

import android.view.MotionEvent;

/**
 * Single-method callback that receives the raw touch event of a click.
 */
public interface ClickListener {
    /**
     * Callback for click events on views.
     * @param motionEvent The motion event of the click.
     */
    void onClick(MotionEvent motionEvent);
}
