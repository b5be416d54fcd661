/*
 * Paints the filled colored disc behind a fast-bet button and runs its press feedback.
 * GameController calls scaleInPressedAnimation on a press, which grows the disc from nothing over
 * 1.5 s. It calls scaleInFastAnimation when the press ends, which finishes the growth quickly and
 * then fades the disc out. Both methods cancel the shared scaleAnimatorSet first and then replace
 * it, so the newest call wins.
 */
package com.brisaro.baccarat.graphics;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brisaro.baccarat.R;
import com.brisaro.common.interpolation.Easing.Ease;

import unnamed.EaseInterpolator;

public class GameControllerBackgroundView extends View {

    public Paint fillPaint;
    /**
     * Radius of the disc in pixels; it stays 0 until setRadius is called, and the disc is not
     * visible until then.
     */
    public float radius;
    public Constants.ControllType controllType;
    public AnimatorSet scaleAnimatorSet;
    public ObjectAnimator fadeAnimator;

    public GameControllerBackgroundView(Context context) {
        super(context);
        initView();

    }

    public GameControllerBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameControllerBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Scale starts at 0, so the disc stays hidden until the first press. The empty set gives the
     * first cancel call something to act on.
     */
    public final void initView() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        setScaleX(0);
        setScaleY(0);

        scaleAnimatorSet = new AnimatorSet();
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setControllerType(Constants.ControllType controllerType) {
        this.controllType = controllerType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Switching on a null controllType throws, so setControllerType must be called before
        // drawing. FISH and FROG use the same literal colors as the enabled GameController rings.
        switch (controllType) {
            case PLAYER:
            case PAIR_PLAYER:
                fillPaint.setColor(getResources().getColor(R.color.player_text_color));
                break;
            case TIE:
                fillPaint.setColor(getResources().getColor(R.color.tie_text_color));
                break;
            case BANKER:
            case PAIR_BANKER:
                fillPaint.setColor(getResources().getColor(R.color.banker_text_color));
                break;
            case FISH:
                fillPaint.setColor(Color.parseColor("#88FFA500"));
                break;
            case FROG:
                fillPaint.setColor(Color.parseColor("#8800C100"));
                break;
            case JACKPOT:
                fillPaint.setColor(getResources().getColor(R.color.jackpot_fast_btn_color));
                break;

        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, fillPaint);

    }


    public void scaleInFastAnimation() {
        scaleAnimatorSet.cancel();

        // Starts from the current scale. A release halfway through the press growth, at scale 0.5,
        // covers the remaining half in 150 ms.
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1).setDuration(150);
        animX.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1).setDuration(150);
        animY.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        // The fade runs from 220 to 553 ms, after the 150 ms growth has finished, leaving the disc
        // at full scale but transparent.
        fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(333);
        fadeAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        fadeAnimator.setStartDelay(220);
        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(animX, animY, fadeAnimator);
        scaleAnimatorSet.start();

    }

    public void scaleInPressedAnimation() {
        scaleAnimatorSet.cancel();

        // fadeAnimator is null until the first release has run scaleInFastAnimation.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        // Undoes the alpha 0 left by the previous fade, so the new growth is visible.
        setAlpha(1f);
        // Always restarts from scale 0 rather than the current scale.
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "scaleX", 0, 1).setDuration(1500);
        animX.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, "scaleY", 0, 1).setDuration(1500);
        animY.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(animX, animY);
        scaleAnimatorSet.start();
    }

}
