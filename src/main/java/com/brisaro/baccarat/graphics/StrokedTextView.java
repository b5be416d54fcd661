/*
 * A TextView that draws its own text twice, a coloured fill and then a black outline, each centred
 * in and clipped to the view's bounds. It can also play a one-shot pop animation: fade in and
 * rise, drift sideways by a random amount, bounce back down, fade out, and finally remove itself
 * from its FrameLayout parent. The view starts fully transparent, so nothing is visible until
 * animateView runs. The fill colour follows setTextColor.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;

import java.util.Random;

import unnamed.EaseInterpolator;

public  class StrokedTextView extends TextView{
	public final Paint strokePaint, fillPaint;
	public final RectF bounds = new RectF();
	public final Rect textBounds = new Rect();
	public StrokedTextView(Context context) {
		super(context);
		this.setTypeface(CommonApplication.getInstance().getTypeface());
		final float textSize =getTextSize();
		// The stroke width is fixed here from the starting text size: 30 px gives 2.6, truncated
		// to 2, and 60 px gives 5. A later text size change does not change it.
		final int strokeWidth = (int)(textSize/30*2.6f);
		strokePaint = new Paint();
		strokePaint.setTypeface(getTypeface());
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(Color.argb(255, 0, 0, 0));
		strokePaint.setAntiAlias(true);
		
		fillPaint = new Paint();
		fillPaint.setTypeface(getTypeface());
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		
		// Starts transparent; the fade-in in animateView is what makes the text appear.
		this.setAlpha(0);
	}
	
	/**
	 * getTextBounds measures from the baseline origin, so moving the bounds' centre onto the
	 * rect's centre gives the draw offset. For a 100x40 rect and bounds from 2 to 62 across and
	 * -20 to 0 down, the translation is (50-32, 20+10) = (18, 30).
	 */
	public final void drawCenteredText(final Canvas canvas, String text, RectF rect, Paint paint) {
		paint.getTextBounds(text, 0, text.length(), textBounds);
		float textCenterX = (textBounds.right + textBounds.left)  / 2.0f;
		float textCenterY = (textBounds.bottom + textBounds.top) / 2.0f;
		float rectCenterX = (rect.right + rect.left) / 2.0f;
		float rectCenterY = (rect.bottom + rect.top) / 2.0f;
		// save and restore undo the clip and translation, so the second call starts from a clean
		// canvas.
		canvas.save();
		canvas.clipRect(rect, Region.Op.INTERSECT);
		canvas.translate(rectCenterX - textCenterX, rectCenterY - textCenterY);
		canvas.drawText(text, 0, 0, paint);
		canvas.restore();
	}
	/**
	 * The magnitude is 2.9% to 5.8% of HEIGHT with a random sign: a HEIGHT of 1000 gives ±29 to
	 * ±57 after truncation.
	 */
	private int getRandomIntX(){
		Random random = new Random();
		if(random.nextInt(2)==0){
			return (int) (AllPrecomputations.HEIGHT * (0.029 + random.nextDouble() * (0.058-0.029)));
		}else{
			return (int)((AllPrecomputations.HEIGHT * (0.029 + random.nextDouble() * (0.058-0.029)))*-1);
		}
	}
	/**
	 * The timeline after the delay: fade in and a rise of 2.5% of HEIGHT over 0–166 ms, a sideways
	 * drift over 0–500 ms, the bounce down over 183–683 ms (550/3) and the fade out over 516–1349
	 * ms (1550/3). The returned set lets a caller cancel, which removes the view at once.
	 */
	public AnimatorSet animateView(int delay){
		// The current translations are the base, so the bounce ends exactly where the view began.
		final float y = this.getTranslationY(),x=getTranslationX();
		final Animator animatorAlpha = ObjectAnimator.ofFloat(this,"alpha", 0f,1f).setDuration(166);
		animatorAlpha.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));
		final Animator animatorTranslationUp = ObjectAnimator.ofFloat(this, "translationY",  y, (float) (y-AllPrecomputations.HEIGHT*0.025)).setDuration(166);
		animatorTranslationUp.setInterpolator(new EaseInterpolator(Ease.QUINT_OUT));
		
		
		final Animator animatorTranslationRandom = ObjectAnimator.ofFloat(this, "translationX",  x, x+getRandomIntX()).setDuration(500);
		animatorTranslationRandom.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
		final Animator animatorTranslationDown = ObjectAnimator.ofFloat(this, "translationY",  (float) (y-AllPrecomputations.HEIGHT*0.025),y).setDuration(500);
		animatorTranslationDown.setInterpolator(new EaseInterpolator(Ease.BOUNCE_OUT));
		animatorTranslationDown.setStartDelay(550/3);
		final Animator animatorAlphad = ObjectAnimator.ofFloat(this,"alpha", 1f,0f).setDuration(833);
		animatorAlphad.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
		animatorAlphad.setStartDelay(1550/3);
		final AnimatorSet set2 = new AnimatorSet();
		set2.playTogether(animatorAlpha,animatorTranslationRandom,animatorTranslationUp,animatorTranslationDown,animatorAlphad);
		set2.setStartDelay(delay);
		set2.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				StrokedTextView.this.setVisibility(View.VISIBLE);
				// Raising the view to the front when the animation starts keeps the text above its
				// siblings.
				StrokedTextView.this.getParent().bringChildToFront(StrokedTextView.this);
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The if covers the whole post: the view is removed on the main thread 1100 ms
				// after the end, and only when the parent is a FrameLayout.
				if(StrokedTextView.this.getParent() instanceof FrameLayout)
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {

						((FrameLayout)StrokedTextView.this.getParent()).removeView(StrokedTextView.this);

					}
				}, 1100);

				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				((FrameLayout)StrokedTextView.this.getParent()).removeView(StrokedTextView.this);
				animation.removeAllListeners();
				
			}
		});
		set2.start();
		
		return set2;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Text is drawn at 90% of the TextView's size. Typeface and size are copied to both paints
		// on every frame so later changes show up, and the outline is drawn after the fill so it
		// lies on top. super.onDraw is not called, so only these two passes appear.
		final float textSize = this.getTextSize()*0.9f;
		
		strokePaint.setTypeface(getTypeface());
		fillPaint.setTypeface(getTypeface());
		strokePaint.setTextSize(textSize);
		fillPaint.setTextSize(textSize);
		bounds.left = 0.0f;
		bounds.top = 0.0f;
		bounds.right = this.getWidth();
		bounds.bottom = this.getHeight();
		drawCenteredText(canvas, this.getText().toString(), bounds, fillPaint);
		drawCenteredText(canvas, this.getText().toString(), bounds, strokePaint);
	}
	@Override
	public void setTextColor(int color) {
		// fillPaint takes only this colour, so until setTextColor is called the fill uses a new
		// Paint's default black.
		this.fillPaint.setColor(color);
		super.setTextColor(color);
	}
	
	
}
