package com.brisaro.baccarat.graphics;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * CardsFlashLight Class to render and animate a 
 * light flash across a card's image.
 * */
public class CardsFlashLight extends View {

	/**Flash's rect*/
	public RectF mFlashRect;

	/**Customized translation x property for animation*/
	public int mFlashX = 0;

	/**Customized translation y property for animation*/
	public int mFlashY = 0;

	/**The mask of the flash to sniff around cards's shape*/
	public Path mClipPath;

	/**The paint to draw gradients*/
	public Paint mPaint;

	/**Gradient Colors*/
	public final int[] mGradientColors = {0x77FFFFFF, 0xFFFFFFFF,
		0x77FFFFFF};

	/**Gradient Positions*/
	public final float[] mGradientPositions = {0, 0.5f, 1};

	/**Linear Gradient object*/
	public LinearGradient mLinearGradient;

	public CardsFlashLight(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	public CardsFlashLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public CardsFlashLight(Context context) {
		super(context);
		initialize();
	}

	/**
	 * initialize to prepare the attributes for
	 * use during the run-time cycle.
	 * */
	public final void initialize() {
		mPaint = new Paint();
		// drawLine uses the stroke width whatever the style is, so this sets the flash band to a
		// third of a card width.
		mPaint.setStrokeWidth(AllPrecomputations.cardWidth / 3);
		mPaint.setStyle(Paint.Style.FILL);
		mFlashRect = new RectF();
		// The gradient runs from the origin to the card's size and is brightest in the middle.
		// CLAMP repeats the edge colour beyond that.
		mLinearGradient = new LinearGradient(
				0, 0, AllPrecomputations.cardWidth, AllPrecomputations.cardHeight, 
				mGradientColors, mGradientPositions, Shader.TileMode.CLAMP);
		mClipPath = new Path();
	}

	@Override
	public void onDraw(Canvas canvas) {
		mClipPath.reset();
		mPaint.setShader(mLinearGradient);
		mClipPath.addRoundRect(mFlashRect, AllPrecomputations.cardHeight * 0.1f, 
				AllPrecomputations.cardHeight * 0.1f, Path.Direction.CW);
		// The clip is set before save(), so restore() keeps it and it also applies to
		// super.onDraw.
		canvas.clipPath(mClipPath);
		canvas.save();
		canvas.translate(mFlashX, mFlashY);
		// A diagonal band one card height long, centred on the rect's top-left corner. The
		// translate slides it down and right across the card.
		canvas.drawLine(mFlashRect.left - AllPrecomputations.cardHeight / 2, mFlashRect.top + 
				AllPrecomputations.cardHeight / 2, mFlashRect.left + AllPrecomputations.cardHeight / 2, 
				mFlashRect.top - AllPrecomputations.cardHeight / 2, mPaint);
		canvas.restore();
		super.onDraw(canvas);
	}

	/**
	 * Places the flash over the card whose top left corner is at (left, top).
	 * */
	public void setFlashPosition(int left, int top, int selectable, int animating) {
		mFlashRect.set(left, top, left + AllPrecomputations.cardWidth, top + AllPrecomputations.cardHeight);
	}

	/**
	 * This method is responsible to animate
	 * the light through the card from top left to bottom right.
	 * */
	public ObjectAnimator animateFlash() {
		// "customTranslation" is resolved by reflection to setCustomTranslation, so renaming
		// either one stops the animation. It runs for 198 ms.
		return ObjectAnimator.ofFloat(this, "customTranslation", 0, 1)
				.setDuration(198);
	}

	/**
	 * Custom setter for animation.
	 * */
	@SuppressWarnings("unused")
	public void setCustomTranslation(float alpha) {
		// alpha runs from 0 to 1, moving up to one card height on both axes. With cardHeight 200
		// and alpha 0.5 the offset is (100, 100).
		mFlashX = (int)(alpha * AllPrecomputations.cardHeight);
		mFlashY = (int)(alpha * AllPrecomputations.cardHeight);
		invalidate();
	}
}
