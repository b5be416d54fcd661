package com.brisaro.baccarat.graphics;

import android.view.MotionEvent;

/**
 * Callback for choosing an entry in a list, giving the touch event and the chosen position.
 */
public interface ClickListListener {
    /**
     * Called when the actions in the list on this position were chosen.
     */
    void onClick(MotionEvent event, int position);
}
