package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brisaro.baccarat.R;
import com.brisaro.common.interpolation.Easing.Ease;

import unnamed.EaseInterpolator;

/**
 * Seat Avatar View - holds the avatar seat graphic, the player avatar image and the position on the table
 *
 */
public class SeatsAvatarImageView extends View {

	public Paint avatarPaint;
	public Shader avatarShader;
	public Bitmap backgroundAndBorderBitmap;
	public Bitmap avatarBitmap;
	public RectF avatarRect;

	public boolean heroAvatar;
	public Seat seat;
	public SeatGraphicsHandler graphicsHandler;

	public OnClickListener heroClickListener;
	public String[] chatBoxTexts;


	public SeatsAvatarImageView(Context context) {
		super(context);
		init();
	}

	public SeatsAvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SeatsAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Instantiates a new seats avatar image view.
	 *
	 * @param context the context
	 * @param seat the seat
	 * @param graphicsHandler the graphics handler
	 * @param chatBoxTexts the texts of the chat balloons
	 */
	public SeatsAvatarImageView(Context context, Seat seat, SeatGraphicsHandler graphicsHandler, String[] chatBoxTexts) {
		super(context);
		this.seat = seat;
		this.graphicsHandler = graphicsHandler;
		this.chatBoxTexts = chatBoxTexts;
		init();
	}

	public final void init() {
		avatarRect = new RectF();
		// Starts collapsed horizontally, so the view shows nothing until animateAvatar grows
		// scaleX from 0 to 1.
		setScaleX(0);
	}

	public SeatsAvatarImageView getSeatsAvatarImageView() {
		return this;
	}

	public final boolean isHero() {
		return heroAvatar;
	}

	/**
	 * Enable hero click listener.
	 */
	public void enableHeroClickListener() {
		setOnClickListener(heroClickListener);
	}

	/**
	 * Gets the avatar bitmap.
	 *
	 * @return the avatar bitmap
	 */
	public Bitmap getAvatarBitmap() {
		return avatarBitmap;
	}

	/**
	 * Gets the background and border btmp.
	 *
	 * @return the background and border btmp
	 */
	public Bitmap getBackgroundAndBorderBtmp() {
		return backgroundAndBorderBitmap;
	}

	/**
	 * Hide avatar.
	 *
	 * @param recycleBitmap when false, the avatar bitmap is recycled after the animation ends.
	 */
	public void hideAvatar(final boolean recycleBitmap) {
		clearAnimation();
		// Fades from the current alpha, so a partly shown avatar does not jump to full opacity
		// first.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0).setDuration(233);
		animator1.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
		// Animate alpha and scale X
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", 1, 0).setDuration(166);
		animator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
		// Listener to see after the animation is finished
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The cleanup is tied to the 166 ms scale animator, so it runs before the 233 ms
				// alpha fade ends. The bitmap is recycled only when recycleBitmap is false.
				if (!recycleBitmap && getAvatarBitmapFrom(SeatsAvatarImageView.this) != null) {
					getAvatarBitmapFrom(SeatsAvatarImageView.this).recycle();
				}
				removeClickListener();
			}
		});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animator1, animator);
		animatorSet.start();
	}

	/**
	 * Hide avatar without animation.
	 */
	public void hideAvatarWithoutAnimation() {
		setVisibility(View.INVISIBLE);
		// The hero's bitmap survives an unanimated hide. Only other players' bitmaps are recycled.
		if (!isHero()) {
			if (avatarBitmap != null) {
				avatarBitmap.recycle();
			}
		}
		removeClickListener();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn until setAvatarBitmap has built the paint. setAvatarPosition must have
		// supplied the seat bitmap before that.
		if (avatarPaint != null) {
			avatarRect.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(backgroundAndBorderBitmap, null, avatarRect, null);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, AllPrecomputations.avatarImageRadius, avatarPaint);
		}
		super.onDraw(canvas);
	}

	/**
	 * Removes the click listener.
	 */
	public void removeClickListener() {
		setOnClickListener(null);
	}

	/**
	 * Sets the avatar bitmap.
	 *
	 * @param avatarBitmap the new avatar bitmap
	 */
	public void setAvatarBitmap(Bitmap avatarBitmap) {
		// A null bitmap is ignored, and the previous bitmap, shader and paint stay in use.
		if (avatarBitmap == null)
			return;
		this.avatarBitmap = avatarBitmap;
		avatarShader = new BitmapShader(this.avatarBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix localMatrix = new Matrix();
		// Shifts the bitmap so its top-left corner meets the circle's bounding box. For example,
		// with a seat radius of 60 and an image radius of 50, the offset is 10, and a 100 px
		// bitmap fills the circle centred at (60, 60). This lines up only when half the view's
		// width and height equal avatarSeatRadius.
		localMatrix.setTranslate(AllPrecomputations.avatarSeatRadius - AllPrecomputations.avatarImageRadius,
				AllPrecomputations.avatarSeatRadius - AllPrecomputations.avatarImageRadius);
		avatarShader.setLocalMatrix(localMatrix);
		avatarPaint = new Paint();
		avatarPaint.setAntiAlias(true);
		avatarPaint.setShader(avatarShader);

		invalidate();
	}

	/**
	 * Sets the avatar position.
	 *
	 * @param avatarPosition the new avatar position
	 */
	public void setAvatarPosition(int avatarPosition) {
		backgroundAndBorderBitmap = graphicsHandler.getSeatBitmapImage(avatarPosition);
	}

	/**
	 * Sets the checks if is hero avatar.
	 *
	 * @param isHeroAvatar the new checks if is hero avatar
	 */
	public void setIsHeroAvatar(boolean isHeroAvatar) {
		this.heroAvatar = isHeroAvatar;
		if (heroAvatar) {
			heroClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					getSeat(SeatsAvatarImageView.this).showChatFastBallonsAndProfileBtn();
				}
			};
			// add chat balloon textViews to the seat Group:
			for(int i = 0 ; i < 5 ; i++) {
				TextView chatBox = new TextView(getContext());
				chatBox.setText(chatBoxTexts[i]);
				chatBox.setTypeface(Typeface.DEFAULT);
				chatBox.setBackgroundDrawable(getContext().getResources().getDrawable(
					getBackgroundByPosAndIndex(seat.getSeatIndex(), i)));
				chatBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.chatBoxTextSize);
				// Measuring with 0 specs (UNSPECIFIED) gives the balloon a measured size before
				// any layout pass.
				chatBox.measure(0, 0);
				chatBox.setTextColor(Color.BLACK);
				// The tags "chatBox0" to "chatBox4" and "profileBtn" are the only handles kept on
				// these added views.
				chatBox.setTag("chatBox"+i);
				chatBox.setGravity(Gravity.CENTER);
				chatBox.setVisibility(View.GONE);
				seat.addView(chatBox, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// add profile button to the seat Group:
			Button profileBtn = new Button(getContext());
			profileBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_btn_background));
			profileBtn.setTag("profileBtn");
			profileBtn.setVisibility(View.GONE);
			profileBtn.setGravity(Gravity.CENTER);
			seat.addView(profileBtn, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			profileBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getSeat(SeatsAvatarImageView.this).showPlayerProfile();
				}
			});
			// The hero can open the balloons at once. animateAvatar enables it again because a
			// hide removes it.
			enableHeroClickListener();
		} else {
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getSeat(SeatsAvatarImageView.this).showPlayerProfile();
				}
			});
		}
	}

	public static Seat  getSeat(SeatsAvatarImageView seatsAvatarImageView) {
		return seatsAvatarImageView.seat;
	}

	public static Bitmap getAvatarBitmapFrom(SeatsAvatarImageView seatsAvatarImageView) {
		return seatsAvatarImageView.avatarBitmap;
	}

	public static boolean isHeroAvatar(SeatsAvatarImageView seatsAvatarImageView) {
		return seatsAvatarImageView.heroAvatar;
	}

	public AnimatorSet animateAvatar(long delay) {
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "alpha", 0, 1).setDuration(233);
		animator1.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
		// Animate alpha an scale X
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", 0, 1).setDuration(166);
		animator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animator1, animator);
		// The returned set has already been started, and the delay applies before both animators.
		animatorSet.setStartDelay(delay);
		// Listener to see after the animation is finished
		animatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				// Only the hero's listener is restored here. A non-hero profile listener removed
				// by a hide is not set again.
				if (SeatsAvatarImageView.isHeroAvatar(SeatsAvatarImageView.this)) {
					enableHeroClickListener();
				}
				super.onAnimationEnd(animation);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				// Undoes the INVISIBLE set by hideAvatarWithoutAnimation, so the fade-in can be
				// seen.
				if (getVisibility() != View.VISIBLE) {
					setVisibility(View.VISIBLE);
				}
				super.onAnimationStart(animation);
			}
		});
		animatorSet.start();
		return animatorSet;
	}

	// Chat balloon background drawable for a seat index and a balloon index
	public int getBackgroundByPosAndIndex (int pos, int index) {
		int id = 0;
		// Seat indexes outside 0 to 4 return 0. Seats 2 and 3 share one mapping, and seats 0 and 4
		// differ only for balloon indexes 1 to 3.
		switch(pos) {
			case 0:
				if (index== 0) {
					id =  2131230944;
				} else if (index == 1 || index ==2 || index == 3){
					id =  2131230945;
				} else {
					id =  2131230947;
				}
				break;

			case 4:
				if (index== 0) {
					id =  2131230944;
				} else if (index == 1 || index ==2 || index == 3){
					id =  2131230946;
				} else {
					id =  2131230947;
				}
				break;

			case 1:
				if (index== 0) {
					id =  2131230945;
				} else if (index == 1){
					id =  2131230945;
				} else if (index == 2){
					id =  2131230944;
				} else {
					id =  2131230946;
				}
				break;
			case 2:
			case 3:
				if (index== 0) {
					id =  2131230945;
				} else if (index == 1){
					id =  2131230945;
				} else if (index == 2){
					id =  2131230944;
				} else {
					id =  2131230946;
				}
				break;
		}
		return id;
	}
}
