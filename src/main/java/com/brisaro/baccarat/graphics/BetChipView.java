/*
 * Draws one chip of a bet stack as an Android view and animates it into place on the table. A
 * caller sets the chip, index, betting type and seat, then calls
 * setPointToPlaceChipAndBaccaratView, which centres the view on the placement point and stores the
 * BaccaratView that the listeners call back into. getStackTop lifts each chip by a tenth of its
 * image height per position above the first. The drop animations and placeChipToStackTop take
 * their Y targets from that offset. When a drop ends, bet bubbles and stack updates are requested
 * from the stored BaccaratView.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.brisaro.common.interpolation.Easing.Ease;

import com.brisaro.baccarat.handlers.TableStatusHandler;
import unnamed.EaseInterpolator;
import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;

/**
 * Represents one {@link Chip} of a bet. Chips are drawn in a stack, {@link #chipIndex} is the position
 * of this chip in it.
 * <p/>
 * <pre>
 * States of a BetChipView:
 * - {@link #locked} == true => the chip is locked.
 * - {@link #chipPendingFromDragAndDrop} == true => the chip is pending from drag and drop.
 * - {@link #winningChip} == true => the chip belongs to a winning bet and is animated towards a balance view.
 * </pre>
 */
public class BetChipView extends View {

    /**
     * Lock flag; in this class it is only written by setIsLocked and read by getIsLocked.
     */
    public boolean locked = false;

    /**
     * Centre of the bet area, set by setPointToPlaceChipAndBaccaratView; bet bubbles are shown at
     * its x and 0.3 image heights below its y, and onDraw draws nothing while it is null.
     */
    public PointF placementPoint;
    public Chip chip;
    /**
     * One-based stack position: index 1 is the bottom chip, with a zero stack offset, and is the
     * only index that can get the click listener in setChipIndex.
     */
    public int chipIndex;
    public boolean chipPendingFromDragAndDrop;


    /**
     * Translation Y captured when the fast-button drop starts; winning chips later start their
     * balance Y animation from this value minus the stack offset.
     */
    public float startTranslationY;
    public int playerPosition;
    public BettingType bettingType;
    /**
     * Receiver of bubble and stack-update calls; it is null until
     * setPointToPlaceChipAndBaccaratView runs, so the animations and the click listener need that
     * call first.
     */
    public BaccaratView baccaratView;

    public BetChipView(Context context) {
        super(context);
    }

    public BetChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses (chipIndex - 1) tenths of the image height, so with a 100 px image index 1 gives 0 and
     * index 4 gives 30; chip must already be set.
     */
    private float getStackTop() {
        return (float) ((chipIndex - 1) * 0.1 * chip.getImage().getHeight());
    }

    public void animateChipPlacementFromFastButtons(final boolean showBetBubbleMessage, final boolean isLocal, final boolean isMarkedAsWaiting, int delayToAnimate) {

        startTranslationY = getTranslationY();
        ObjectAnimator yAnim;
        // A stacked chip falls from 1.7 times its offset to its offset, e.g. index 4 with a 100 px
        // image goes from start-51 to start-30; the bottom chip has offset 0, so it falls from
        // 0.12 image heights above the start instead.
        if (chipIndex != 1) {
            yAnim = ObjectAnimator.ofFloat(this, "translationY", startTranslationY - getStackTop() * 1.7f, startTranslationY - getStackTop()).setDuration(400);
        } else {
            yAnim = ObjectAnimator.ofFloat(this, "translationY", startTranslationY - chip.getImage().getHeight() * .12f, startTranslationY - getStackTop()).setDuration(400);
        }
        yAnim.setInterpolator(new EaseInterpolator(Ease.BOUNCE_OUT));

        // Start delay in milliseconds, taken as passed by the caller.
        yAnim.setStartDelay(delayToAnimate);


        // A final reference lets the update listener remove itself from the animator.
        final ObjectAnimator l1 = yAnim;
        yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // At 80% of the fraction the sound plays only for the active seat with sounds on,
                // then every update listener is removed so this runs once per drop.
                if (valueAnimator.getAnimatedFraction() >= .80f) {
                    //only play sound for this player
                    if (BetChipView.this.playerPosition == TableStatusHandler.getInstance().getActiveSeat() && QuickSettingsPrefs.isSoundsEnabled()) {
                        BaccaratResources.getBaccaratSoundManager().playSound(65550);
                    }
                    l1.removeAllUpdateListeners();
                }
            }
        });

        // The single animator sits in a set so that the end listener is attached to the set.
        AnimatorSet chipPlacementAnimation = new AnimatorSet();
        chipPlacementAnimation.playSequentially(yAnim);
        chipPlacementAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Local bets show a bubble carrying the chip value and play a second sound; remote
                // bets show the remote bubble without a value. Both put the bubble 0.3 image
                // heights below the placement point.
                if (showBetBubbleMessage) {
                    if (isLocal == true) {
                        baccaratView.showBetBubble(BetChipView.this.bettingType, BetChipView.this.playerPosition, BetChipView.this.chip.getValue(), BetChipView.this.placementPoint.x, (float) (BetChipView.this.placementPoint.y + (BetChipView.this.chip.getImage().getHeight() * 0.3)), true);
                        if (QuickSettingsPrefs.isSoundsEnabled())
                            BaccaratResources.getBaccaratSoundManager().playSound(65609);
                    } else {
                        baccaratView.showBetBubbleForRmtBet(BetChipView.this.bettingType, BetChipView.this.playerPosition, BetChipView.this.placementPoint.x, (float) (BetChipView.this.placementPoint.y + (BetChipView.this.chip.getImage().getHeight() * 0.3)));
                    }
                }
                // The area's stack is refreshed only for chips marked as waiting, passing on
                // whether a bubble was shown.
                if (isMarkedAsWaiting) {
                    baccaratView.updateBetStackOnArea(BetChipView.this.getBettingType(), BetChipView.this.playerPosition, showBetBubbleMessage);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        chipPlacementAnimation.start();

    }

    /**
     * Moves the chip from its current translation to placementPoint.y minus half the image height,
     * which is the top that setPointToPlaceChipAndBaccaratView sets, minus the stack offset; the
     * half height uses integer division.
     */
    public void animateDraggedLockedChipToStackTop() {
        final ObjectAnimator yAnim;


        yAnim = ObjectAnimator.ofFloat(this, "translationY", this.getTranslationY(), placementPoint.y - chip.getImage().getHeight() / 2 - getStackTop()).setDuration(300);

        yAnim.setInterpolator(new EaseInterpolator(Ease.BOUNCE_OUT));

        final ObjectAnimator l1 = yAnim;
        yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The sound threshold here is 70% of the fraction, against 80% in the fast-button
                // drop.
                if (valueAnimator.getAnimatedFraction() >= .70) {
                    //only play sound for this player
                    if (BetChipView.this.playerPosition == TableStatusHandler.getInstance().getActiveSeat() && QuickSettingsPrefs.isSoundsEnabled()) {
                        BaccaratResources.getBaccaratSoundManager().playSound(65550);
                    }
                    l1.removeAllUpdateListeners();
                }
            }
        });
        AnimatorSet chipPlacementAnimation = new AnimatorSet();
        chipPlacementAnimation.playSequentially(yAnim);

        chipPlacementAnimation.addListener(new Animator.AnimatorListener() {
            // Unlike the fast-button path, the bubble and the second sound come at the start for
            // every seat, and the stack update at the end always passes true.
            @Override
            public void onAnimationStart(Animator animator) {
                baccaratView.showBetBubble(BetChipView.this.bettingType, BetChipView.this.playerPosition, BetChipView.this.chip.getValue(), BetChipView.this.placementPoint.x, (float) (BetChipView.this.placementPoint.y + (BetChipView.this.chip.getImage().getHeight() * 0.3)), true);
                if (QuickSettingsPrefs.isSoundsEnabled())
                    BaccaratResources.getBaccaratSoundManager().playSound(65609);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                baccaratView.updateBetStackOnArea(BetChipView.this.getBettingType(), BetChipView.this.playerPosition, true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        chipPlacementAnimation.start();
    }

    /**
     * The chip image is drawn at 0 for X and Y and squashed vertically; the view itself is positioned
     * through its X/Y and translation values.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.scale(1, 0.7465F, this.getWidth() / 2, this.getHeight() / 2);

        // The bitmap is skipped until both the chip and the placement point are set; the scale
        // above still applies to what super.onDraw draws.
        if (chip != null && placementPoint != null) {
            canvas.drawBitmap(chip.getImage(), 0, 0, null);
        }

        super.onDraw(canvas);
    }

    public int getBetPlayerPostion() {
        return this.playerPosition;
    }

    public BettingType getBettingType() {
        return bettingType;
    }

    public int getChipIndex() {
        return chipIndex;
    }

    public Chip getChipOfView() {
        return chip;
    }

    public boolean getIsLocked() {
        return locked;
    }

    /**
     * Built but not started: 500 ms from the current X to half of AllPrecomputations.WIDTH; the
     * caller runs it.
     */
    public ObjectAnimator getLooseXAnimation() {
        return ObjectAnimator.ofFloat(this, "translationX", this.getX(), AllPrecomputations.WIDTH / 2).setDuration(500);
    }

    /**
     * Built but not started: 500 ms from the current Y to its negation.
     */
    public ObjectAnimator getLooseYAnimation() {
        return ObjectAnimator.ofFloat(this, "translationY", this.getY(), -this.getY()).setDuration(500);
    }

    /**
     * For a Seat the chip's half image width is subtracted from the screen X returned by UIUtils;
     * for any other view its own half width is subtracted.
     */
    public ObjectAnimator getTranslateXAnimationToBalance(View balanceView) {
        if (balanceView instanceof Seat) {
            return ObjectAnimator.ofFloat(this, "translationX", this.getX(), UIUtils.getScreenX(balanceView, 1.0f) - getChipOfView().getImage().getWidth() / 2).setDuration(500);
        } else {
            return ObjectAnimator.ofFloat(this, "translationX", this.getX(), UIUtils.getScreenX(balanceView, 1.0f) - (balanceView.getWidth() / 2)).setDuration(500);
        }
    }

    /**
     * Non-winning chips start from the current Y; winning chips start from startTranslationY minus
     * the stack offset, the spot where the fast-button drop ends.
     */
    public ObjectAnimator getTranslateYAnimationToBalance(View balanceView) {
        if (balanceView instanceof Seat) {
            if (!isWinningChip()) {
                return ObjectAnimator.ofFloat(this, "translationY", this.getY(), UIUtils.getScreenY(balanceView, 1.0f) - getChipOfView().getImage().getHeight() / 2).setDuration(500);
            } else {
                return ObjectAnimator.ofFloat(this, "translationY", startTranslationY - getStackTop(), UIUtils.getScreenY(balanceView, 1.0f) - getChipOfView().getImage().getHeight() / 2).setDuration(500);
            }
        } else {
            if (!isWinningChip()) {
                return ObjectAnimator.ofFloat(this, "translationY", this.getY(), UIUtils.getScreenY(balanceView, 1.0f) - (balanceView.getHeight() / 2)).setDuration(500);
            } else {
                return ObjectAnimator.ofFloat(this, "translationY", startTranslationY - getStackTop(), UIUtils.getScreenY(balanceView, 1.0f) - (balanceView.getHeight() / 2)).setDuration(500);
            }
        }

    }

    public boolean isChipPendingFromDragAndDrop() {
        return chipPendingFromDragAndDrop;
    }

    public boolean isWinningChip() {
        return winningChip;
    }

    /**
     * Shifts up by the stack offset without animation; each call shifts again, so it should run
     * once per placement.
     */
    public void placeChipToStackTop() {
        this.setTranslationY(this.getTranslationY() - getStackTop());
    }

    /**
     * The index grows by one and the chip moves down by a third of the image height in integer
     * pixels, e.g. 100 px gives 33, which differs from the tenth per slot used by getStackTop.
     */
    public void placeChipToStackUnderBottom() {
        chipIndex = chipIndex + 1;
        this.setTranslationY(this.getTranslationY() + chip.getImage().getHeight() / 3);
    }

    public void setBettingType(BettingType bettingType) {
        this.bettingType = bettingType;
    }

    public void setChipForView(Chip chip) {
        this.chip = chip;
    }

    /**
     * Only a non-winning bottom chip gets the listener, so setIsWinningChip must be called first
     * to block it. The listener shows a bubble with value 0 and false. Changing the index later
     * leaves an existing listener in place.
     */
    public void setChipIndex(int chipIndex) {
        this.chipIndex = chipIndex;
        if (chipIndex == 1 && !isWinningChip()) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    baccaratView.showBetBubble(BetChipView.this.bettingType, BetChipView.this.playerPosition, 0L, BetChipView.this.placementPoint.x, (float) (BetChipView.this.placementPoint.y + (BetChipView.this.chip.getImage().getHeight() * 0.3)), false);
                }
            });
        }
    }

    public void setIsChipPendingFromDragAndDrop(boolean isChipPendingFromDragAndDrop) {
        this.chipPendingFromDragAndDrop = isChipPendingFromDragAndDrop;
    }

    public void setIsLocked(boolean locked) {
        this.locked = locked;
    }

    public void setIsWinningChip(boolean isWinningChip) {
        this.winningChip = isWinningChip;
    }

    public void setPlayerPostion(int position) {
        this.playerPosition = position;
    }

    /**
     * chip must be set first, since its image size positions the view; a point (200, 300) with an
     * 80 x 80 image puts the top-left at (160, 260).
     */
    public void setPointToPlaceChipAndBaccaratView(PointF point, BaccaratView baccaratView) {
        this.placementPoint = point;
        this.setX(placementPoint.x - (chip.getImage().getWidth() / 2));
        this.setY(placementPoint.y - (chip.getImage().getHeight() / 2));
        this.baccaratView = baccaratView;
    }

    /**
     * True for chips of a winning bet; it changes where the balance Y animation starts and keeps
     * setChipIndex from adding the click listener.
     */
    public boolean winningChip;

}
