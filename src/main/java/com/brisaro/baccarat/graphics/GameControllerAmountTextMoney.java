/*
 * Shows a bet amount as a short floating label beside a controller. animateView fades it in, lifts
 * it, drifts it sideways, bounces it back down and fades it out, then takes it out of its parent.
 * The label starts fully transparent, so it stays hidden during any start delay.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;

import java.util.Random;

import unnamed.EaseInterpolator;

public class GameControllerAmountTextMoney extends TextView {

    public GameControllerAmountTextMoney(Context context) {
        super(context);
        initView();
    }

    public GameControllerAmountTextMoney(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameControllerAmountTextMoney(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setAlpha(0);
        // Uses the same application typeface as the controller labels.
        setTypeface(CommonApplication.getInstance().getDefaultTypeface());
    }

    // Random horizontal offset; the direction depends on the parity of the current time
    private int getRandomIntX() {
        Random r = new Random();
        // The magnitude lies between 2.9% and 5.8% of AllPrecomputations.HEIGHT, truncated to int.
        // For example, HEIGHT 1000 gives 29 to 57 pixels.
        return (System.currentTimeMillis() % 2 == 0) ? (int) (AllPrecomputations.HEIGHT * (0.029 + 0.029 * r.nextDouble())) : (int) (AllPrecomputations.HEIGHT * (0.029 + 0.029 * r.nextDouble())) * -1;
    }

    /**
     * Starts the set itself and returns it so the caller can cancel it. delay is in ms before any
     * part runs. The sideways drift lasts 500 ms and ends at a random offset from the starting
     * translation.
     */
    public AnimatorSet animateView(int delay) {

        // Read once, so the rise, the fall and the drift all share the label's translation at the
        // moment of the call.
        float initialY = getTranslationY();
        float initialX = getTranslationX();
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(this, "alpha", 0, 1).setDuration(166);
        fadeInAnim.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(this, "translationY", initialY, (float) (initialY - AllPrecomputations.HEIGHT * 0.025)).setDuration(166);
        topAnim.setInterpolator(new EaseInterpolator(Ease.QUINT_OUT));
        ObjectAnimator xStaticAnim = ObjectAnimator.ofFloat(this, "translationX", initialX, initialX + getRandomIntX()).setDuration(500);
        xStaticAnim.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        // Falls back from the risen spot. The 183 ms delay starts it after the 166 ms rise ends,
        // so the two translationY animators never run at once; with the fade-out the whole set
        // takes 1349 ms after its delay.
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(this, "translationY", (float) (initialY - AllPrecomputations.HEIGHT * 0.025), initialY).setDuration(500);
        bottomAnim.setInterpolator(new EaseInterpolator(Ease.BOUNCE_OUT));
        bottomAnim.setStartDelay(183);
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(833);
        fadeOutAnim.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        // The fade-out starts at 516 ms, while the bounce that ends at 683 ms is still settling.
        fadeOutAnim.setStartDelay(516);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(fadeInAnim, xStaticAnim, topAnim, bottomAnim, fadeOutAnim);
        set.setStartDelay(delay);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Raised above its siblings so the label draws over the controllers.
                getParent().bringChildToFront(GameControllerAmountTextMoney.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Inside a GameControllerViewGroup the label is removed as soon as the set ends.
                // Inside a plain FrameLayout, removal waits a further 1100 ms on the main thread.
                if (getParent() instanceof GameControllerViewGroup) {
                    ((GameControllerViewGroup) getParent()).removeView(GameControllerAmountTextMoney.this);
                } else if (getParent() instanceof FrameLayout) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((FrameLayout) getParent()).removeView(GameControllerAmountTextMoney.this);
                        }
                    }, 1100);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (getParent() instanceof GameControllerViewGroup) {
                    ((GameControllerViewGroup) getParent()).removeView(GameControllerAmountTextMoney.this);
                } else if (getParent() instanceof FrameLayout) {
                    ((FrameLayout) getParent()).removeView(GameControllerAmountTextMoney.this);
                }

                animation.removeAllListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();
        return set;
    }
}
