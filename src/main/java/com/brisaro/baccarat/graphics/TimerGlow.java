/*
 * Draws a pulsing glow along the timer's half-ring. Every constructor builds the paint and arc
 * bounds once. onDraw recomputes the arc between the two timer radii from AllPrecomputations and
 * strokes it. animateGlow drives the view's own alpha in an endless fade loop until cancelGlowAnim
 * stops it. The AllPrecomputations values must be set before construction, because glowWidth is a
 * field initializer, and before the view draws.
 */
package com.brisaro.baccarat.graphics;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class TimerGlow extends View {
    public ObjectAnimator glowAnimator;
    public Paint glowPaint;
    public RectF arcBounds;
    /**
     * The glow stroke is 70% of the ring thickness, and initPaint widens it by 1.45. For example,
     * a 20px ring gives glowWidth 14 and a stroke of 20.3px.
     */
    public final float glowWidth = (AllPrecomputations.timerRadiusBig - AllPrecomputations.timerRadiusSmall) * 0.7f;

    public TimerGlow(Context context) {
        super(context);
        initPaint();
    }

    public TimerGlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TimerGlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public final void initPaint() {
        Paint paint = new Paint();
        this.glowPaint = paint;
        paint.setStyle(Paint.Style.STROKE);
        this.glowPaint.setColor(-256);
        // With zero offsets the shadow spreads evenly around the stroke. It is only rendered
        // because of the software layer set below.
        this.glowPaint.setShadowLayer(AllPrecomputations.timerGlowRadius, 0.0f, 0.0f, -256);
        this.glowPaint.setStrokeWidth(this.glowWidth * 1.45f);
        this.glowPaint.setStrokeCap(Paint.Cap.ROUND);
        this.arcBounds = new RectF();
        // software layer so the shadow layer is rendered
        setLayerType(1, null);
    }

    public void animateGlow() {
        // Cancelling any running animator first keeps two animators from writing alpha at once
        // when the glow is restarted.
        ObjectAnimator objectAnimator = this.glowAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        ObjectAnimator duration = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.2f).setDuration(350L);
        this.glowAnimator = duration;
        duration.setInterpolator(new LinearInterpolator());
        // Repeat mode 2 is REVERSE and count -1 is INFINITE, so alpha swings 1 → 0.2 → 1 every
        // 700ms until cancelled.
        this.glowAnimator.setRepeatMode(2);
        this.glowAnimator.setRepeatCount(-1);
        this.glowAnimator.start();
    }

    public void cancelGlowAnim() {
        // Cancelling leaves alpha at whatever value it had reached. If the glow was never started,
        // this does nothing.
        ObjectAnimator objectAnimator = this.glowAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Squashes y by 0.7465 about the table center so the circular arc becomes an ellipse. The
        // scale must come before the arc is drawn.
        canvas.scale(1.0f, 0.7465f, AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY);
        // The radius is the midpoint between the two timer radii: small 100 and big 120 give r =
        // 110, so the stroke is centered on the ring.
        float r = AllPrecomputations.timerRadiusSmall + ((AllPrecomputations.timerRadiusBig - AllPrecomputations.timerRadiusSmall) / 2.0f);
        this.arcBounds.set(AllPrecomputations.tableCenterX - r, AllPrecomputations.tableCenterY - r, AllPrecomputations.tableCenterX + r, AllPrecomputations.tableCenterY + r);
        // Starting at 180° with a negative sweep draws the upper half, from the left end to the
        // right, without connecting to the center.
        canvas.drawArc(this.arcBounds, 180.0f, -180.0f, false, this.glowPaint);
    }
}
