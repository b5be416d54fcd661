/*
 * A View that draws one ring bitmap, centered and sized by ringRadius, and animates it in and out.
 * animateRingAlphaAndRotate fades the ring in while turning it. hideRingWithAnim stops that and
 * fades the ring out from whatever alpha it has reached. The view starts fully transparent.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brisaro.baccarat.R;
import com.brisaro.common.interpolation.Easing.Ease;

import unnamed.EaseInterpolator;

public class ControllerRingView extends View
{
    public float ringRadius;
    public RectF bounds;

    public Bitmap ringBitmap;

    public AnimatorSet animatorSet;
    public ObjectAnimator alphaAnimator;
    public ObjectAnimator rotateAnimator;

    public int rotationStep = 0;

    public ControllerRingView(Context context)
    {
        super(context);
        this.initRing();
    }

    public ControllerRingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initRing();
    }

    public ControllerRingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.initRing();
    }


    /**
     * Init all the view's params.
     */
    public final void initRing()
    {
        this.bounds = new RectF();
        this.animatorSet = new AnimatorSet();

        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
        // Decoded once here and reused by every onDraw.
        ringBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui_bottom_carousel_effect_ring_2);

        // Starts invisible; only animateRingAlphaAndRotate makes the ring appear.
        this.setAlpha(0f);
    }


    /**
     * Fades the ring in while rotating it by one degree per animation frame.
     */
    public void animateRingAlphaAndRotate() {
        rotationStep = 0;
        // Cancelling the old set first stops an earlier run from competing with this one over
        // alpha and rotation.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();

        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(216L);
        alphaAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        // The setter ignores the 0-to-1 values; the property only makes each animation frame call
        // setCustom1DegreeRotate. At about 60 frames per second, the 216 ms run gives roughly 13
        // frames, so about 13 degrees of turn.
        rotateAnimator = ObjectAnimator.ofFloat(this, "custom1DegreeRotate", 0f, 1f).setDuration(216L);

        animatorSet.playTogether(alphaAnimator, rotateAnimator);
        animatorSet.start();
    }


    @SuppressWarnings("unused")
    public float getRingRadius() {
        return ringRadius;
    }

    /**
     * Stops the running animations and fades the ring out.
     */
    public void hideRingWithAnim() {
        if (alphaAnimator != null)
        {
            alphaAnimator.cancel();
        }
        if (rotateAnimator != null)
        {
            rotateAnimator.cancel();
        }
        if (animatorSet != null)
        {
            animatorSet.cancel();
        }

        // Puts the ring back to its unturned angle before the fade.
        this.setRotation(0);

        // Fades from the current alpha, so a half-finished fade-in does not jump to full first.
        // This animator is not stored, so the cancels in animateRingAlphaAndRotate do not reach
        // it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", this.getAlpha(), 0f);
        objectAnimator.setDuration(216L);
        objectAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        objectAnimator.start();
    }


    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Builds a square of side 2 * ringRadius centered in the view, and the bitmap is stretched
        // to fill it. With ringRadius 0 the rectangle is empty.
        bounds.set(this.getWidth()/2 - ringRadius, this.getHeight()/2 - ringRadius, this.getWidth()/2 + ringRadius, this.getHeight()/2 + ringRadius);
        canvas.drawBitmap(ringBitmap, null, bounds, null);
    }


    /**
     * Custom rotation for creating 1 degree rotations.
     */
    @SuppressWarnings("unused")
    public void setCustom1DegreeRotate(float rotation) {
        // Post-increment: the first frame sets 0 degrees, the next 1, and so on.
        this.setRotation(rotationStep++);
    }

    @SuppressWarnings("unused")
    public void setRingRadius(float ringRadius) {
        // Does not invalidate, so the new size shows on the next draw.
        this.ringRadius = ringRadius;
    }

}
