/*
 * Draws one flare bitmap centred in the view and animates its scale and alpha as short bursts.
 * setFlareBitmap picks the size mode and loads the image; onDraw draws nothing while the bitmap is
 * null. The view starts at scale 0, so it stays invisible until an animation runs or the caller
 * changes its scale.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brisaro.common.interpolation.Easing.Ease;

import com.brisaro.common.util.Utilities;
import unnamed.EaseInterpolator;

public class SeatsFlareView extends View {

	public Bitmap flareBitmap;
	public Paint paint;
	public RectF bounds;
	/**
	 * When false, onDraw stretches the bitmap into a square of side 2 * badgeSeatRadius; when true
	 * it draws it at its loaded size.
	 */
	public boolean useFullSize;

	public SeatsFlareView(Context context) {
		super(context);
		initialize();
	}

	public final void initialize() {
		bounds = new RectF();
		setScaleX(0f);
		setScaleY(0f);
		paint = new Paint();
	}

	/**
	 * Starts itself after startDelay: width grows from 0 to 5.5 times while height shrinks from
	 * 3.5 to 0 and alpha fades, so the flare stretches sideways as it flattens and vanishes.
	 */
	public void animateFlareView(long startDelay, long duration) {

		Animator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 5.5f).setDuration(duration);
		scaleX.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

		Animator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 3.5f, 0f).setDuration(duration);
		scaleY.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

		Animator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(duration);
		alpha.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleX, scaleY, alpha);
		animatorSet.setStartDelay(startDelay);
		animatorSet.start();
	}

	/**
	 * Returned unstarted for the caller to schedule; the flare shrinks from 2.5 to 0.5 over the
	 * full duration but alpha reaches 0 halfway, so 400 ms gives a 200 ms fade.
	 */
	public AnimatorSet animateFlareViewForAnounceResults(long duration) {
		final Animator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 2.5f, 0.5f).setDuration(duration);
		scaleX.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

		final Animator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 2.5f, 0.5f).setDuration(duration);
		scaleY.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

		Animator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(duration / 2);
		alpha.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleX, scaleY, alpha);
		
		return animatorSet;
	}

	public Bitmap getFlateBtmp() {
		return flareBitmap;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (flareBitmap != null) {
			if (!useFullSize) {
				// getWidth() / 2 is integer division, so on an odd width the centre rounds down by
				// half a pixel.
				bounds.set(getWidth() / 2 - AllPrecomputations.badgeSeatRadius, getHeight() / 2
						- AllPrecomputations.badgeSeatRadius, getWidth() / 2 + AllPrecomputations.badgeSeatRadius,
						getHeight() / 2 + AllPrecomputations.badgeSeatRadius);
				canvas.drawBitmap(flareBitmap, null, bounds, paint);
			} else {
				canvas.drawBitmap(flareBitmap, getWidth() / 2 - flareBitmap.getWidth() / 2,
						getHeight() / 2 - flareBitmap.getHeight() / 2, paint);
			}
		}
		super.onDraw(canvas);
	}

	public void setFlareBitmap(boolean fullSize) {
		useFullSize = fullSize;
		// Both branches load the same resource; only the scale factor passed with HEIGHT differs,
		// 1 for full size and 0.062 otherwise. invalidate then redraws with the new image.
		if (fullSize) {
			flareBitmap = Utilities.loadScaledBitmap(AllPrecomputations.HEIGHT, this.getContext(),
					2131231141, 1f);
		} else {
			flareBitmap = Utilities.loadScaledBitmap(AllPrecomputations.HEIGHT, this.getContext(),
					2131231141, 0.062f);
		}
		invalidate();
	}

	public SeatsFlareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public SeatsFlareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}
}
