/*
 * Shows four chip views on a quarter circle whose centre is the view's bottom-left corner, with a
 * ring marking the chip at position index 1 and two buttons that turn the wheel one step either
 * way. Positions are computed once in layoutChildren; after that, rotateWheel and
 * animateChipToCenter move the chips by animators. Those animators keep selectedChip, which is
 * mirrored to BaccaratView, and the controllers' enabled state in line with the BalanceHandler
 * balance. The animating, locked and chipsHiding flags gate the moves, and a request that arrives
 * while busy is stored in pendingBiggestChip or onFinishHideChips and replayed by the animation
 * end listeners. hideChips slides the whole group away and showChips brings it back.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.brisaro.baccarat.R;
import com.brisaro.common.interpolation.Easing.Ease;

import java.util.List;

import com.brisaro.baccarat.handlers.BalanceHandler;
import unnamed.EaseInterpolator;
import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;

public class CircularBetView extends ViewGroup {

    /**
     * Circle centre in this view's coordinates: centerX stays 0 and centerY becomes the view
     * height at the first layout, so the centre is the bottom-left corner and only angles from -90
     * to 0 degrees land inside the view.
     */
    public int centerX, centerY;
    public float radius;
    public boolean layoutDone;
    /**
     * Records a request to centre the most valuable affordable chip that came in while animating
     * or locked; setIsLocked(false) and the end listeners of both wheel animations consume it.
     */
    public boolean pendingBiggestChip;
    public BaccaratView baccaratView;
    public boolean locked;
    public RingImageView chipsRing;
    /**
     * Chip currently chosen for betting; it is always set through setSelectedChip so BaccaratView
     * holds the same value.
     */
    public Chip selectedChip;
    public ImageButton nextButton;
    public ImageButton previousButton;
    /**
     * True from the start to the end of a rotation or centring animation; it blocks new rotations,
     * centring and hideChips.
     */
    public boolean animating;
    public ObjectAnimator ringAnimator;
    /**
     * True from the start of hideChips until the ring fade in showChips ends; while set, buttons
     * stay GONE and the post-rotation updates are skipped.
     */
    public boolean chipsHiding;
    /**
     * Set when hideChips is called during an animation, so the end listener of that animation runs
     * hideChips once it finishes.
     */
    public boolean onFinishHideChips;

    public CircularBetView(Context context) {
        super(context);
        initView();
    }

    public CircularBetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircularBetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        Paint paint = new Paint();
        paint.setColor(0xFF00FF00);
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);

        this.centerX = 0;
        // The radius comes from a shared precomputed value, so every size and position below
        // scales with it.
        this.radius = AllPrecomputations.circularBetViewRadius;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is a square of side 2 * radius; with a radius of 150 this gives 300 by
        // 300.
        int width = (int) (getRadius() * 2);
        int height = (int) (getRadius() * 2);
        int widthSize =  View.MeasureSpec.getSize( widthMeasureSpec );
        // The spec is shrunk to the diameter only when that is smaller than what the parent
        // offers, and its mode is kept; for example, 300 against an offered 500 becomes 300.
        if( width > 0 && width < widthSize )
        {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec( width, View.MeasureSpec.getMode( widthMeasureSpec ));
        }

        int heightSize =  View.MeasureSpec.getSize( heightMeasureSpec );
        // The height check compares the width against the height size, which gives the same result
        // because width and height are both 2 * radius.
        if( width > 0 && width < heightSize )
        {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec( height, View.MeasureSpec.getMode( heightMeasureSpec ));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The centre is fixed at the first layout with a non-zero height, which places it on the
        // bottom edge.
        if (centerY == 0) {
            centerY = this.getHeight();
        }

        // Children are positioned only once, and only after at least four exist, so later layout
        // passes do not overwrite the positions and angles that the animators have changed.
        if (!layoutDone && getChildCount() >= 4) {
            layoutChildren();
            layoutDone = true;
        }
    }

    /**
     * Walks the children in order and places each ChipView on the circle, the next and previous
     * buttons farther out, and the ring at -45 degrees, storing on every chip the angle and the
     * position index that the animators rely on later.
     */
    public final void layoutChildren() {

        for (int i = 0, chipCount = 0; i < getChildCount(); i++) {

            if (getChildAt(i) instanceof ChipView) {

                // Compute the initial angle and the initial position
                float angle = -90 + (180 * chipCount) / 4f - 180;
                // Each chip step is 45 degrees, so the chips counted 0 to 3 start at -270, -225,
                // -180 and -135; those are half a turn from -90, -45, 0 and 45, and hideChips adds
                // 180 to every chip's current angle.
                float x = (float) (centerX + getRadius() * Math.cos(Math.toRadians(angle)));
                float y = (float) (centerY + getRadius() * Math.sin(Math.toRadians(angle)));

                // Layout the chip view in the initial position
                getChildAt(i).layout(
                        (int)(x - (AllPrecomputations.ChipForCircularWidth / 2)),
                        (int)(y - (AllPrecomputations.ChipForCircularHeight / 2)),
                        (int)((AllPrecomputations.ChipForCircularWidth / 2) + x),
                        (int)((AllPrecomputations.ChipForCircularHeight / 2) + y));

                // Set the initial position in the chip view object because it's used to compute the final position when the animation ends
                ((ChipView) getChildAt(i)).setCurrentPosition(new PointF(x, y));

                // Set the initial angle in the chip view
                ((ChipView) getChildAt(i)).setInitialAngle(angle);
                ((ChipView) getChildAt(i)).setCurrentAngle(((ChipView) getChildAt(i)).getInitialAngle());

                // Set the index of the view inside the circle in the chip view object because it's used to determine the position after each animation
                ((ChipView) getChildAt(i)).setChipPositionIndex(chipCount);

                ((ChipView) getChildAt(i)).setBaccaratView(baccaratView);

                ((ChipView) getChildAt(i)).setChipIndex(chipCount);

                // chipCount counts only ChipViews, so the buttons and the ring do not use up
                // position indices.
                chipCount++;

            } else if (getChildAt(i).getId() == R.id.next_btn) {

                // Next turns the wheel with anticlockwise false, which brings the chip at position
                // index 2 to the centre.
                getChildAt(i).setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        rotateWheel(false);
                    }
                });

                float angle = -12f;
                // The buttons sit at 1.75 times the radius, outside the chip arc, near the right
                // end (-12 degrees) of the visible quarter.
                float x = (float) (centerX + getRadius() * 1.75d * Math.cos(Math.toRadians(angle)));
                float y = (float) (centerY + getRadius() * 1.75d * Math.sin(Math.toRadians(angle)));

                // Layout the button in its position
                getChildAt(i).layout(
                        (int)(x - AllPrecomputations.rotateChipWheelBtnWidth / 2),
                        (int)(y - AllPrecomputations.rotateChipWheelBtnHeight / 2),
                        (int)(x + AllPrecomputations.rotateChipWheelBtnWidth / 2),
                        (int)(y + AllPrecomputations.rotateChipWheelBtnHeight / 2));

                nextButton = (ImageButton) getChildAt(i);
                // Both buttons start invisible; updateButtonVisibility shows them after showChips
                // finishes.
                nextButton.setVisibility(View.INVISIBLE);

            } else if (getChildAt(i).getId() == R.id.previous_btn) {

                getChildAt(i).setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        rotateWheel(true);
                    }
                });

                // Previous sits at -75 degrees, near the top end of the visible quarter, and
                // brings the chip at position index 0 to the centre.
                float angle = -75f;
                float x = (float) (centerX + getRadius() * 1.75d * Math.cos(Math.toRadians(angle)));
                float y = (float) (centerY + getRadius() * 1.75d * Math.sin(Math.toRadians(angle)));

                // Layout the button in its position
                getChildAt(i).layout(
                        (int)(x - AllPrecomputations.rotateChipWheelBtnWidth / 2),
                        (int)(y - AllPrecomputations.rotateChipWheelBtnHeight / 2),
                        (int)(x + AllPrecomputations.rotateChipWheelBtnWidth / 2),
                        (int)(y + AllPrecomputations.rotateChipWheelBtnHeight / 2));

                previousButton = (ImageButton) getChildAt(i);
                previousButton.setVisibility(View.INVISIBLE);

            } else if (getChildAt(i).getId() == R.id.chips_ring) {

                // -45 degrees is the middle of the visible quarter, the spot that the centred chip
                // occupies after the chips are revealed.
                float angle = -45f;
                float x = (float) (centerX + getRadius() * Math.cos(Math.toRadians(angle)));
                float y = (float) (centerY + getRadius() * Math.sin(Math.toRadians(angle)));

                getChildAt(i).layout(
                        (int) (x * 0.985 - AllPrecomputations.ringChipsDiameter / 2),
                        (int) (y * 1.008f - AllPrecomputations.ringChipsDiameter / 2),
                        (int) (x * 0.985 + AllPrecomputations.ringChipsDiameter / 2),
                        (int) (y * 1.008f + AllPrecomputations.ringChipsDiameter / 2));

                // The ring reference is kept from the first pass only, and the ring stays hidden
                // until a rotation or the reveal makes it visible.
                if (chipsRing == null) {
                    chipsRing = (RingImageView) getChildAt(i);
                    chipsRing.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Turns all chips one step, shrinks the chip leaving position index 1 and enlarges the chip
     * arriving there (index 2 when turning clockwise, index 0 when anticlockwise), and fades the
     * ring out and back in. If a move is already running or the view is locked, it only records
     * pendingBiggestChip.
     */
    public final void rotateWheel(final boolean anticlockwise) {
        if (!animating && !locked) {
            // With four chips the array holds 4 rotations, 2 scale-out, 2 scale-in and 2 ring
            // fades, 10 in all, so every slot is filled.
            ObjectAnimator[] objectAnimators = new ObjectAnimator[getChipViewsCount() + 4 + 2];

            int view = 0;
            for (int i = 0; i < getChildCount(); i++) {

                if (getChildAt(i) instanceof ChipView) {
                    objectAnimators[view++] = ((ChipView) getChildAt(i)).createRotateObjectAnimator(anticlockwise, false);

                    if (((ChipView) getChildAt(i)).getChipPositionIndex() == 1) {
                        objectAnimators[view++] = ((ChipView) getChildAt(i)).createUnCenteredChipScaleOutAnim()[0];
                        objectAnimators[view++] = ((ChipView) getChildAt(i)).createUnCenteredChipScaleOutAnim()[1];
                    } else if (((ChipView) getChildAt(i)).getChipPositionIndex() == 2 && !anticlockwise) {
                        objectAnimators[view++] = ((ChipView) getChildAt(i)).createCenteredChipScaleInAnim(false)[0];
                        objectAnimators[view++] = ((ChipView) getChildAt(i)).createCenteredChipScaleInAnim(false)[1];
                        // The arriving chip becomes selected immediately, before the animation
                        // plays, so the ring alpha computed below already uses the new chip.
                        setSelectedChip(((ChipView) getChildAt(i)).getChip());
                    } else if (((ChipView) getChildAt(i)).getChipPositionIndex() == 0 && anticlockwise) {
                        objectAnimators[view++] = ((ChipView) getChildAt(i)).createCenteredChipScaleInAnim(false)[0];
                        objectAnimators[view++] = ((ChipView) getChildAt(i)).createCenteredChipScaleInAnim(false)[1];
                        setSelectedChip(((ChipView) getChildAt(i)).getChip());
                    }
                }
            }

            // The ring only comes back, at alpha 1, if the new chip is affordable; otherwise it
            // fades in to 0 and stays invisible.
            final float accessibleAlpha = selectedChip.getValue() <= BalanceHandler.getInstance().getBalance() ?1 :0;

            chipsRing.setVisibility(View.VISIBLE);

            // This fade-in is delayed 333 ms, exactly the length of the fade-out in the next slot,
            // so the two alpha animators on the same ring run one after the other although the set
            // plays them together.
            objectAnimators[view] = ObjectAnimator
                    .ofFloat(chipsRing, "alpha", 0, accessibleAlpha)
                    .setDuration(333);

            objectAnimators[view].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            objectAnimators[view].setStartDelay(333);

            objectAnimators[view + 1] = ObjectAnimator
                    .ofFloat(chipsRing, "alpha", chipsRing.getAlpha(), 0)
                    .setDuration(333);

            objectAnimators[view + 1].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimators);

            animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animation) {
                    animation.removeAllListeners();
                }

                // A deferred hideChips takes priority over a pending biggest-chip search, and
                // neither runs while the chips are hiding.
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    if (!chipsHiding) {
                        updateGameControllers();
                        updateButtonVisibility();
                        if(onFinishHideChips){
                            onFinishHideChips = false;
                            hideChips();
                        }else if (pendingBiggestChip) {
                            pendingBiggestChip = false;
                            animateToBiggestAvailableChip();
                        }
                    }

                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                    // If the chip holding position index 3 is disabled, the button for the current
                    // direction is hidden as soon as the turn starts.
                    if (anticlockwise && !findChipAtPosition(3).isChipEnabled())
                        previousButton.setVisibility(View.INVISIBLE);
                    if (!anticlockwise && !findChipAtPosition(3).isChipEnabled())
                        nextButton.setVisibility(View.INVISIBLE);
                    animating = true;
                }
            });

            animatorSet.start();
        } else {
            pendingBiggestChip = true;
        }
    }

    /**
     * Betting controls stay enabled only while the selected chip's value does not exceed the
     * balance; an equal value counts as affordable.
     */
    public final void updateGameControllers() {
        if (selectedChip.getValue()>BalanceHandler.getInstance().getBalance()) {
            baccaratView.disableGameGameControllers();

        } else {
            baccaratView.enableGameControllers();
        }
    }

    /**
     * Each button is shown only when the chip it would bring to the centre is affordable: previous
     * uses index 0 and next uses index 2, matching rotateWheel, and both are GONE while hiding.
     */
    public final void updateButtonVisibility() {
        previousButton.setVisibility(findChipAtPosition(0).getValue() <= BalanceHandler.getInstance().getBalance() &&!chipsHiding? View.VISIBLE : View.GONE);
        nextButton.setVisibility(findChipAtPosition(2).getValue() <= BalanceHandler.getInstance().getBalance() &&!chipsHiding? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null when no chip has the given index; the callers in this class use the result
     * without a null check.
     */
    public final ChipView findChipAtPosition(int position) {
        ChipView[] chips = getWheelChips();
        for (ChipView chip : chips) {
            if (chip.getChipPositionIndex() == position) {
                return chip;
            }
        }
        return null;
    }

    public final boolean hasAffordableChip() {
        ChipView[] chips = getWheelChips();
        for (ChipView chip : chips) {
            // getWheelChips always returns four slots, so if there are fewer chip children the
            // trailing entries are null and are skipped here.
            if (chip != null) {
                if (chip.getValue() <= BalanceHandler.getInstance().getBalance()) return true;
            }
        }
        return false;
    }

    /**
     * Marks each chip enabled exactly when its chip value is at most the current balance.
     */
    public final void updateChipsEnabled() {
        ChipView[] chips = getWheelChips();
        for (ChipView chip : chips) {
            if (chip.getChip().getValue() > BalanceHandler.getInstance().getBalance() ) {
                chip.setIsChipEnabled(false);
            } else {
                chip.setIsChipEnabled(true);
            }
        }
    }

    public void setIsLocked(boolean locked) {
        this.locked = locked;

        // Unlocking replays a request stored while locked, unless an animation is running, in
        // which case that animation's end listener replays it.
        if (!locked && pendingBiggestChip && !animating) {
            pendingBiggestChip = false;
            animateToBiggestAvailableChip();
        }
    }

    /**
     * Keeps the current selection if it is affordable; otherwise it turns the wheel until the most
     * valuable affordable chip is centred, or disables betting when no chip is affordable. While
     * animating or locked, it only stores the request.
     */
    public void animateToBiggestAvailableChip() {
        if (!animating && !locked) {
            updateChipsEnabled();
            updateButtonVisibility();

            if(selectedChip.getValue() <= BalanceHandler.getInstance().getBalance()){
                this.chipsRing.setVisibility(VISIBLE);
                // Restores the ring that rotateWheel may have faded to 0 while the selected chip
                // was unaffordable.
                this.chipsRing.animate().alpha(1).start();
                this.baccaratView.enableGameControllers();
                return;
            }

            ChipView biggestAvailableChip = null;
            boolean hasAvail = false;
            for (ChipView chip : getWheelChips()) {
                // A chip qualifies if it is affordable and no other chip is both more valuable and
                // affordable; with a balance of 30 and chips of 5, 25, 100 and 500, the 5 fails
                // because of the 25, and the 25 is chosen.
                if (chip.getChip().getValue() <= BalanceHandler.getInstance().getBalance() && isSmallestAffordableChip(chip, BalanceHandler.getInstance().getBalance())) {
                    biggestAvailableChip = chip;
                    hasAvail = true;
                    break;
                }
            }

            if (!hasAvail) {
                this.chipsRing.setVisibility(INVISIBLE);
                baccaratView.disableGameGameControllers();
                updateButtonVisibility();
            } else {
                // Controls stay disabled during the turn; animateChipToCenter enables them again
                // when the chip reaches index 1.
                baccaratView.disableGameGameControllers();
                animateChipToCenter(biggestAvailableChip);
            }
        } else {
            pendingBiggestChip = true;
        }
    }

    /**
     * Returns false as soon as some chip is worth more than the checked one and still costs no
     * more than availableMoney, so true means no affordable chip beats it; the checked chip's own
     * affordability is tested by the caller.
     */
    public final boolean isSmallestAffordableChip(ChipView checkedChipView, long availableMoney) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ChipView) {
                if (checkedChipView.getChip().getValue() < ((ChipView) getChildAt(i)).getChip().getValue()
                        && ((ChipView) getChildAt(i)).getChip().getValue() <= availableMoney) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Turns every chip one step anticlockwise and, when that step ends, either finishes (the
     * target is at index 1) or calls itself for another step, so animating stays true across the
     * whole chain.
     */
    public final void animateChipToCenter(final ChipView chip) {
        ObjectAnimator[] objectAnimators = new ObjectAnimator[getChipViewsCount()];
        ChipView[] chips = getWheelChips();

        int view = 0;
        for (ChipView chipView : chips) {
            // Every chip gets the same rotation, so the four keep their spacing while the target
            // moves toward index 1.
            objectAnimators[view++] = chipView.createRotateObjectAnimator(true, true);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimators);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (chip.getChipPositionIndex() == 1) {
                    animating = false;
                    // The centred chip goes back to full size and the others to 0.9, the same
                    // scales that showChips gives the chips.
                    chip.setScaleX(1.0f);
                    chip.setScaleY(1.0f);
                    setSelectedChip(chip.getChip());
                    baccaratView.enableGameControllers();
                    // Raising the centred chip in the child order draws it above its neighbours.
                    bringChildToFront(chip);
                    for (ChipView chipView : getWheelChips()) {
                        if (!chipView.equals(chip)) {
                            chipView.setScaleX(0.9f);
                            chipView.setScaleY(0.9f);
                        }
                    }
                    updateButtonVisibility();
                    // As in rotateWheel, a deferred hide is served before a pending biggest-chip
                    // search.
                    if(onFinishHideChips){
                        onFinishHideChips = false;
                        hideChips();
                    }else if (pendingBiggestChip) {
                        pendingBiggestChip = false;
                        animateToBiggestAvailableChip();
                    }
                } else {
                    animateChipToCenter(chip);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                // Buttons are removed for the whole turn and come back only through
                // updateButtonVisibility at the end.
                nextButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
                super.onAnimationStart(animation);
            }
        });
        animatorSet.start();
    }

    /**
     * Collects the ChipView children in child order into a four-slot array; a fifth chip child
     * would not fit.
     */
    private ChipView[] getWheelChips() {
        ChipView[] chips = new ChipView[4];
        int view = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ChipView) {
                chips[view++] = (ChipView) getChildAt(i);
            }
        }
        return chips;
    }

    /**
     * Counts the ChipView children; the animator arrays in this class are sized with this count.
     */
    private int getChipViewsCount() {
        int result = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ChipView) {
                result++;
            }
        }
        return result;
    }

    public float getRadius() {
        return radius;
    }

    public void setBaccaratView(BaccaratView baccaratView) {
        this.baccaratView = baccaratView;
    }

    public void setChipsForCircular(List<Chip> chips, long availableMoney) {
        // The list is indexed by each view's chip index, so it must hold at least four chips; the
        // test is made on whatever is centred at index 1 now.
        if (chips.get(getCenteredChipAtWheel().getChipIndex()).getValue() > availableMoney) {
            // The centered chip is not affordable: assign the chips shifted by one position
            ChipView[] chipViews = getWheelChips();
            for (ChipView chipView : chipViews) {
                // Java's % keeps the sign, so position 0 gives -1 and is moved to 3; position 1
                // gives 0, so the centred chip receives the first chip in the list.
                int pos = (chipView.getChipPositionIndex() - 1) % 4;
                if (pos < 0) pos += 4;
                chipView.setChip(chips.get(pos));
                chipView.setIsChipEnabled(chipView.getValue() <= availableMoney);
            }
        } else {
            for (ChipView chipView : getWheelChips()) {
                chipView.setChip(chips.get(chipView.getChipIndex()));
                if (chipView.getValue() <= availableMoney) {
                    chipView.setIsChipEnabled(true);
                } else {
                    chipView.setIsChipEnabled(false);
                }
            }
        }
    }

    /**
     * Returns null if no chip has index 1; getCenteredChipWidth and getCenteredChipHeight use the
     * result directly.
     */
    private ChipView getCenteredChipAtWheel() {
        for (ChipView chipView : getWheelChips()) {
            if (chipView.getChipPositionIndex() == 1) {
                return chipView;
            }
        }
        return null;
    }

    /**
     * The centred chip's on-screen position is computed by UIUtils, and null is returned when no
     * chip has index 1.
     */
    public PointF getCenteredChipPos() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ChipView)
                if (((ChipView) getChildAt(i)).getChipPositionIndex() == 1)
                    return new PointF(UIUtils.getScreenX(getChildAt(i), 1), UIUtils.getScreenY(getChildAt(i), 1));
        }
        return null;
    }

    public float getCenteredChipWidth() {
        return getCenteredChipAtWheel().getWidth();
    }

    public float getCenteredChipHeight() {
        return getCenteredChipAtWheel().getHeight();
    }

    public PointF getCircleCenter() {
        return new PointF(centerX, centerY);
    }

    /**
     * Moves the ring to the end of the child order so it is drawn above the chips.
     */
    public void bringFrontChipsRing() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == R.id.chips_ring)
                bringChildToFront(getChildAt(i));
        }
    }

    private int getEnabledChipsCount() {
        int count = 0;
        for (ChipView chip : getWheelChips()) {
            if (chip.isChipEnabled()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stops the ring's repeating rotation if it has been created.
     */
    public void cancelRingAnim() {
        if (ringAnimator != null) {
            ringAnimator.cancel();
        }
    }

    /**
     * Slides the whole view out toward the bottom left, then resets every child and hides the ring
     * and buttons. If a wheel animation is running, it only sets onFinishHideChips so that
     * animation's end listener calls it again.
     */
    public void hideChips(){

        if(animating){
            onFinishHideChips = true;
            return;
        }

        for(int i = 0; i <getChildCount(); i++){
            // clearAnimation stops only view animations, not the ObjectAnimators used elsewhere,
            // which is why the call is deferred while animating.
            getChildAt(i).clearAnimation();
        }

        // Moving by the full width to the left and the full height down takes the quarter circle
        // fully out of its own bounds in 333 ms.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(this, "translationX", 0, -getWidth()).setDuration(333);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(this, "translationY", 0, getHeight()).setDuration(333);

        AnimatorSet chipsPut = new AnimatorSet();
        chipsPut.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        chipsPut.playTogether(translateX, translateY);
        chipsPut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                chipsHiding = true;
                if (QuickSettingsPrefs.isSoundsEnabled())BaccaratResources.getBaccaratSoundManager().playSound(65608);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for(int i = 0; i <getChildCount(); i++){
                    getChildAt(i).setTranslationY(0);
                    getChildAt(i).setTranslationX(0);
                    getChildAt(i).setScaleX(1);
                    getChildAt(i).setScaleY(1);
                    if(getChildAt(i) instanceof ChipView){
                        ChipView chipView = ((ChipView) getChildAt(i));
                        // Each chip's stored angle is moved half a turn; the reveal in showChips
                        // starts from these angles.
                        chipView.setCurrentAngle(chipView.getCurrentAngle() + 180);
                    }
                }
                // The group's own translation is reset at once, so the view is back in place but
                // shows nothing until showChips runs.
                setTranslationX(0);
                setTranslationY(0);
                if(ringAnimator!= null){
                    ringAnimator.cancel();
                }
                chipsRing.setVisibility(INVISIBLE);
                nextButton.setVisibility(INVISIBLE);
                previousButton.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        chipsPut.start();
    }

    /**
     * Unlocks the wheel, plays each chip's reveal animation, enlarges the chip at index 1 and
     * fades in the buttons and the ring. It returns the started set so callers can follow its
     * progress.
     */
    public AnimatorSet showChips(){
        // Unlocking can immediately run a stored biggest-chip request if no animation is running.
        setIsLocked(false);

        // With four chips this holds 4 reveals, 2 scale-in animators for the chip at index 1 and 3
        // alpha fades, 9 slots in all.
        ObjectAnimator[] animators = new ObjectAnimator[getChipViewsCount()+2+1+2];

        int j = 0;
        for(int i = 0; i<getChildCount(); i++){
            if(getChildAt(i) instanceof ChipView){
                animators[j++] = ((ChipView)getChildAt(i)).createChipsRevealAnimator();

                if(((ChipView) getChildAt(i)).getChipPositionIndex() == 1){
                    animators[j++] = ((ChipView) getChildAt(i)).createCenteredChipScaleInAnim(true)[0];
                    animators[j++] = ((ChipView) getChildAt(i)).createCenteredChipScaleInAnim(true)[1];
                    setSelectedChip(((ChipView) getChildAt(i)).getChip());
                }else{
                    ((ChipView)getChildAt(i)).setScaleX(0.9f);
                    ((ChipView)getChildAt(i)).setScaleY(0.9f);
                }
            }
        }

        animators[j++] = ObjectAnimator.ofFloat(nextButton,"alpha",0,1).setDuration(333);
        animators[j++] = ObjectAnimator.ofFloat(previousButton,"alpha",0,1).setDuration(333);
        animators[j++] = ObjectAnimator.ofFloat(chipsRing,"alpha",0,1).setDuration(333);

        // Only the ring fade, the last one added, is delayed 667 ms and carries the listener that
        // ends the reveal.
        animators[j-1].setStartDelay(667);
        animators[j-1].addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The ring is made visible only when at least one chip is affordable, so its alpha
                // can climb while it stays hidden.
                if(hasAffordableChip()) chipsRing.setVisibility(VISIBLE);
                setTranslationX(0);
                setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // chipsHiding must be cleared before updateButtonVisibility below, or both buttons
                // would stay GONE.
                chipsHiding = false;
                if(ringAnimator == null) {
                    // The ring rotation is created once, as a full turn every 10 seconds with a
                    // repeat count of -1 (ValueAnimator.INFINITE); hideChips and cancelRingAnim
                    // cancel it.
                    ringAnimator = ObjectAnimator.ofFloat(chipsRing, "rotation", 0, 360).setDuration(10000);
                    ringAnimator.setRepeatCount(-1);
                }
                for(int i = 0; i<getChildCount();i++)
                    if(getChildAt(i) instanceof ChipView)
                        if(((ChipView) getChildAt(i)).getChipPositionIndex() == 1) {
                            // The centred chip's screen position is passed to BaccaratView and the
                            // chip is selected again, so both hold what is now shown at index 1.
                            baccaratView.setCenteredChipPosition(UIUtils.getScreenX(getChildAt(i),1),UIUtils.getScreenY(getChildAt(i),1));
                            setSelectedChip(((ChipView) getChildAt(i)).getChip());
                            break;
                        }

                updateChipsEnabled();
                updateGameControllers();

                updateButtonVisibility();
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();

        return set;
    }

    /**
     * Every selection change passes through here so the local field and BaccaratView never differ.
     */
    private void setSelectedChip(Chip selectedChip) {
        this.selectedChip = selectedChip;
        baccaratView.setSelectedChip(selectedChip);
    }

    public boolean isOnFinishHideChips() {
        return onFinishHideChips;
    }

    /**
     * Lets callers queue or cancel a hide that runs when the current wheel animation ends.
     */
    public void setOnFinishHideChips(boolean onFinishHideChips) {
        this.onFinishHideChips = onFinishHideChips;
    }
}
