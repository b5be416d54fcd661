/*
 * A View that draws one betting chip bitmap placed on a circle inside its parent CircularBetView,
 * slides it between four slots on that circle, and starts a drag-to-bet gesture when touched. The
 * rotation and reveal animators drive the customRotate property, whose setter turns an angle in
 * radians into x and y on the circle using circleCenter and radius. setBaccaratView must therefore
 * run, with the view already inside its parent, before any of these animators play. Touch handling
 * passes each step of a drag to BaccaratView, which owns the dragged chip, the arcs and the bets.
 * Between events, lastBetArc remembers which arc the drag is in.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brisaro.common.interpolation.Easing.Ease;

import unnamed.BetTracker;
import com.brisaro.baccarat.handlers.TableStatusHandler;
import unnamed.EaseInterpolator;
import com.brisaro.baccarat.utilities.UIUtils;

public class ChipView
        extends View
{
    /**
     * Paint used only to draw the bitmap; dim and brighten change its alpha.
     */
    public Paint paint;
    public Chip chip;
    public int chipIndex;
    public PointF currentPosition;
    /**
     * Angle in degrees; the animators convert it to radians for customRotate. Changing it does not
     * move the view, because only setCustomRotate places it on screen.
     */
    public float currentAngle;
    public float initialAngle;
    public RectF bounds;
    /**
     * Scale used for the dragged chip's offset on ACTION_DOWN; it is reset to 1 at every
     * touch-down.
     */
    public float dragScale = 1f;

    public BaccaratView baccaratView;
    /**
     * The arc the current drag is in. A betting arc of -1 means none, which is how a fresh BetArc
     * reads in the touch handling.
     */
    public BetArc lastBetArc = new BetArc();
    /**
     * Slot 0 to 3 on the circle once set, and -1 until setChipPositionIndex runs; the rotation
     * animators update it when they end.
     */
    public int chipPositionIndex = -1;
    public boolean chipEnabled = true;
    /**
     * Filled in place by setBaccaratView from the parent's circle center; final, so the same
     * object is reused.
     */
    public final PointF circleCenter = new PointF();

    /**
     * Circle radius copied from the parent. It stays zero until setBaccaratView runs, and with
     * zero the chip's center would sit on circleCenter.
     */
    public float radius;

    //region Public Methods
    public ChipView(Context context) {
        super(context);
        this.initDrawing();
    }

    public ChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDrawing();
    }

    public ChipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initDrawing();
    }

    /**
     * Makes the chip partly transparent (alpha 76 of 255) and redraws; setIsChipEnabled calls it
     * when the chip is turned off.
     */
    public final void dim() {
        paint.setAlpha(76);
        invalidate();
    }

    public final void brighten() {
        paint.setAlpha(255);
        invalidate();
    }

    /**
     * Builds a 333 ms animator, without starting it, that slides the chip one 45-degree step along
     * the circle. Up moves the angle forward and the slot to the next index; down moves both back.
     * isSideLevelUp only drops the back-out easing, so the default interpolator applies instead.
     */
    public ObjectAnimator createRotateObjectAnimator(boolean up, boolean isSideLevelUp)
    {
        ObjectAnimator rotationAnim;

        if (up) {
            // Example: slot 3 at 135 degrees becomes 315 here, so the animation runs from 315 to
            // 360 and the listener then stores 360 with slot 0. ofFloat captures its values now,
            // so this jump is part of the animated range and the chip starts on the opposite side
            // of the circle.
            if (chipPositionIndex == 3) {
                setCurrentAngle(getCurrentAngle() + 180);
            }
            rotationAnim = ObjectAnimator.ofFloat(this, "customRotate", (float) Math.toRadians(getCurrentAngle()), (float) Math.toRadians(getCurrentAngle() + 45));

            rotationAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reads the angle when the animation ends and adds the step itself, since the
                    // animation only moves the view and never updates currentAngle.
                    setCurrentAngle(angleOf(ChipView.this) + 45);
                    // Wraps 3 back to 0, so the slots cycle 0, 1, 2, 3.
                    int newPos = (positionIndexOf(ChipView.this)+1) %4;
                    setChipPositionIndex(newPos);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        } else
        {
            rotationAnim = ObjectAnimator.ofFloat(this, "customRotate", (float) Math.toRadians(getCurrentAngle()), (float) Math.toRadians(getCurrentAngle() - 45));

            rotationAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setCurrentAngle(angleOf(ChipView.this)- 45);
                    // Mirror of the up wrap: from slot 0 at 360 degrees the step gives 315, this
                    // adds 180 for 495, and the slot becomes 3. Unlike the up case, the 180 is
                    // added after the animation, so only the stored angle changes and the drawn
                    // place stays.
                    if (positionIndexOf(ChipView.this) == 0) {
                        setCurrentAngle(getCurrentAngle() + 180);
                    }

                    int newPos = positionIndexOf(ChipView.this)-1;
                    // Slot 0 minus one wraps to 3.
                    newPos =  newPos >= 0? newPos:3;
                    setChipPositionIndex(newPos);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }

        rotationAnim.setDuration(333L);
        if (!isSideLevelUp)
            rotationAnim.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));

        return rotationAnim;
    }

    /**
     * Builds a 667 ms half-turn around the circle with back-out easing, and when it ends the
     * stored angle gains 180 degrees. The slot index is left unchanged.
     */
    public ObjectAnimator createChipsRevealAnimator() {
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(this, "customRotate", (float) Math.toRadians(this.getCurrentAngle()), (float) Math.toRadians(this.getCurrentAngle() + 180));
        rotationAnim.setDuration(667);
        rotationAnim.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));
        rotationAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setCurrentAngle(getCurrentAngle() + 180);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return  rotationAnim;
    }

    /**
     * An animation set to use to animate scaling out of the chips.
     * @return An array of animators
     */
    public ObjectAnimator[] createUnCenteredChipScaleOutAnim() {
        // Both animators come back unstarted, so the caller has to play them, for example together
        // in an AnimatorSet.
        ObjectAnimator[] animators = new ObjectAnimator[2];
        animators[0] = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.9f).setDuration(333L);
        animators[1] = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.9f).setDuration(333L);
        return animators;
    }

    /**
     * An animator set to scale a chip in when making a bet.
     * @param isSideLevelUp Whether to use the slower duration.
     * @return An array of animators
     */
    public ObjectAnimator[] createCenteredChipScaleInAnim(boolean isSideLevelUp) {
        // The duration is 333 ms normally and 667 ms with isSideLevelUp.
        ObjectAnimator[] animators = new ObjectAnimator[2];
        if (!isSideLevelUp) {
            animators[0] = ObjectAnimator.ofFloat(this, "scaleX", 0.9f, 1f).setDuration(333L);
            animators[1] = ObjectAnimator.ofFloat(this, "scaleY", 0.9f, 1f).setDuration(333L);
        } else {
            animators[0] = ObjectAnimator.ofFloat(this, "scaleX", 0.9f, 1f).setDuration(667L);
            animators[1] = ObjectAnimator.ofFloat(this, "scaleY", 0.9f, 1f).setDuration(667L);
        }

        // Only the X animator carries this listener, so the reordering in the parent happens when
        // animators[0] starts. It assumes the parent is a CircularBetView.
        animators[0].addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Raises this chip above its siblings so the growing chip is drawn on top.
                getParent().bringChildToFront(ChipView.this);
                ((CircularBetView)getParent()).bringFrontChipsRing();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });



        return animators;
    }

    public Chip getChip() {
        return this.chip;
    }

    public int getChipIndex() {
        return this.chipIndex;
    }

    public int getChipPositionIndex() {
        return this.chipPositionIndex;
    }

    public float getCurrentAngle() {
        return this.currentAngle;
    }

    public PointF getCurrentPosition() {
        return this.currentPosition;
    }

    public float getInitialAngle() {
        return this.initialAngle;
    }

    /**
     * Needs a chip set through setChip; with a null chip this throws NullPointerException.
     */
    public long getValue() {
        return this.getChip().getValue();
    }

    /**
     * @return Whether it will respond to touch events or not.
     */
    public boolean isChipEnabled() {
        return this.chipEnabled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(this.chip == null)) {
            // Drawn at the view's top-left with paint, so the alpha set by dim or brighten
            // applies.
            canvas.drawBitmap(this.chip.getImage(), 0f, 0f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true consumes the event while betting is closed or the chip is disabled, so no
        // drag starts.
        if (!baccaratView.getUserCanBet())
        {
            return true;
        }
        if (!chipEnabled)
        {
            return true;
        }

        switch (event.getAction())
        {
            // Returning true from ACTION_DOWN is what keeps the MOVE and UP events coming to this
            // view.
            case MotionEvent.ACTION_DOWN:
                dragScale = 1f;
                // A fresh BetArc, so a drag never starts inside the previous gesture's arc.
                this.lastBetArc = new BetArc();
                // Shifts this chip's screen point up and left by half its size to give the dragged
                // chip's starting place. setIsLocked(true) on the parent is released again on
                // ACTION_UP and ACTION_CANCEL.
                this.baccaratView.showChipToDrag(new PointF(UIUtils.getScreenX(this, 1f) - getWidth()*dragScale/2f, UIUtils.getScreenY(this, 1f) - getHeight()*dragScale/2f));
                ((CircularBetView)getParent()).setIsLocked(true);
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!this.baccaratView.getUserCanBet())
                {
                    return false;
                }

                // dragHeroSeat runs once per drag, on the first move that arrives.
                if (!baccaratView.isHeroSeatDragged()) {
                    this.baccaratView.dragHeroSeat();
                }

                // Close to this chip's own center the dragged chip is shown as a button.
                PointF heroSeatPosition = new PointF(UIUtils.getScreenX(this, 1f), UIUtils.getScreenY(this, 1f));
                // The threshold is one full chip width, for example 120 px for a 120 px chip. This
                // check runs on every move, so dragging back inside switches the chip back to a
                // button.
                if (MathUtils.distance(heroSeatPosition, this.baccaratView.getDraggedChipCenter(1f)) <= getWidth()*1f) {
                    this.baccaratView.convertChipToButton();
                } else {
                    this.baccaratView.convertChipToNotButton();
                }
                // Same starting place as ACTION_DOWN, plus the finger's offset from the chip's
                // middle. For example, width 100 and a touch at x 80 adds 30, so the dragged chip
                // follows the finger instead of jumping to this chip's spot.
                this.baccaratView.dragChip(new PointF(UIUtils.getScreenX(this, 1f) - getWidth()*1f/2f + (event.getX()* 1f - getWidth()*1f/2f),
                        UIUtils.getScreenY(this, 1f) - getHeight()*1f/2f + event.getY()* 1f - getHeight()*1f/2f));

                BetArc cpd = this.baccaratView.getDraggedChipPositionDetails();
                // A position only counts as a bet target when it lies on a betting arc and belongs
                // to the active seat. Anything else is treated as being outside every arc.
                if ((cpd == null) || (cpd.getBettingArc() == -1) || (cpd.getPlayerPos() == -1) || (cpd.getPlayerPos() != TableStatusHandler.getInstance().getActiveSeat())) {

                    // onArcExit fires once when leaving, because the remembered arc is reset to -1
                    // right after.
                    if (this.lastBetArc.getBettingArc() != -1)
                    {
                        this.baccaratView.onArcExit();
                        this.lastBetArc.resetArc();
                    }
                }
                else {
                    // A change of arc or of side-bet flag always counts as entering a new arc.
                    // Because && binds tighter than ||, a change of the pair-banker flag counts
                    // only on arc 3.
                    if ((cpd.getBettingArc() != this.lastBetArc.getBettingArc())
                            || (cpd.isSideBet() != this.lastBetArc.isSideBet())
                            || (cpd.isPairBanker() != this.lastBetArc.isPairBanker()) && (cpd.getBettingArc() == 3))
                    {
                        // Leaving the old arc is reported before entering the new one, so exit and
                        // enter calls stay paired.
                        if (this.lastBetArc.getBettingArc() != -1) {
                            this.baccaratView.onArcExit();
                        }

                        this.baccaratView.onArcEnter(cpd);
                    }
                    this.lastBetArc = cpd;
                }

                this.baccaratView.updateDraggedChipScale();
                // Same validity test as above: inside a valid arc the connecting curve is locked,
                // otherwise it keeps following the chip.
                if ((cpd != null) && (cpd.getBettingArc() != -1) && (cpd.getPlayerPos() == TableStatusHandler.getInstance().getActiveSeat())) {
                    this.baccaratView.lockDraggedBezier();
                } else
                {
                    this.baccaratView.updateDraggedBezier();
                }

                return true;

            case MotionEvent.ACTION_UP:

                // Dropped outside an arc: the chip animates back, and the seat is reset only if
                // nothing has been bet at the active seat yet. Dropped inside an arc: the
                // remembered arc is handed on to place the bet.
                if ((this.lastBetArc == null) || (this.lastBetArc.getBettingArc() == -1)) {
                    this.baccaratView.hideDraggedChipWithAnim();
                    if (BetTracker.getInstance().getTotalForPosition(TableStatusHandler.getInstance().getActiveSeat()) == 0) {
                        this.baccaratView.resetDraggedSeat();
                    }
                }  else {
                    this.baccaratView.finalizeLockedBet(this.lastBetArc);
                }

                // Both endings hide the curve and release the parent lock taken on ACTION_DOWN.
                this.baccaratView.hideDraggedBezier();
                ((CircularBetView)getParent()).setIsLocked(false);
                return false;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag places no bet and sends the chip back.
                if ((this.lastBetArc != null) && (this.lastBetArc.getBettingArc() != -1)) {
                    this.baccaratView.onArcExit();
                }
                this.lastBetArc = new BetArc();
                this.baccaratView.hideDraggedChipWithAnim();
                if (BetTracker.getInstance().getTotalForPosition(TableStatusHandler.getInstance().getActiveSeat()) == 0) {
                    this.baccaratView.resetDraggedSeat();
                }
                this.baccaratView.hideDraggedBezier();
                ((CircularBetView)getParent()).setIsLocked(false);
                return false;
        }
        // Any other action, such as an extra pointer, is not handled.
        return false;
    }

    /**
     * Must be called after the view is inside its CircularBetView parent, since it casts
     * getParent() and copies the circle center and radius that setCustomRotate uses.
     */
    public void setBaccaratView(BaccaratView baccaratView) {
        this.baccaratView = baccaratView;
        this.circleCenter.set( ((CircularBetView)getParent()).getCircleCenter().x, ((CircularBetView)getParent()).getCircleCenter().y);
        this.radius = ((CircularBetView)getParent()).getRadius();
    }

    public void setChip(Chip chip) {
        this.chip = chip;
        this.invalidate();
    }

    public void setChipIndex(int index) {
        this.chipIndex = index;
    }

    public void setChipPositionIndex(int chipPositionIndex) {
        this.chipPositionIndex = chipPositionIndex;
    }

    public void setCurrentAngle(float angle) {
        this.currentAngle = angle;
    }

    public void setCurrentPosition(PointF coords) {
        this.currentPosition = coords;
    }

    /**
     * Setter for the customRotate property the animators drive; rotation is in radians and places
     * the view's center on the circle. Example: center (500,500), radius 200, rotation 0 and width
     * 100 give x = 500 + 200 - 50 = 650. The radius products are truncated to int.
     */
    @SuppressWarnings("unused")
    public void setCustomRotate(float rotation)
    {
        setX(circleCenter.x + (int)(radius * Math.cos(rotation)) - getWidth() / 2);
        setY(circleCenter.y + (int)(radius * Math.sin(rotation)) - getHeight() / 2);
    }

    public void setInitialAngle(float angle) {
        this.initialAngle = angle;
    }

    public void setIsChipEnabled(boolean isChipEnabled) {
        // Does nothing when the state is unchanged, so repeated calls do not redraw.
        if (this.chipEnabled == isChipEnabled)
        {
            return;
        }
        this.chipEnabled = isChipEnabled;

        if (isChipEnabled)
        {
            this.brighten();
        } else
        {
            this.dim();
        }
    }
    //endregion

    public final void initDrawing()
    {
        this.paint = new Paint();
        this.bounds = new RectF();
    }

    /**
     * Static readers the animator listeners use to get the chip's state at the moment an animation
     * ends.
     */
    public static float angleOf(ChipView c)
    {
        return c.currentAngle;
    }

    public static int positionIndexOf(ChipView c)
    {
        return c.chipPositionIndex;
    }
}
