/*
 * Sets the panel's width on every animation frame, moving between the base width and the base plus
 * base × scale.
 */
package com.brisaro.baccarat.graphics;

import android.animation.ValueAnimator;

class BaccaratView$8$1
implements ValueAnimator.AnimatorUpdateListener {
    public final BaccaratView$8 this$1;

    public BaccaratView$8$1(BaccaratView$8 v1) {
        this.this$1 = v1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The value is base × (1 + scale × f) while expanding and base × (1 + scale × (1 − f))
        // while collapsing. With base 100 and scale 2.488, the width goes from 100 to 348, passing
        // 224 at f = 0.5. The expanded flag is read on every frame.
        this.this$1.val$panelLayout.getLayoutParams().width = this.this$1.expanded ? (int)((float)this.this$1.val$width + (float)this.this$1.val$width * this.this$1.val$scale * valueAnimator.getAnimatedFraction()) : (int)((float)this.this$1.val$width + (float)this.this$1.val$width * this.this$1.val$scale * (1.0f - valueAnimator.getAnimatedFraction()));
        // Without this call, the changed layout width would not be applied.
        this.this$1.val$panelLayout.requestLayout();
    }
}
