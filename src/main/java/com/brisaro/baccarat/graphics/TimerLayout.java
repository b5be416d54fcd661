/*
 * Draws the betting countdown as a flattened half-ring: a gradient track under 60 short arcs
 * colored from green to red, with the arcs for elapsed ticks dimmed. The owner passes setProgress
 * the remaining fraction of time. setProgress converts it to elapsed ticks and redraws only when
 * the tick changes. onDraw then uses the tick count to ask the BaccaratView to show or remove the
 * timer glow, and to play the no-more-bets sound once per arming. setBaccaratView must be called
 * before those paths run, and setNoMoreBetsSoundPlayed(false) arms the sound.
 */
package com.brisaro.baccarat.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Array;

import com.brisaro.baccarat.handlers.TableStatusHandler;

public class TimerLayout extends View {
    public RectF arcBounds;
    public BaccaratView baccaratView;
    /**
     * Number of ticks elapsed out of 60, set by setProgress: 0 means full time left and 60 means
     * time is up.
     */
    public int elapsedTicks;
    public boolean glowShown = false;
    /**
     * Starts true, so no sound plays until the owner arms it with setNoMoreBetsSoundPlayed(false).
     * onDraw sets it back to true once the countdown ends.
     */
    public boolean noMoreBetsSoundPlayed = true;
    public Paint progressPaint;
    public Paint trackPaint;
    public final float strokeWidth = (AllPrecomputations.timerRadiusBig - AllPrecomputations.timerRadiusSmall) * 0.8f;
    public float sweepStep;
    public int pointCursor = 0;
    public final int tickCount = 60;
    public final PointF[][] arcPoints = (PointF[][]) Array.newInstance(PointF.class, 2, 61);
    /**
     * -1 is never a real tick count, so the first setProgress call always invalidates.
     */
    public int lastElapsedTicks = -1;

    public TimerLayout(Context context) {
        super(context);
        initPaints();
    }

    public TimerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TimerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public final float lerp(float a, float b, float t) {
        return a + ((b - a) * t);
    }

    // fades from green to red as the tick index grows
    public final int tickColor(int i) {
        // With lerp truncated to int, i=0 gives (0,255,0), i=30 gives (127,127,0) and i=59 gives
        // (250,4,0). Blue stays 0.
        float ratio = i / 60.0f;
        return Color.rgb((int) lerp(0.0f, 255.0f, ratio), (int) lerp(255.0f, 0.0f, ratio), (int) lerp(0.0f, 0.0f, ratio));
    }

    public final void initPaints() {
        Paint paint = new Paint();
        this.trackPaint = paint;
        paint.setStrokeWidth(AllPrecomputations.timerRadiusBig - AllPrecomputations.timerRadiusSmall);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setAntiAlias(true);
        PointF point1 = new PointF(AllPrecomputations.tableCenterX + ((float) (AllPrecomputations.timerRadiusBig * Math.cos(Math.toRadians(0.0d)))), AllPrecomputations.tableCenterY + ((float) (AllPrecomputations.timerRadiusBig * Math.sin(Math.toRadians(0.0d)))));
        PointF point2 = new PointF(AllPrecomputations.tableCenterX + ((float) (AllPrecomputations.timerRadiusBig * Math.cos(Math.toRadians(180.0d)))), AllPrecomputations.tableCenterY + ((float) (AllPrecomputations.timerRadiusBig * Math.sin(Math.toRadians(180.0d)))));
        // The gradient runs along the horizontal diameter between the ring's outer end points.
        // Because positions are null, the three colors are spread evenly and the middle one sits
        // at the center.
        Shader shader = new LinearGradient(point1.x, point1.y, point2.x, point2.y, new int[]{-13039322, -10283457, -13039322}, (float[]) null, Shader.TileMode.CLAMP);
        this.trackPaint.setShader(shader);
        this.arcBounds = new RectF();
        for (int i = 0; i <= 60; i++) {
            this.arcPoints[0][i] = new PointF(AllPrecomputations.tableCenterX + ((float) (AllPrecomputations.timerRadiusSmall * Math.cos(Math.toRadians((i * 180.0f) / 60.0f)))), AllPrecomputations.tableCenterY + ((float) (AllPrecomputations.timerRadiusSmall * Math.sin(Math.toRadians((i * 180.0f) / 60.0f)))));
            this.arcPoints[1][i] = new PointF(AllPrecomputations.tableCenterX + ((float) (AllPrecomputations.timerRadiusBig * Math.cos(Math.toRadians((i * 180.0f) / 60.0f)))), AllPrecomputations.tableCenterY + ((float) (AllPrecomputations.timerRadiusBig * Math.sin(Math.toRadians((i * 180.0f) / 60.0f)))));
        }
        this.progressPaint = new Paint();
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setDither(true);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        // Tick arcs are 80% of the ring thickness, while the track stroke uses the full thickness.
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        // Round caps are set on the track only; the tick arcs keep the default cap.
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        float r = AllPrecomputations.timerRadiusSmall + ((AllPrecomputations.timerRadiusBig - AllPrecomputations.timerRadiusSmall) / 2.0f);
        this.arcBounds.set(AllPrecomputations.tableCenterX - r, AllPrecomputations.tableCenterY - r, AllPrecomputations.tableCenterX + r, AllPrecomputations.tableCenterY + r);
        // 60 ticks of 3° each span 180°.
        this.sweepStep = 3.0f;
    }

    /**
     * Returns the remaining ticks, not the fraction that setProgress takes: 45 elapsed gives 15.
     */
    public float getProgress() {
        return 60 - this.elapsedTicks;
    }

    public void setProgress(float progress) {
        // Visibility 4 is INVISIBLE and 0 is VISIBLE. The checks stop repeated calls from hiding
        // the view and removing the glow again.
        if (progress == 0.0f && getVisibility() != 4) {
            setVisibility(4);
            this.baccaratView.removeGlowFromTimer();
        } else if (progress > 0.0f && getVisibility() != 0) {
            setVisibility(0);
        }
        // progress is the remaining fraction: 1 gives 0 ticks, 0.25 gives 45, and values under
        // about 0.008 round to 60.
        int ticks = Math.round((1.0f - progress) * 60.0f);
        this.elapsedTicks = ticks;
        // Redraws only when the tick changes, so repeated calls within the same tick cause no
        // draw.
        if (ticks != this.lastElapsedTicks) {
            this.lastElapsedTicks = ticks;
            invalidate();
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.scale(1.0f, 0.7465f, AllPrecomputations.tableCenterX, AllPrecomputations.tableCenterY);
        canvas.drawArc(this.arcBounds, 180.0f, -180.0f, false, this.trackPaint);
        int i = this.elapsedTicks;
        // The glow starts once more than 42 ticks have passed (17 or fewer left), and glowShown
        // keeps it from being requested again each frame. These calls run only when the view
        // actually draws.
        if (i > 42.0d && i != 60 && !this.glowShown) {
            this.glowShown = true;
            this.baccaratView.showGlowForTimer();
        } else if (this.elapsedTicks == 60) {
            this.baccaratView.removeGlowFromTimer();
            this.glowShown = false;
            // The sound plays only when it is armed and a seat is active. The flag is set either
            // way, so the sound fires at most once per arming.
            if (!this.noMoreBetsSoundPlayed && TableStatusHandler.getInstance().hasActiveSeat()) {
                this.baccaratView.playNoMoreBetsSound();
            }
            setNoMoreBetsSoundPlayed(true);
        }
        float startAngle = 0.0f;
        // Each tick is a 2° arc starting every 3°, which leaves a 1° gap; together they run
        // clockwise from 0° to 180°.
        for (int i2 = 0; i2 < 60; i2++) {
            this.progressPaint.setColor(tickColor(i2));
            // Alpha must be set after setColor, which resets it to the opaque color's alpha. Ticks
            // with an index below elapsedTicks are dimmed to 63.
            if (i2 >= this.elapsedTicks) {
                this.progressPaint.setAlpha(255);
            } else {
                this.progressPaint.setAlpha(63);
            }
            canvas.drawArc(this.arcBounds, startAngle, this.sweepStep - 1.0f, false, this.progressPaint);
            startAngle += this.sweepStep;
        }
    }

    public void setNoMoreBetsSoundPlayed(boolean played) {
        this.noMoreBetsSoundPlayed = played;
    }

    public void setBaccaratView(BaccaratView baccaratView) {
        this.baccaratView = baccaratView;
    }
}
