/*
 * Keeps the panel buttons visible while the panel is expanded or widening. They are hidden only
 * after a collapse finishes.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BaccaratView$8$3
extends AnimatorListenerAdapter {
    public final BaccaratView$8 this$1;

    public BaccaratView$8$3(BaccaratView$8 v1) {
        this.this$1 = v1;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // 4 is View.INVISIBLE. The buttons still take up space, but they are not shown once the
        // panel has narrowed.
        if (!this.this$1.expanded) {
            this.this$1.val$firstButton.setVisibility(4);
            BaccaratView.getSettingsPanelButton(this.this$1.this$0).setVisibility(4);
            this.this$1.val$secondButton.setVisibility(4);
            this.this$1.val$thirdButton.setVisibility(4);
        }
        super.onAnimationEnd(animator);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // 0 is View.VISIBLE. The buttons are shown at the start of the expansion so they appear
        // while the panel is widening.
        if (this.this$1.expanded) {
            this.this$1.val$firstButton.setVisibility(0);
            BaccaratView.getSettingsPanelButton(this.this$1.this$0).setVisibility(0);
            this.this$1.val$secondButton.setVisibility(0);
            this.this$1.val$thirdButton.setVisibility(0);
        }
        super.onAnimationStart(animator);
    }
}
