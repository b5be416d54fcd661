/*
 * Chains scrolling texts across a ring of text views. startScrollingAnim runs the current text on
 * view 0. Each onStartNextAnim call moves to the next view, wrapping to 0, and shows the next
 * text, until repeatCount further runs have started. When a view reports finishing with the final
 * repeat index, the jackpot animation restores its idle display. Speed and repeat count are read
 * as each run starts, so set them first.
 */
package com.brisaro.baccarat.graphics;

import android.view.View;

public class ScrolledTextHelper implements ScrolledTextListener {
    private final String[] texts;
    private int repeatCount = 0;
    private int currentRepeat = 0;
    private float speed;
    private final ScrolledTextView[] textViews;
    private final JackPotAnimation jackPotAnimation;

    public ScrolledTextHelper(ScrolledTextView[] textViews, String[] texts, JackPotAnimation jackPotAnimation) {
        this.textViews = textViews;
        this.texts = texts;
        for(int i = 0; i<textViews.length; i++){
            textViews[i].setScrolledTextHelper(this);
            textViews[i].setIndex(i);
        }
        this.jackPotAnimation = jackPotAnimation;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void startScrollingAnim(){
        textViews[0].setVisibility(View.VISIBLE);
        textViews[0].setScrolledText(texts[currentRepeat]);
        textViews[0].setNextStarted(false);
        textViews[0].animateScrolledText(speed);
        textViews[0].setAnimRepeatIndex(currentRepeat);
    }

    public void onScrolledTextAnimFinished(int index) {
        System.out.println("AnimRpIndex "+index);
        // Only the run tagged with the final repeat index ends the sequence; earlier finishes are
        // ignored.
        if(index == repeatCount){
            onScrollingAnimFinished(index);
        }
    }

    public void onScrollingAnimFinished(int animRepeatIndex) {
        jackPotAnimation.restoreIdleDisplay();
    }

    public void onStartNextAnim(int textViewIndex) {
        if(currentRepeat < repeatCount){
            currentRepeat++;

            int nextIndex = textViewIndex + 1;

            if(nextIndex >= textViews.length){
                nextIndex = 0;
            }

            textViews[nextIndex].setVisibility(View.VISIBLE);
            // Cycles through the texts: with 2 texts, repeats 1, 2 and 3 show texts 1, 0 and 1.
            textViews[nextIndex].setScrolledText(texts[currentRepeat % texts.length]);
            textViews[nextIndex].setNextStarted(false).animateScrolledText(speed);
            textViews[nextIndex].setAnimRepeatIndex(currentRepeat);
        }
    }
}
