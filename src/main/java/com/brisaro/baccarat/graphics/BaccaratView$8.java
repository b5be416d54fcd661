/*
 * Click handler for the settings panel toggle. Each click flips the expanded flag, then plays a
 * 416 ms width change together with a 180-degree rotation of the toggle button. The panel buttons
 * are shown or hidden around that animation. Opening the panel plays the slide-in sound and
 * schedules an automatic close after 3 seconds. Closing it plays the slide-out sound and cancels
 * that scheduled close.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brisaro.common.interpolation.Easing.Ease;

import unnamed.EaseInterpolator;
import unnamed.Preferences;

class BaccaratView$8
implements View.OnClickListener {
    public final BaccaratView this$0;
    public final Button val$firstButton;
    /**
     * Expanded width is the base width × (1 + 2.488), so a base of 100 gives 348.
     */
    public final float val$scale;
    public final Button val$secondButton;
    public final Button val$thirdButton;
    public final Button val$toggleButton;
    public final FrameLayout val$panelLayout;
    /**
     * Captured once, in the constructor, as the collapsed base width. All later frames are
     * computed from it.
     */
    public final int val$width;
    public boolean expanded;
    /**
     * Holds only the auto-close task, so clearing every callback on it cancels exactly that task.
     */
    public final Handler mHandler;

    public BaccaratView$8(BaccaratView baccaratView, FrameLayout frameLayout, Button button, Button button2, Button button3, Button button4) {
        this.this$0 = baccaratView;
        this.val$panelLayout = frameLayout;
        this.val$toggleButton = button;
        this.val$firstButton = button2;
        this.val$secondButton = button3;
        this.val$thirdButton = button4;
        this.expanded = false;
        this.mHandler = new Handler();
        this.val$scale = 2.488f;
        this.val$width = this.val$panelLayout.getLayoutParams().width;
    }

    public void onClick(View view) {
        this.val$panelLayout.measure(0, 0);
        // The flag is flipped before the animators are built, so both the rotation direction and
        // the frame listener follow the new state.
        this.expanded = !this.expanded;
        // The frame listener sets the width. This animator only supplies the 0 to 1 fraction the
        // listener reads.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(this.val$panelLayout, "setWidth", new float[]{0.0f, 1.0f}).setDuration(416);
        valueAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        valueAnimator.addUpdateListener(new BaccaratView$8$1(this));
        Animator animator = ObjectAnimator.ofFloat(this.val$toggleButton, "rotation", new float[]{this.expanded ? 0.0f : 180.0f, this.expanded ? 180.0f : 0.0f}).setDuration(416);
        animator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{valueAnimator, animator});
        if (this.expanded) {
            // Posts the auto-close task. Tapping again before 3000 ms collapses the panel and
            // cancels the task through the else branch.
            this.mHandler.postDelayed(new BaccaratView$8$2(this), 3000);
            if (Preferences.isSoundEnabled()) {
                BaccaratResources.getBaccaratSoundManager().playSound(65579);
            }
        } else {
            // A null token removes every pending callback and message on this handler.
            this.mHandler.removeCallbacksAndMessages(null);
            if (Preferences.isSoundEnabled()) {
                BaccaratResources.getBaccaratSoundManager().playSound(65580);
            }
        }
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(new Animator[]{animatorSet});
        animatorSet2.addListener(new BaccaratView$8$3(this));
        animatorSet2.start();
    }

}
