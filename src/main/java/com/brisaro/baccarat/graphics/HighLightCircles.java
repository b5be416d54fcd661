/*
 * Shows one pulsing circle bitmap over a side bet position. setSideBetHighLightCircle moves the
 * view so its centre sits on the side bet point after the table's vertical compression, and
 * setPosition enables drawing. showHighLightCircles fades the view in and then starts an endless
 * grow-and-fade pulse, and hideHighLightCircles stops that pulse and fades the view out from
 * wherever it stopped. The animators are kept in fields so a later show or hide can cancel the
 * ones still running.
 */
package com.brisaro.baccarat.graphics;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.brisaro.baccarat.R;
import com.brisaro.common.interpolation.Easing.Ease;

import com.brisaro.common.util.Utilities;
import unnamed.EaseInterpolator;

public class HighLightCircles extends View {


    public Bitmap circleBitmap;
    public Matrix matrix;
    public PointF sideBetPoint;
    // position index; nothing is drawn while it is -1
    public int circleIndex = -1;

    public ObjectAnimator scaleXAnimator, scaleYAnimator, pulseAlphaAnimator;
    public AnimatorSet pulseAnimatorSet; // pulsing circle highlight
    public ObjectAnimator fadeOutAnimator; // fading out
    public ObjectAnimator fadeInAnimator; // fading in

    public HighLightCircles(Context context) {
        super(context);
        initBitmapAndMatrix();
    }

    /**
     * Called from every constructor, so the bitmap exists before the first onDraw.
     */
    public final void initBitmapAndMatrix() {
        circleBitmap = Utilities.loadScaledBitmap(AllPrecomputations.HEIGHT,
                getContext(),
                R.drawable.side_bet_highlight,
                0.1f);

        matrix = new Matrix();
    }

    /**
     * Hiding the sidebets around which circle are being shown, with fade out
     */
    public void hideHighLightCircles() {

        // Cancel the set and each child so no running animator writes alpha or scale while the
        // fade-out below animates alpha.
        if(pulseAnimatorSet !=null)
            pulseAnimatorSet.cancel();
        if(scaleYAnimator !=null) {
            scaleYAnimator.cancel();
        }
        if(scaleXAnimator!=null)
            scaleXAnimator.cancel();
        if(pulseAlphaAnimator !=null)
            pulseAlphaAnimator.cancel();

        clearAnimation();
        // Starting from the current alpha avoids a visible jump when the pulse is stopped partway
        // through a cycle.
        fadeOutAnimator =
                ObjectAnimator.ofFloat(this, "alpha", this.getAlpha(), 0)
                        .setDuration(383);

        fadeOutAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        fadeOutAnimator.start();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(this.circleIndex == -1) {
            return;
        }

        // Same 74.65% vertical compression about the table centre that HighLightArcsView applies
        // to its paths.
        canvas.scale(1.0f,
                0.7465f,
                AllPrecomputations.tableCenterX,
                AllPrecomputations.tableCenterY);

        // The bitmap is offset right by a quarter of the circle width and sits at the view's top
        // edge.
        canvas.drawBitmap(circleBitmap, AllPrecomputations.highLightCirclesWidth/4, 0, null);
    }

    public void setPosition(int circleIndex) {
        this.circleIndex = circleIndex;
    }

    /**
     * The point is given in uncompressed table coordinates and mapped through the same y
     * compression about the table centre; for example, centre y 500 and point y 700 give 649.3.
     * The view is then shifted by half the circle width and height so that the mapped point is its
     * centre.
     */
    public void setSideBetHighLightCircle(PointF point) {
        this.sideBetPoint = point;
        Matrix matrix = new Matrix();
        float[] points = new float[]{ point.x, point.y};

        matrix.postScale(1.0f,
                0.7465f,
                AllPrecomputations.tableCenterX,
                AllPrecomputations.tableCenterY);

        matrix.mapPoints(points);

        this.setX(points[0] - AllPrecomputations.highLightCirclesWidth/2);
        this.setY(points[1] - AllPrecomputations.highLightCirclesHeight/2);
    }

    /**
     * Reset visibility, alpha and scale first so a repeated show starts from the same state, even
     * if an earlier pulse or fade left them elsewhere.
     */
    public void showHighLightCircles() {
        clearAnimation();
        if(pulseAnimatorSet !=null)
            pulseAnimatorSet.cancel();

        setVisibility(View.VISIBLE);
        // Alpha starts at 0 so the fade-in below begins from invisible.
        setAlpha(0);
        setScaleX(1);
        setScaleY(1);

        fadeInAnimator =
                ObjectAnimator.ofFloat(this, "alpha", 0, 1)
                        .setDuration(383);

        fadeInAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        fadeInAnimator.start();

        pulseAnimatorSet = new AnimatorSet();

        // Each 883 ms cycle grows the view to 1.8x while fading it to 0, then jumps back. The
        // cycles repeat without end until they are cancelled.
        scaleXAnimator =
                ObjectAnimator.ofFloat(this, "scaleX", 1, 1.8f).setDuration(883);
        scaleXAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        scaleYAnimator =
                ObjectAnimator.ofFloat(this, "scaleY", 1, 1.8f).setDuration(883);
        scaleYAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        pulseAlphaAnimator =
                ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(883);
        pulseAlphaAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        pulseAlphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
        pulseAlphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);


        pulseAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, pulseAlphaAnimator);

        // The 533 ms delay lets the 383 ms fade-in finish before the pulse takes over alpha, so
        // the two never drive it at once and the pulse begins at alpha 1, where the fade-in ended.
        pulseAnimatorSet.setStartDelay(533);
        pulseAnimatorSet.start();
    }

    public HighLightCircles(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmapAndMatrix();
    }

    public HighLightCircles(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmapAndMatrix();
    }
}
