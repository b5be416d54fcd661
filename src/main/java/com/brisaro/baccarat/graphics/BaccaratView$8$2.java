/*
 * Auto-close task that clicks the toggle button. That runs the panel's onClick again, which
 * collapses the panel.
 */
package com.brisaro.baccarat.graphics;

class BaccaratView$8$2
implements Runnable {
    public final BaccaratView$8 this$1;

    public BaccaratView$8$2(BaccaratView$8 v1) {
        this.this$1 = v1;
    }

    @Override
    public void run() {
        this.this$1.val$toggleButton.performClick();
    }
}
