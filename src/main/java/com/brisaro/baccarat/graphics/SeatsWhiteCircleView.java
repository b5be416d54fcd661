/*
 * Draws a white ring of radius badgeSeatRadius at the view's centre and plays it as an expanding,
 * fading pulse. initialize sets up the additive stroke paint and leaves the view transparent at
 * scale 0, so nothing shows until animateWhiteCircle runs.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.brisaro.common.interpolation.Easing.Ease;

import unnamed.EaseInterpolator;

public class SeatsWhiteCircleView extends View {

	public SeatsWhiteCircleView(Context context) {
		super(context);
		initialize();
	}

	public Paint paint;

	public final void initialize() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(AllPrecomputations.whiteCircleStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		// ADD blending brightens whatever lies beneath the ring instead of covering it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
		setAlpha(0);
		setScaleX(0);
		setScaleY(0);
	}

	/**
	 * Over one second the ring grows from nothing to twice its drawn size while alpha falls from 1
	 * to 0, so it ends invisible again, ready for another call.
	 */
	public void animateWhiteCircle() {
		Animator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(1000);
		alpha.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));
		Animator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0, 2).setDuration(1000);
		scaleX.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));
		Animator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0, 2).setDuration(1000);
		scaleY.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

		AnimatorSet animator = new AnimatorSet();
		animator.playTogether(alpha, scaleX, scaleY);
		animator.start();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, AllPrecomputations.badgeSeatRadius, paint);
	}

	public SeatsWhiteCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public SeatsWhiteCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}
}
