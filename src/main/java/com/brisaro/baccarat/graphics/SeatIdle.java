/*
 * Builds the idle look of one seat from tagged children (glow, seat image, two arrows, ring, white
 * circle, flare, progress bar) centred on this group with AllPrecomputations radii. onLayout finds
 * children by tag and fills the badge, arrow, ring, glow, white circle and flare fields, so the
 * animation methods need a layout pass first. show() starts two endless loops: a bobbing fade on
 * the arrows and a pulse on glow, ring and badge. updateSeatState either plays the flare and white
 * circle while fading the idle parts, or hides the seat. The first layout tells the Seat once.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brisaro.common.interpolation.Easing.Ease;

import unnamed.EaseInterpolator;

public class SeatIdle extends ViewGroup {

    /**
     * Taken in onLayout from the child tagged centeredPosition, unless setmBadgeImageView set it
     * first; null before that.
     */
    private ImageView badgeImageView;
    private final ProgressBar progressBar;
    private ImageView glowImageView;
    private ImageView ringImageView;
    /**
     * The pulse set built by startGlowAnimation; it restarts itself on end, so it is always
     * stopped with its listeners removed.
     */
    private AnimatorSet animatorSet;
    /**
     * Filled by onLayout in child order; the slots stay null until the first layout, which every
     * arrow method depends on.
     */
    private final ImageView[] arrowImageViews = new ImageView[2];
    private final AnimatorSet[] arrowAnimatorSets = new AnimatorSet[2];
    /**
     * Three per arrow, in the order move down, fade in, fade out.
     */
    private final ObjectAnimator[] arrowAnimators = new ObjectAnimator[6];
    /**
     * The seven pulse animators that animatorSet plays together.
     */
    private final ObjectAnimator[] seatAnimators = new ObjectAnimator[7];
    private final Seat seat;
    private final Context context;
    private final SeatGraphicsHandler graphicsHandler;
    private final int seatPosition;
    /**
     * Set by the first layout that reports to the Seat; also stops later layouts from hiding the
     * progress bar again.
     */
    private boolean idleRendered;
    /**
     * When true, the arrow sets no longer restart at their end; startArrowLoop clears it and
     * fadeOutArrows sets it.
     */
    private boolean looping = false;


    private SeatsWhiteCircleView whiteCircleView;
    private SeatsFlareView flareView;


    /**
     * Children get fixed indices 0 to 7; since a ViewGroup draws children in index order by
     * default, the glow is at the bottom and the progress bar on top.
     */
    public SeatIdle(Context context, final Seat seat, SeatGraphicsHandler graphicsHandler) {
        super(context);
        this.seat = seat;
        this.context = context;
        this.seatPosition = seat.getPositionOfSeat();
        this.graphicsHandler = graphicsHandler;

        glowImageView = new ImageView(context);
        glowImageView.setImageDrawable(graphicsHandler.getGlowDrawable(seatPosition));
        // Tags are how onLayout recognises each child, so every child added here must carry one.
        glowImageView.setTag("glow");

        ImageView avatarIdleImageView = new ImageView(context);
        avatarIdleImageView.setImageDrawable(graphicsHandler.getSeatDrawableImage(seatPosition));
        avatarIdleImageView.setTag("centeredPosition");

        final ImageView arrow1ImageView = new ImageView(context);
        arrow1ImageView.setImageDrawable(graphicsHandler.getSeatArrowBitmap());
        arrow1ImageView.setTag("arrow");

        final ImageView arrow2ImageView = new ImageView(context);
        arrow2ImageView.setImageDrawable(graphicsHandler.getSeatArrowBitmap());
        arrow2ImageView.setTag("arrow");

        // ring, white circle and flare views are picked up into their fields in onLayout
        ImageView ringView = new ImageView(context);
        ringView.setImageDrawable(graphicsHandler.getRingDrawable(seat.getPositionOfSeat()));
        ringView.setTag("ring");

        SeatsWhiteCircleView whiteCircle = new SeatsWhiteCircleView(context);
        whiteCircle.setTag("whiteCircle");

        SeatsFlareView flare = new SeatsFlareView(context);
        flare.setTag("flare");

        progressBar = new ProgressBar(context);
        progressBar.setTag("progressBar");

        addView(glowImageView, 0);
        addView(avatarIdleImageView, 1);
        addView(arrow1ImageView, 2);
        addView(arrow2ImageView, 3);
        addView(ringView, 4);
        addView(whiteCircle, 5);
        addView(flare, 6);
        addView(progressBar, 7);

    }

    // this function cancels the up-and-down loop of the arrows
    private void cancelArrowAnimators() {
        // Each child animator is cancelled first, then the sets that play them.
        for (Animator animator: arrowAnimators) {
            if (animator != null) {
                animator.cancel();
            }
        }

        // Listeners go before the cancel because cancelling a set ends it, and the end listener
        // from startArrowLoop would start it again while looping is false.
        for (AnimatorSet animatorSet: arrowAnimatorSets) {
            if (animatorSet != null) {
                animatorSet.removeAllListeners(); // canceling all of the listeners
                animatorSet.cancel();
            }
        }
    }

    // this function plays the flare and makes the arrows fade out
    private void fadeOutArrows() {

        // Requires a prior layout, since flareView is assigned in onLayout.
        flareView.setFlareBitmap(false);
        flareView.animateFlareView(888L, 667L);

        // Set before cancelling so no arrow set restarts itself.
        looping = true;
        cancelArrowAnimators();

        // One fade per arrow, played together.
        ObjectAnimator[] fadeOutWaitAnimators = new ObjectAnimator[arrowImageViews.length];

        for (int i = 0; i < arrowImageViews.length; i++) {
            fadeOutWaitAnimators[i] = ObjectAnimator.
                    ofFloat(arrowImageViews[i], "alpha", arrowImageViews[i].getAlpha(), 0).setDuration(166);
            fadeOutWaitAnimators[i].setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));
        }

        AnimatorSet fadeOutWaitAnimatorSet = new AnimatorSet();
        fadeOutWaitAnimatorSet.playTogether(fadeOutWaitAnimators);
        fadeOutWaitAnimatorSet.start();
    }

    public void cancelAllAnimations(){
        // Stops the pulse and hides the idle parts, then stops the arrow loop; the flare, white
        // circle and progress bar are left alone.
        hideAllIdleViews();
        cancelArrowAnimators();
    }

    public void animateBadgeIn() {
        // Needs badgeImageView from a prior layout.
        ObjectAnimator badgeFadeAnimator = ObjectAnimator.
                ofFloat(badgeImageView, "scaleX", 0, 1).setDuration(166);
        badgeFadeAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        // The 166 ms delay equals the length of the shrink in animateBadgeOut.
        badgeFadeAnimator.setStartDelay(166);
        badgeFadeAnimator.start();
    }



    // this function shrinks the badge horizontally out of view
    private void animateBadgeOut() {
        ObjectAnimator badgeFadeInAnimator = ObjectAnimator.
                ofFloat(badgeImageView, "scaleX", 1, 0).setDuration(166);
        badgeFadeInAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        badgeFadeInAnimator.start();
    }

    private void startArrowLoop() {
        // Cleared so the end listener below keeps restarting each arrow set.
        looping = false;
        // Runs 0 to 5 across both arrows, three animators each.
        int index = 0;
        cancelArrowAnimators();
        for (int i = 0; i < arrowImageViews.length; i++) {

            arrowAnimators[index] = ObjectAnimator.
                    ofFloat(arrowImageViews[i], "translationY", 0, (float) (AllPrecomputations.badgeSeatRadius * 0.8)).setDuration(1166);
            arrowAnimators[index].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

            index++;

            arrowAnimators[index] = ObjectAnimator.ofFloat(arrowImageViews[i], "alpha", 0, 1).setDuration(416);
            arrowAnimators[index].setInterpolator(new EaseInterpolator(Ease.SINE_IN));

            index++;

            arrowAnimators[index] = ObjectAnimator.ofFloat(arrowImageViews[i], "alpha", 1, 0).setDuration(333);
            arrowAnimators[index].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            arrowAnimators[index].setStartDelay(1166);

            index++;


            arrowAnimatorSets[i] = new AnimatorSet();
            arrowAnimatorSets[i].playTogether(arrowAnimators[index - 3], arrowAnimators[index - 2], arrowAnimators[index - 1]);

            if (i == 1){
                arrowAnimatorSets[i].setStartDelay(850); // offsetting the second arrow's loop from the first one
            }

            arrowAnimatorSets[i].addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Do nothing

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!looping) {
                        // The 850 ms offset applies to the first run only; restarts begin at once,
                        // so arrow 2 keeps running 850 ms behind arrow 1 (cycles at 0, 1499, 2998
                        // ms versus 850, 2349 ms).
                        animator.setStartDelay(0);
                        animator.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // Do Nothing

                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

        arrowAnimatorSets[i].start();

        }
    }

    private void startGlowAnimation() {

        // Stops any earlier pulse before the array and set are rebuilt; listeners are removed
        // first so the old set's end listener cannot restart it.
        for (Animator animator: seatAnimators) {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
        }

        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }


        // The glow fades out over 1016 ms and, through the start delay, back in over the next 1016
        // ms, so one pulse takes 2032 ms, the longest member and thus the length of the set.
        seatAnimators[0] = ObjectAnimator.
                ofFloat(glowImageView, "alpha", 1f, 0).setDuration(1016);
        seatAnimators[0].setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

        seatAnimators[1] = ObjectAnimator.
                ofFloat(glowImageView, "alpha", 0, 1).setDuration(1016);
        seatAnimators[1].setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));
        seatAnimators[1].setStartDelay(1016);

        // The ring grows from 70% to full size in 1000 ms while fading out over 1333 ms.
        seatAnimators[2] = ObjectAnimator.
                ofFloat(ringImageView, "scaleX", 0.7f, 1f).setDuration(1000);
        seatAnimators[2].setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

        seatAnimators[3] = ObjectAnimator.
                ofFloat(ringImageView, "scaleY", 0.7f, 1f).setDuration(1000);
        seatAnimators[3].setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

        seatAnimators[4] = ObjectAnimator.
                ofFloat(ringImageView, "alpha", 1f, 0).setDuration(1333);
        seatAnimators[4].setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

        // The badge settles from 110% to full size over the same 1000 ms.
        seatAnimators[5] = ObjectAnimator.
                ofFloat(badgeImageView, "scaleX", 1.1f, 1f).setDuration(1000);
        seatAnimators[5].setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));

        seatAnimators[6] = ObjectAnimator.
                ofFloat(badgeImageView, "scaleY", 1.1f, 1f).setDuration(1000);
        seatAnimators[6].setInterpolator(new EaseInterpolator(Ease.QUAD_OUT));


        animatorSet = new AnimatorSet();
        animatorSet.playTogether(seatAnimators);
        // Restarting in onAnimationEnd repeats the pulse until the listeners are removed, as
        // hideAllIdleViews and this method do.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animator.start();
            }
        });
        animatorSet.start();

        // Arrows are made visible but stay transparent until the arrow loop fades them in, since
        // onLayout sets their alpha to 0.
        for (ImageView arrowImageView: arrowImageViews) {
            arrowImageView.setVisibility(VISIBLE);
        }



        // badgeImageView, glowImageView and ringImageView must already be filled by onLayout.
        badgeImageView.setVisibility(VISIBLE);
        if (glowImageView.getVisibility() != VISIBLE) glowImageView.setVisibility(VISIBLE);
        if (ringImageView.getVisibility() != VISIBLE) ringImageView.setVisibility(VISIBLE);
    }

    public View getSeatBadge() {
        return badgeImageView;
    }

    public ImageView getmBadgeImageView() {
        return badgeImageView;
    }

    /**
     * Both loops read fields filled in onLayout, so this must follow the first layout pass.
     */
    public void show() {
        setVisibility(VISIBLE);
        startArrowLoop();
        startGlowAnimation();
    }

    public void hideSeatProgressBar(){
        progressBar.setVisibility(GONE);
    }

    public void showSeatProgressBar() {
        progressBar.setVisibility(VISIBLE);
    }

    public void updateSeatState(boolean isSeatOccupied) {
        // The flare and white circle are separate children that hideAllIdleViews does not touch,
        // so they keep playing after the idle parts are hidden.
        if (isSeatOccupied) {
            flareView.setFlareBitmap(false);
            flareView.animateFlareView(888L, 667L);

            whiteCircleView.animateWhiteCircle();

            // Stops the pulse set, removing its listeners, before the fades below start, so its
            // restart cannot override them.
            hideAllIdleViews();
            cancelArrowAnimators();
            seat.cancelSeatYTranslation();

            ObjectAnimator ringFadeInAnimator = ObjectAnimator.
                    ofFloat(ringImageView, "alpha", glowImageView.getAlpha(), 0).setDuration(166);
            ringFadeInAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            ringFadeInAnimator.start();

            ObjectAnimator glowFadeOutAnimator = ObjectAnimator.
                    ofFloat(glowImageView, "alpha", glowImageView.getAlpha(), 0).setDuration(166);
            glowFadeOutAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            glowFadeOutAnimator.start();
            // Replays the flare and stops the arrow loop, then fades the arrows out.
            fadeOutArrows();

            animateBadgeOut();

        } else {
            // An empty seat hides the Seat view itself and stops its vertical movement.
            seat.setVisibility(INVISIBLE);
            seat.cancelSeatYTranslation();
            hideAllIdleViews();
            cancelArrowAnimators();
        }
    }

    public void hideAllIdleViews() {

        // Listeners are removed before each cancel so nothing restarts; the null checks let this
        // run before the first layout has filled the fields.
        for (Animator animator: seatAnimators) {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
        }

        for (ImageView imageView: arrowImageViews) {
            if (imageView != null) {
                imageView.setVisibility(GONE);
            }
        }

        if (badgeImageView != null) {
            badgeImageView.setVisibility(GONE);
        }

        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }

        if (glowImageView != null) {
            glowImageView.setVisibility(GONE);
        }

        if (ringImageView != null) {
            ringImageView.setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout (boolean changed,
                             int left,
                             int top,
                             int right,
                             int bottom) {

        // Counts arrow children so the first arrow goes into slot 0 and the second into slot 1.
        int arrowIndex = 0;

        for (int i = 0; i < getChildCount(); i++) {
            // Every child is placed by its tag around the group's centre; with a 300 by 300 group
            // and a badge radius of 50, the centred image gets (100, 100, 200, 200).
            if (getChildAt(i).getTag().equals("centeredPosition")) {
                // positioning the image view on the center
                getChildAt(i).layout((int) (getWidth()/2 - AllPrecomputations.badgeSeatRadius),
                        (int) (getHeight()/2 - AllPrecomputations.badgeSeatRadius),
                        (int) (getWidth()/2 + AllPrecomputations.badgeSeatRadius),
                        (int) (getHeight()/2 + AllPrecomputations.badgeSeatRadius));

                // Only taken when null, so a view passed to setmBadgeImageView is kept.
                if (badgeImageView == null) {
                    badgeImageView = (ImageView)getChildAt(i);
                }
            }
            else if (getChildAt(i).getTag().equals("arrow")) {
                // positioning the image view on the top of the center
                getChildAt(i).layout((int) (getWidth()/2 - 0.35 * AllPrecomputations.badgeSeatRadius),
                        (int) (getHeight()/2 - 0.8 * AllPrecomputations.badgeSeatRadius),
                        (int) (getWidth()/2 + 0.35 * AllPrecomputations.badgeSeatRadius),
                        (int) (getHeight()/2 - 0.8 * AllPrecomputations.badgeSeatRadius + 0.59 * AllPrecomputations.badgeSeatRadius));

                // The arrow box extends 0.35 radius either side of centre, starts 0.8 radius above
                // it and is 0.59 radius tall; with centre 150 and radius 50 that is (132, 110,
                // 167, 139) after truncation.
                arrowImageViews[arrowIndex] = (ImageView) getChildAt(i);
                // Every layout pass resets the arrows to transparent; the arrow loop fades them
                // back in.
                getChildAt(i).setAlpha(0f);

                arrowIndex ++;
            }
            else if (getChildAt(i).getTag().equals("progressBar")) {
                // positioning the progress bar on the center
                getChildAt(i).layout((int) (getWidth()/2 - AllPrecomputations.badgeSeatRadius),
                        (int) (getHeight()/2 - AllPrecomputations.badgeSeatRadius),
                        (int) (getWidth()/2 + AllPrecomputations.badgeSeatRadius),
                        (int) (getHeight()/2 + AllPrecomputations.badgeSeatRadius));

                // Only the first layout pass hides the progress bar.
                if (!idleRendered) {
                    getChildAt(i).setVisibility(GONE);
                }
            }
            else if (getChildAt(i).getTag().equals("glow")) {
                // positioning the glow image on the center
                getChildAt(i).layout((int) (getWidth()/2 - AllPrecomputations.seatGlowRadius),
                        (int) (getHeight()/2 - AllPrecomputations.seatGlowRadius),
                        (int) (getWidth()/2 + AllPrecomputations.seatGlowRadius),
                        (int) (getHeight()/2 + AllPrecomputations.seatGlowRadius));

                // Read again here although the constructor already assigned the same child.
                glowImageView = (ImageView) getChildAt(i);
            }
            else if (getChildAt(i).getTag().equals("ring")) {
                // positioning the ring image view on the center
                getChildAt(i).layout((int) (getWidth()/2 - AllPrecomputations.badgeRingRadius),
                        (int) (getHeight()/2 - AllPrecomputations.badgeRingRadius),
                        (int) (getWidth()/2 + AllPrecomputations.badgeRingRadius),
                        (int) (getHeight()/2 + AllPrecomputations.badgeRingRadius));

                ringImageView = (ImageView) getChildAt(i);
                // FIT_XY stretches the ring image to fill its square box regardless of the image's
                // own aspect ratio.
                ringImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else if (getChildAt(i).getTag().equals("whiteCircle")) {
                // positioning the white circle on the center
                getChildAt(i).layout((int) (getWidth()/2 - AllPrecomputations.avatarSeatRadius),
                        (int) (getHeight()/2 - AllPrecomputations.avatarSeatRadius),
                        (int) (getWidth()/2 + AllPrecomputations.avatarSeatRadius),
                        (int) (getHeight()/2 + AllPrecomputations.avatarSeatRadius));

                whiteCircleView = (SeatsWhiteCircleView) getChildAt(i);
            }
            else if (getChildAt(i).getTag().equals("flare")) {
                    // positioning the flare on the center
                    getChildAt(i).layout((int) (getWidth()/2 - AllPrecomputations.badgeRingRadius),
                            (int) (getHeight()/2 - AllPrecomputations.badgeRingRadius),
                            (int) (getWidth()/2 + AllPrecomputations.badgeRingRadius),
                            (int) (getHeight()/2 + AllPrecomputations.badgeRingRadius));

                    flareView = (SeatsFlareView) getChildAt(i);
            }
        }

        // With the eight children from the constructor the count test holds, so the Seat is told
        // once, on the first layout.
        if (getChildCount() > 3 && !idleRendered) {
            seat.onIdleSeatRendered();
            idleRendered = true;
        }

    }

    /**
     * Replaces the view that all badge animations target; onLayout will not overwrite a non-null
     * value.
     */
    public void setmBadgeImageView(ImageView mBadgeImageView) {
        this.badgeImageView = mBadgeImageView;
    }

}
