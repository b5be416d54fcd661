/*
 * Draws one line of text and slides it from the right edge of the view to just past its left edge,
 * using an ObjectAnimator that calls setDrawX on every frame. Each frame stores the new x and
 * redraws. Once the text has moved far enough, the view asks the ScrolledTextHelper to start the
 * next item, so several of these views can follow one another. When a run ends, the helper gets
 * the repeat index. Text, helper, index and repeat index must be set before animateScrolledText,
 * because it and setDrawX read them.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;

public class ScrolledTextView extends View {

    private String scrolledText;
    /**
     * Left x of the text in pixels, truncated from the animator's float value by setDrawX.
     */
    private int drawX;
    private Paint paint;
    private ObjectAnimator animator;
    private final Rect textBounds = new Rect();
    private RectF clipRect;
    private final Path clipPath = new Path();
    /**
     * Handed back to the helper in onScrolledTextAnimFinished when a scroll runs to its end.
     */
    private int animRepeatIndex;
    private ScrolledTextHelper scrolledTextHelper;
    /**
     * Handed to onStartNextAnim so the helper knows which view asked for the next item.
     */
    private int index;

    /**
     * Makes onStartNextAnim fire at most once per run; only setNextStarted clears it.
     */
    private boolean nextStarted = false;

    public ScrolledTextView(Context context) {
        super(context);

        initPaint();
    }

    public ScrolledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public ScrolledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint(){

        paint = new Paint();

        // The dimension is read in pixels, so the text size follows the device density.
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.font_text_size16);

        paint.setTextSize(height);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.avatar_builder_header_color_green));
        paint.setTypeface(CommonApplication.getInstance().getTypeface());

        clipRect=new RectF();
    }


    /**
     * Measures the whole text with the current paint into the shared textBounds, so any earlier
     * measurement held there is overwritten.
     */
    private float getPaintBoundsWidth(){
        paint.getTextBounds(scrolledText, 0, scrolledText.length(), textBounds);
        return textBounds.width();
    }

    private float getTextFirstLetterWidth(){

        // Needs non-empty text, since substring(0, 1) reads the first character.
        paint.getTextBounds(scrolledText.substring(0, 1), 0, 1, textBounds);
        return textBounds.width();
    }

    public void animateScrolledText(float scrolledTextSpeed){
        // Speed is in pixels per millisecond: the larger of text width and view width is divided
        // by it, so a text 600 px wide in a 400 px view at speed 0.5 runs 1200 ms.
        int duration = (int) ((Math.max(getPaintBoundsWidth(), getWidth()))/scrolledTextSpeed );

        // The "drawX" property resolves to setDrawX(float); the end point is 5% past the text
        // width, so a 200 px text stops at -210 and has fully left the view.
        animator = ObjectAnimator.ofFloat(this,
                "drawX", getWidth(),-getPaintBoundsWidth()*1.05f).setDuration(duration);

        // Linear timing keeps the pixel speed constant, which the hand-off thresholds in setDrawX
        // rely on.
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                scrolledTextHelper.onScrolledTextAnimFinished(animRepeatIndex);
                super.onAnimationEnd(animation);
            }

            // ValueAnimator calls onAnimationEnd right after a cancel; with the listeners cleared
            // first, a cancelled scroll never reports itself to the helper as finished.
            @Override
            public void onAnimationCancel(Animator animation) {
                // removing all listeners of the cancelled animation
                animation.removeAllListeners();
                super.onAnimationCancel(animation);
            }
        });

        animator.start();

    }

    public void cancelScrolledTextAnim(){
        // Does nothing if no scroll was ever started, because animator is still null then.
        if (animator != null) {
            animator.cancel();
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (scrolledText != null) {

            // The path is rebuilt each frame from the current size, so text outside the view
            // bounds is not drawn even after a resize.
            clipPath.reset();
            clipRect.set(0f, 0f,
                    getWidth(), getHeight());
            clipPath.addRect(clipRect, Path.Direction.CW);
            canvas.clipPath(clipPath);

            // centering the y axis
            paint.getTextBounds(scrolledText, 0, scrolledText.length(), textBounds);

            // Baseline sits 37% of the text height below the middle; with a view height of 100 and
            // text 40 px tall it lands at 64.8.
            canvas.drawText(scrolledText, drawX, getHeight() / 2 + textBounds.height() * 0.37f, paint);
        }

        super.onDraw(canvas);
    }

    public void setAnimRepeatIndex(int animRepeatIndex) {
        this.animRepeatIndex = animRepeatIndex;
    }

    /**
     * Called by the animator on each frame, so this also drives the check for starting the next
     * item.
     */
    public void setDrawX(float drawX) {
        this.drawX = (int) drawX;

        invalidate();

        // decides when the next message should start scrolling in behind this one
        // the case is this :                  --- next message ---
        //                                     --- current message                            <---

        if (!nextStarted) {
            // Example with a 500 px view: a 600 px text counts as long (600 >= 450) and triggers
            // when drawX reaches -150, that is, when its right end is at 450 px; a 300 px text
            // with a 20 px first letter triggers at drawX -20. The comparisons use the float
            // argument, not the truncated field.
            if (getPaintBoundsWidth() >= getWidth() * 0.9f) {
                // for long texts - the next one starts once the end of this text has passed 90% of the view width
                if (drawX <= (-getPaintBoundsWidth()) + getWidth() * 0.9f) {
                    scrolledTextHelper.onStartNextAnim(index);
                    nextStarted = true;
                }
            } else {
                // for short texts - the next one starts once the first letter of this text has left the view
                if (drawX <= -getTextFirstLetterWidth()) {
                    scrolledTextHelper.onStartNextAnim(index);
                    nextStarted = true;
                }
            }
        }

    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns this for chaining; pass false before reusing the view for another run, or the next
     * item will not be started again.
     */
    public ScrolledTextView setNextStarted(boolean nextStarted) {
        this.nextStarted = nextStarted;
        return  this;
    }

    public void setScrolledText(String scrolledText) {
        this.scrolledText = scrolledText;
    }

    public void setScrolledTextHelper(ScrolledTextHelper scrolledTextHelper) {
        this.scrolledTextHelper = scrolledTextHelper;
    }
}
