/*
 * Animates one bet amount label on the table and removes it through its host view when its fade
 * finishes. The owner supplies the text view, host, seat and type through the setters; setTextView
 * must come before updateAmount, since it builds the animation wrapper. fadeOutAndRemove and
 * startBlink each end by calling hostView.removeBubble, while cancelAnimations stops every fade,
 * and their cancel listeners keep a cancelled fade from removing the bubble.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.brisaro.common.views.MyTextView;
import com.brisaro.common.views.WrapperForTheMYTextViewAnimation;

import unnamed.NumberFormatter;

class BettingBubble {

    public ObjectAnimator fadeOutAnimator;
    public ObjectAnimator fadeOutDelayedAnimator;
    public ObjectAnimator fadeInAnimator;
    public AnimatorSet animatorSet;
    public WrapperForTheMYTextViewAnimation textViewAnimation;
    /**
     * The seat the bet belongs to; updateAmount changes only the displayed amount.
     */
    public int seatIndex;
    public BaccaratView hostView;
    public MyTextView textView;
    public BettingType bettingType;

    /**
     * Shows the label fully opaque for one second, fades it out over the next second, then removes
     * it from the host.
     */
    public void fadeOutAndRemove() {
        textView.setAlpha(1f);
        fadeOutDelayedAnimator = ObjectAnimator.ofFloat(textView, "alpha", 1, 0f).setDuration(1000L);
        fadeOutDelayedAnimator.setStartDelay(1000L);
        fadeOutDelayedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hostView.removeBubble(BettingBubble.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android calls onAnimationEnd right after onAnimationCancel, so dropping the
                // listener here keeps a cancelled fade from removing the bubble.
                animation.removeListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeOutDelayedAnimator.start();

    }

    /**
     * Fade-in runs from 0 to 333 ms and fade-out from 667 to 1000 ms, both started together; the
     * end of the fade-out removes the bubble.
     */
    public void startBlink() {
        fadeInAnimator = ObjectAnimator.ofFloat(textView, "alpha", textView.getAlpha(), 1f).setDuration(333L);
        fadeOutAnimator = ObjectAnimator.ofFloat(textView, "alpha", textView.getAlpha(), 0f).setDuration(333L);
        fadeOutAnimator.setStartDelay(667L);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeInAnimator, fadeOutAnimator);
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                fadeOutAnimator.removeListener(this);
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hostView.removeBubble(BettingBubble.this);
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    /**
     * Any animator that was never created is still null and is skipped.
     */
    public void cancelAnimations() {
        if (fadeOutDelayedAnimator != null)
            fadeOutDelayedAnimator.cancel();
        if (fadeInAnimator != null)
            fadeInAnimator.cancel();
        if (fadeOutAnimator != null)
            fadeOutAnimator.cancel();
        if (animatorSet != null)
            animatorSet.cancel();
    }

    public BettingType getBettingType() {
        return bettingType;
    }

    public MyTextView getTextView() {
        return textView;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setHostView(BaccaratView hostView) {
        this.hostView = hostView;
    }

    public void setBettingType(BettingType type) {
        bettingType = type;
    }

    public void setTextView(MyTextView textView) {
        this.textView = textView;
        // The wrapper is built around this view, so updateAmount's animated path depends on
        // setTextView having run first.
        textViewAnimation = new WrapperForTheMYTextViewAnimation(textView, true);
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void updateAmount(long oldAmount, long newAmount, boolean animate) {

        // Animates the wrapper's first property from the old to the new amount over 333 ms; the
        // non-animated path shows only the short-formatted new amount.
        if (animate)
            ObjectAnimator.ofObject(textViewAnimation, textViewAnimation.getPropertyName1(), TypeEvaluators.interpolatingLongEvaluator, oldAmount, newAmount).setDuration(333L).start();
        else
            textView.setText(NumberFormatter.formatShort(newAmount));
    }
}
