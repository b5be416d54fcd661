/*
 * Shows a seat's pair of round buttons, a larger deal button and a smaller clear button, both
 * centred in this group and skinned with the seat's drawable. Each button fills itself with four
 * stacked icons on its first layout. A click plays the icon fade from buildFadeSequence, disables
 * both buttons while it runs, tells the Seat and may play a sound. show() and hide() run
 * createShowHideAnimation, which swings the clear button along an arc around the centre; hide()
 * ends with the group GONE, and a finished show asks the parent Seat to hide its gift. The cancel
 * methods remove listeners before cancelling so those end actions are skipped.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brisaro.common.interpolation.Easing.Ease;

import unnamed.EaseInterpolator;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;

public class SeatsDealClearView extends ViewGroup {

	/**
	 * Index into the per-seat angle tables in createShowHideAnimation, so it has to be 0 to 4.
	 */
	public final int seatPosition;
	/**
	 * Both layouts are reassigned in onLayout from the children found by tag.
	 */
	public FrameLayout clearLayout;
	public FrameLayout dealLayout;
	/**
	 * clearIcon1 to clearIcon4 stay null until the clear button's first layout; the fourth starts
	 * fully transparent and is the first one faded on a click.
	 */
	public ImageView clearIcon1;
	public ImageView clearIcon2;
	public ImageView clearIcon3;
	public ImageView clearIcon4;
	/**
	 * Built the same way as the clear icons, on the deal button's first layout.
	 */
	public ImageView dealIcon1;
	public ImageView dealIcon2;
	public ImageView dealIcon3;
	public ImageView dealIcon4;
	/**
	 * Kept so the cancel methods can stop them; each call to show or hide replaces the stored set.
	 */
	public AnimatorSet showAnimator;
	public AnimatorSet hideAnimator;

	public SeatsDealClearView(Context context, final Seat seat, SeatGraphicsHandler seatGraphicsHandler) {
		super(context);
		seatPosition = seat.getPositionOfSeat();

		// == creating clear bet button =====================
		clearLayout = new FrameLayout(context);
		clearLayout.setBackgroundDrawable(seatGraphicsHandler.getSeatDrawableImage(seat.getPositionOfSeat()));
		// The tag is how onLayout tells the two children apart and picks each one's size.
		clearLayout.setTag("clear");
		// The icons are built here because their inset depends on the button's height, which is
		// known only after layout; the listener removes itself so they are added just once.
		clearLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {

				LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						Gravity.CENTER);

				clearIcon1 = new ImageView(context);
				// Insets are a fraction of the height: height 100 gives padding 3 and bounds 3 to
				// 97, while clearIcon2 and clearIcon3 use 7 and 10.
				int padding = (int) (v.getHeight() * 0.03f);
				clearIcon1.layout(padding, padding, v.getHeight() - padding, v.getHeight() - padding);
				clearIcon1.setImageResource(2131231620);
				clearLayout.addView(clearIcon1, lp);

				clearIcon2 = new ImageView(context);
				padding = (int) (v.getHeight() * 0.07f);
				clearIcon2.layout(padding, padding, v.getHeight() - padding, v.getHeight() - padding);
				clearIcon2.setImageResource(2131231622);
				clearLayout.addView(clearIcon2, lp);

				clearIcon3 = new ImageView(context);
				padding = (int) (v.getHeight() * 0.1f);
				clearIcon3.layout(padding, padding, v.getHeight() - padding, v.getHeight() - padding);
				clearIcon3.setImageResource(2131231623);
				clearLayout.addView(clearIcon3, lp);

				clearIcon4 = new ImageView(context);
				padding = (int) (v.getHeight() * 0.03f);
				clearIcon4.layout(padding, padding, v.getHeight() - padding, v.getHeight() - padding);
				clearIcon4.setImageResource(2131231621);
				// Hidden at once so that only the first three icons show at rest;
				// buildFadeSequence brings it to full alpha when clicked.
				ObjectAnimator.ofFloat(clearIcon4, "alpha", 0f).setDuration(0L).start();
				clearLayout.addView(clearIcon4, lp);

				v.removeOnLayoutChangeListener(this);
			}
		});

		addView(clearLayout);

		// == creating deal button =====================
		dealLayout = new FrameLayout(context);
		dealLayout.setBackgroundDrawable(seatGraphicsHandler.getSeatDrawableImage(seat.getPositionOfSeat()));
		dealLayout.setTag("deal");
		dealLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {

				LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						Gravity.CENTER);

				dealIcon1 = new ImageView(context);
				int padding = (int) (v.getHeight() * 0.1f);
				dealIcon1.layout(padding, padding, v.getHeight() - padding, v.getHeight() - padding);
				dealIcon1.setImageResource(2131231629);
				dealLayout.addView(dealIcon1, lp);

				dealIcon2 = new ImageView(context);
				// dealIcon2 uses a slightly smaller inset than the other deal icons; height 100
				// gives padding 8 instead of 10.
				padding = (int) (v.getHeight() * 0.088f);
				dealIcon2.layout(padding, padding, v.getHeight() - padding, v.getHeight() - padding);
				dealIcon2.setImageResource(2131231631);
				dealLayout.addView(dealIcon2, lp);

				dealIcon3 = new ImageView(context);
				padding = (int) (v.getHeight() * 0.1f);
				dealIcon3.layout(padding, padding, v.getHeight() - padding, v.getHeight() - padding);
				dealIcon3.setImageResource(2131231632);
				dealLayout.addView(dealIcon3, lp);

				dealIcon4 = new ImageView(context);
				padding = (int) (v.getHeight() * 0.1f);
				dealIcon4.layout(padding, padding, v.getHeight() - padding, v.getHeight() - padding);
				dealIcon4.setImageResource(2131231630);
				ObjectAnimator.ofFloat(dealIcon4, "alpha", 0f).setDuration(0L).start();
				dealLayout.addView(dealIcon4, lp);

				v.removeOnLayoutChangeListener(this);
			}
		});

		dealLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// play animation
				AnimatorSet animator = SeatsDealClearView.this.buildFadeSequence(dealIcon1, dealIcon2, dealIcon3,
						dealIcon4);
				// Both buttons stay disabled for the whole sequence so a second tap on either
				// cannot start an overlapping fade; the seat hears of the deal only after the
				// animation has finished.
				animator.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);

						// re-enable clicks
						clearLayout.setEnabled(true);
						dealLayout.setEnabled(true);

						// notify the seat click
						seat.dealIsClicked();
					}

					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);

						// disable clicks
						dealLayout.setEnabled(false);
						clearLayout.setEnabled(false);
					}
				});
				animator.start();

				// play sound
				if (QuickSettingsPrefs.isSoundsEnabled()) {
					// The sound starts right away, alongside the animation rather than after it.
					BaccaratResources.getBaccaratSoundManager().playSound(65578);
				}
			}
		});
		addView(dealLayout);

		clearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// play animation
				AnimatorSet animator = SeatsDealClearView.this.buildFadeSequence(
						clearIcon1, clearIcon2, clearIcon3, clearIcon4);
				// Unlike the deal button, the clear button notifies its seat when the animation
				// starts.
				animator.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);

						// re-enable clicks
						clearLayout.setEnabled(true);
						dealLayout.setEnabled(true);
					}

					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);

						// disable clicks
						dealLayout.setEnabled(false);
						clearLayout.setEnabled(false);

						// notify seat click
						seat.clearIsClicked();
					}
				});
				animator.start();

				// play sound
				if (QuickSettingsPrefs.isSoundsEnabled()) {
					BaccaratResources.getBaccaratSoundManager().playSound(65577);
				}
			}
		});

	}
	

	/**
	 * Removing listeners before cancel matters: cancel still delivers onAnimationEnd, which would
	 * otherwise set the view GONE. Nothing happens unless the hide is running.
	 */
	public void cancelHideAnimation() {
		if (hideAnimator != null && hideAnimator.isRunning()) {
			hideAnimator.removeAllListeners();
			hideAnimator.cancel();
		}
	}

	/**
	 * Same listener removal, so a cancelled show does not call hideSeatGift; here the set is
	 * cancelled whether or not it is running.
	 */
	public void cancelShowAnimation() {
		if (showAnimator != null) {
			showAnimator.removeAllListeners();
			showAnimator.cancel();
		}
	}


	/**
	 * Argument order decides the roles: the click handlers pass icons 1 to 4, so icon 4 is shown
	 * and faded out, icon 1 is switched off then on, and icons 2 and 3 dip to transparent before
	 * all three are restored. Steps run one after another, about 388 ms in total (188 + 100 + 100
	 * plus zero-length steps), and the set is returned unstarted so callers can add listeners
	 * first.
	 */
	public final AnimatorSet buildFadeSequence(ImageView disappearIcon, ImageView appearIcon, ImageView shrinkIcon,
			ImageView enlargeIconToDisappear) {

		AnimatorSet animatorSet = new AnimatorSet();

		// prepare image for first transition
		ObjectAnimator.ofFloat(disappearIcon, "alpha", 0f).setDuration(0L).start();
		ObjectAnimator.ofFloat(enlargeIconToDisappear, "alpha", 1f).setDuration(0L).start();

		Animator enlargeDisappearIcon = ObjectAnimator.ofFloat(enlargeIconToDisappear, "alpha", 1f, 0f).setDuration(
				188L);
		enlargeDisappearIcon.setInterpolator(new EaseInterpolator(Ease.QUAD_IN));

		Animator showIcon = ObjectAnimator.ofFloat(disappearIcon, "alpha", 1f).setDuration(0L);

		// The start alpha is read now, when the set is built, not when this step begins.
		Animator icon2ToBeginCrossFade = ObjectAnimator.ofFloat(appearIcon, "alpha", appearIcon.getAlpha(), 0f)
				.setDuration(100L);
		icon2ToBeginCrossFade.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

		Animator icon3ToBeginCrossFade = ObjectAnimator.ofFloat(shrinkIcon, "alpha", shrinkIcon.getAlpha(), 0f).setDuration(100L);
		icon3ToBeginCrossFade.setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

		// Icon 4 is left at 0, the hidden state it is created with, so the sequence can be
		// replayed.
		Animator restoreDisappearIcon = ObjectAnimator.ofFloat(disappearIcon, "alpha", 1f).setDuration(0L);
		Animator restoreAppearIcon = ObjectAnimator.ofFloat(appearIcon, "alpha", 1f).setDuration(0L);
		Animator restoreShrinkIcon = ObjectAnimator.ofFloat(shrinkIcon, "alpha", 1f).setDuration(0L);

		animatorSet.playSequentially(
				enlargeDisappearIcon,

				showIcon,

				// fade out the middle icons
				icon2ToBeginCrossFade,

				icon3ToBeginCrossFade,
				
				// finish entire transition and prepare the icon for the next
				// time
				restoreDisappearIcon, restoreAppearIcon, restoreShrinkIcon);

		return animatorSet;
	}
	

	/**
	 * Swings the clear button back along its arc with no delay and makes the whole group GONE at
	 * the end.
	 */
	public void hide() {
		hideAnimator = createShowHideAnimation(false, 0L);
		hideAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				// hide after animation ends
				setVisibility(View.GONE);
			}
		});
		hideAnimator.start();
	}
	

	/**
	 * Deal gets a square of side 2 * avatarSeatRadius around the group's centre, clear a square of
	 * side avatarSeatRadius; with radius 40 in a 200 by 200 group, deal spans 60 to 140 and clear
	 * 80 to 120. Each child needs a non-null tag because getTag() is dereferenced.
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getTag().equals("deal")) {
				getChildAt(i).layout((int) (getWidth() * 0.5f - AllPrecomputations.avatarSeatRadius),
						(int) (getHeight() * 0.5f - AllPrecomputations.avatarSeatRadius),
						(int) (getWidth() * 0.5f + AllPrecomputations.avatarSeatRadius),
						(int) (getHeight() * 0.5f + AllPrecomputations.avatarSeatRadius));
				dealLayout = (FrameLayout) getChildAt(i);
			} else if (getChildAt(i).getTag().equals("clear")) {
				final float radius = AllPrecomputations.avatarSeatRadius;
				getChildAt(i).layout((int) (getWidth() * 0.5f - radius / 2), (int) (getHeight() * 0.5f - radius / 2),
						(int) (getWidth() * 0.5f + radius / 2), (int) (getHeight() * 0.5f + radius / 2));
				clearLayout = (FrameLayout) getChildAt(i);
			}
		}
	}
	

	/**
	 * Visibility is set before starting so the animated frames are drawn; the deal button scales
	 * up while the clear button swings out.
	 */
	public void show() {
		setVisibility(View.VISIBLE);
		showAnimator = createShowHideAnimation(true, 0L);
		showAnimator.start();
	}

	
	/**
	 * On show the deal button's horizontal scale grows from 0 to 1 while the clear button's angle
	 * parameter runs from its mirror value to its resting value; on hide only the clear button
	 * moves, the other way. The delay argument becomes the set's start delay.
	 */
	public final AnimatorSet createShowHideAnimation(final boolean isShow, long animationDelay) {
		final AnimatorSet animatorSet = new AnimatorSet();

		// compute scale to apply to deal button
		Animator scale = ObjectAnimator.ofFloat(dealLayout, "scaleX", 0f, 1f).setDuration(333L);
		scale.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

		// compute x and y
		float[] toXPositions = new float[] { -0.2f, 0.7f, -0.5f, 1.3f, 0.2f };
		float[] toXPositionsMirror = new float[] { toXPositions[0] - 0.8f, toXPositions[1] - 0.8f,
				toXPositions[2] + 0.8f, toXPositions[3] + -0.8f, toXPositions[4] + 0.8f };
		float[] scoreValueFloat = null;
		if (isShow) {
			scoreValueFloat = new float[] { toXPositionsMirror[seatPosition], toXPositions[seatPosition] };
		} else {
			scoreValueFloat = new float[] { toXPositions[seatPosition], toXPositionsMirror[seatPosition] };
		}
		// This local animator only drives the update listener below; it is not the showAnimator
		// field.
		ValueAnimator showAnimator = ValueAnimator.ofFloat(scoreValueFloat);
		showAnimator.setDuration(533L);
		showAnimator.setInterpolator(new EaseInterpolator(Ease.CUBIC_OUT));
		showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float percentComplete = animation.getAnimatedFraction();
				float percentCompleteXValue = (Float) animation.getAnimatedValue();

				// Offset = ease * 1.5 * avatarSeatRadius along the angle; for seat 1 at the end of
				// a show, ease is 1 and the offset is about (1.21, -0.88) times the radius.
				clearLayout.setTranslationX((float) (computeEase(percentComplete)
						* AllPrecomputations.avatarSeatRadius * 1.5f * Math.sin(percentCompleteXValue * Math.PI)));
				clearLayout.setTranslationY((float) (computeEase(percentComplete)
						* AllPrecomputations.avatarSeatRadius * 1.5f * Math.cos(percentCompleteXValue * Math.PI)));
			}

			// Scales the arc radius between 0.3 and 1: show rises from 0.3 at fraction 0 through
			// 0.65 at 0.5 to 1, hide falls from 1 to 0.3.
			private float computeEase(float percentComplete) {
				if (isShow) {
					return percentComplete + ((Math.abs(1 - percentComplete)) * 0.3f);
				}
				return (1 - percentComplete) + percentComplete * 0.3f;
			}
		});

		if (isShow) {
			animatorSet.playTogether(scale, showAnimator);
		} else {
			animatorSet.playTogether(showAnimator);
		}
		animatorSet.setStartDelay(animationDelay);

		// The parent must be a Seat, since it is cast when a show ends.
		animatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				if (isShow) {
					((Seat) getParent()).hideSeatGift();
				}
				super.onAnimationEnd(animation);
			}
		});
		return animatorSet;

	}
}
