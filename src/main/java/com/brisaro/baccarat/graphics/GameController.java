/*
 * Draws one circular fast-bet button for the baccarat table and turns a completed tap on it into a
 * bet request. setControllerType and setRadius decide what onDraw paints, which is a letter label
 * or an icon plus a ring. setControllerBackGroundAndRing and setBaccaratView wire in the companion
 * views and the table view that onTouchEvent drives. A press grows the background and animates the
 * ring, and leaving the bounds, a cancel or a release shrinks them again. A release inside the
 * bounds is the only path to a bet, using either the selected chip or the jackpot amount.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brisaro.baccarat.BetUtilities;
import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;

import com.brisaro.baccarat.handlers.TableStatusHandler;
import unnamed.EaseInterpolator;

public class GameController extends View {

    /**
     * Paints the ring. Its stroke width comes from setRadius and its color is reset on every
     * onDraw by type and enabled state. Disabled FISH and FROG icons are also drawn through it, so
     * they take its alpha.
     */
    public Paint strokePaint;
    public Paint textPaint;

    /**
     * Reused on each frame to place the FISH, FROG or JACKPOT icon around the center, sized from
     * radius.
     */
    public RectF imageRect;
    /**
     * Set to the full view bounds at the end of each onDraw. Until the first draw it is all zeros,
     * so no point passes isPointInHitArea.
     */
    public RectF hitArea;

    public Constants.ControllType controllType;

    /**
     * Outer radius of the ring in pixels; it stays 0 until setRadius is called.
     */
    public float radius;

    public Rect textBounds;

    public BaccaratView baccaratView;

    public Bitmap fishBitmap;
    public Bitmap frogBitmap;
    public Bitmap jackpotBitmap;

    public GameControllerBackgroundView backgroundView;
    public ControllerRingView ringView;

    /**
     * True from ACTION_DOWN until the gesture leaves the bounds, is cancelled or is released. It
     * lets a gesture already in progress get past the locked-bet guard in onTouchEvent.
     */
    public boolean pressed = false;
    /**
     * Read only by onDraw to pick the ring and icon colors; onTouchEvent does not check it.
     */
    public boolean fastButtonsEnabled = true;

    public GameController(Context context) {
        super(context);
        initViews();
    }

    public GameController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GameController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Maps the type to the bet area number passed to BetUtilities.bettingTypeFor. FISH and BANKER
     * give 1, TIE gives 2, both pairs give 3, and PLAYER, FROG and JACKPOT fall to 0. FISH shares
     * 1 with BANKER, and the FISH/FROG flag passed beside it is what differs.
     */
    private int getControllBetArea() {
        switch (controllType) {
            case FISH:
            case BANKER:
                return 1;
            case TIE:
                return 2;
            case PAIR_BANKER:
            case PAIR_PLAYER:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Start delay in ms for this button's spin, so buttons started together turn one after
     * another: PLAYER 0, TIE 166, BANKER 333, FISH 500, PAIR_PLAYER and FROG 667, PAIR_BANKER and
     * JACKPOT 832.
     */
    private long getDelay() {
        switch (controllType) {
            case FISH:
                return 500;
            case BANKER:
                return 333;
            case TIE:
                return 166;
            case PAIR_PLAYER:
            case FROG:
                return 667;
            case PAIR_BANKER:
            case JACKPOT:
                return 832;
            default:
                return 0;
        }
    }

    /**
     * Called by every constructor, so the paints and reusable rects exist before any draw. The
     * second setTypeface call replaces the bold one, so the label uses the application's default
     * typeface.
     */
    public final void initViews() {

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.fast_buttons_text_color));
        Typeface boldFont = Typeface.create(
                Typeface.DEFAULT,
                Typeface.BOLD);
        textPaint.setTypeface(boldFont);
        strokePaint.setAlpha(255);
        textPaint.setAlpha(255);

        textPaint.setTypeface(CommonApplication.getInstance().getDefaultTypeface());

        textBounds = new Rect();

        imageRect = new RectF();

        hitArea = new RectF();


    }

    /**
     * Tests against hitArea, which holds the view's own bounds in local coordinates, the same
     * space as MotionEvent.getX and getY.
     */
    public final boolean isPointInHitArea(float x, float y) {
        return x > hitArea.left &&
                x <= hitArea.right &&
                y >= hitArea.top &&
                y <= hitArea.bottom;
    }

    /**
     * Dims both paints to alpha 50 of 255 and redraws. The label keeps that alpha because onDraw
     * never recolors textPaint, but onDraw's setColor replaces the ring's alpha with that of the
     * chosen color.
     */
    public void disableFastBtn() {
        fastButtonsEnabled = false;
        strokePaint.setAlpha(50);
        textPaint.setAlpha(50);
        invalidate();
    }

    /**
     * Restores full alpha and redraws; onDraw then picks the enabled ring color again.
     */
    public void enableFastBtn() {
        fastButtonsEnabled = true;
        strokePaint.setAlpha(255);
        textPaint.setAlpha(255);
        invalidate();
    }

    /**
     * Builds the animator but does not start it: a one-second spin from 360 back to 0 degrees,
     * delayed by getDelay, so the caller decides when to run it.
     */
    public ObjectAnimator getControllerRotateAnimator() {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 360, 0).setDuration(1000);
        rotateAnimator.setStartDelay(getDelay());
        rotateAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled spin snaps back upright and drops its listeners, so a reused
                // animator will not run this reset again.
                setRotation(0);
                super.onAnimationCancel(animation);
                animation.removeAllListeners();
            }
        });
        return rotateAnimator;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Also sets the ring width to about 9.8% of the radius, truncated to whole pixels. For
     * example, radius 100 gives 9.765, which is stored as 9.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        final double RADIUS_TO_STROKE_RATIO = 0.09765;
        strokePaint.setStrokeWidth((int) (radius * RADIUS_TO_STROKE_RATIO));
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    /**
     * Decodes only the icon this type needs. Drawing a FISH, FROG or JACKPOT button relies on this
     * call having run for that type.
     */
    public void setControllerType(Constants.ControllType controllerType) {
        this.controllType = controllerType;
        if (controllerType == Constants.ControllType.FISH) {
            fishBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_fish);
        } else if (controllerType == Constants.ControllType.FROG) {
            frogBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_frog);
        } else if (controllerType == Constants.ControllType.JACKPOT) {
            jackpotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_jackpot);
        }
    }

    public void setControllerBackGroundAndRing(GameControllerBackgroundView backgroundView, ControllerRingView ringView) {
        this.backgroundView = backgroundView;
        this.ringView = ringView;
    }

    public void setBaccaratView(BaccaratView baccaratView) {
        this.baccaratView = baccaratView;
    }

    /**
     * Switching on a null controllType throws, so setControllerType must be called before the
     * first draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (controllType) {
            case PLAYER:
                if (fastButtonsEnabled) {
                    strokePaint.setColor(getResources().getColor(R.color.player_text_color));
                } else {
                    strokePaint.setColor(getResources().getColor(R.color.player_text_color_disabled));
                }
                // Text height scales with the ring at 1.25 times the radius.
                textPaint.setTextSize(radius * 1.25f);
                textPaint.getTextBounds("P", 0, 1, textBounds);
                // Centers the label. x moves left by half the measured width and the baseline
                // drops by half the measured height, so a 100 x 100 view with 40 x 50 bounds
                // starts the text at x 30 with its baseline at 75.
                canvas.drawText("P", getWidth() / 2 - (textBounds.width() / 2), getHeight() / 2 + (textBounds.height() / 2), textPaint);
                break;
            case TIE:
                if (fastButtonsEnabled) {
                    strokePaint.setColor(getResources().getColor(R.color.tie_text_color));
                } else {
                    strokePaint.setColor(getResources().getColor(R.color.tie_text_color_disabled));
                }
                textPaint.setTextSize(radius * 1.25f);
                textPaint.getTextBounds("TIE", 0, 3, textBounds);
                canvas.drawText("TIE", getWidth() / 2 - (textBounds.width() / 2), getHeight() / 2 + (textBounds.height() / 2), textPaint);
                break;
            case BANKER:
                if (fastButtonsEnabled) {
                    strokePaint.setColor(getResources().getColor(R.color.banker_text_color));
                } else {
                    strokePaint.setColor(getResources().getColor(R.color.banker_text_color_disabled));
                }
                textPaint.setTextSize(radius * 1.25f);
                textPaint.getTextBounds("B", 0, 1, textBounds);
                canvas.drawText("B", getWidth() / 2 - (textBounds.width() / 2), getHeight() / 2 + (textBounds.height() / 2), textPaint);
                break;
            case PAIR_PLAYER:
                if (fastButtonsEnabled) {
                    strokePaint.setColor(getResources().getColor(R.color.player_text_color));
                } else {
                    strokePaint.setColor(getResources().getColor(R.color.player_text_color_disabled));
                }
                textPaint.setTextSize(radius * 1.25f);
                textPaint.getTextBounds("PP", 0, 2, textBounds);
                canvas.drawText("PP", getWidth() / 2 - (textBounds.width() / 2), getHeight() / 2 + (textBounds.height() / 2), textPaint);
                break;
            case PAIR_BANKER:
                if (fastButtonsEnabled) {
                    strokePaint.setColor(getResources().getColor(R.color.banker_text_color));
                } else {
                    strokePaint.setColor(getResources().getColor(R.color.banker_text_color_disabled));
                }
                textPaint.setTextSize(radius * 1.25f);
                textPaint.getTextBounds("PB", 0, 2, textBounds);
                canvas.drawText("PB", getWidth() / 2 - (textBounds.width() / 2), getHeight() / 2 + (textBounds.height() / 2), textPaint);
                break;
            case FISH:
                // The icon square spans 0.65 radius each way from the center. With radius 100 in a
                // 300 x 300 view it covers 85 to 215 on both axes.
                imageRect.set(getWidth() / 2 - radius * 0.65f, getHeight() / 2 - radius * 0.65f, getWidth() / 2 + radius * 0.65f, getHeight() / 2 + radius * 0.65f);
                if (fastButtonsEnabled) {
                    canvas.drawBitmap(fishBitmap, null, imageRect, null);
                    strokePaint.setColor(Color.parseColor("#88FFA500"));
                } else {
                    // The disabled icon is drawn through strokePaint, so it takes that paint's
                    // current alpha. The color set just after affects only the ring and later
                    // frames.
                    canvas.drawBitmap(fishBitmap, null, imageRect, strokePaint);
                    strokePaint.setColor(Color.parseColor("#33FFA500"));
                }

                break;
            case FROG:
                imageRect.set(getWidth() / 2 - radius * 0.65f, getHeight() / 2 - radius * 0.65f, getWidth() / 2 + radius * 0.65f, getHeight() / 2 + radius * 0.65f);
                if (fastButtonsEnabled) {
                    canvas.drawBitmap(frogBitmap, null, imageRect, null);
                    strokePaint.setColor(Color.parseColor("#8800C100"));
                } else {
                    canvas.drawBitmap(frogBitmap, null, imageRect, strokePaint);
                    strokePaint.setColor(Color.parseColor("#3300C100"));
                }

                break;
            case JACKPOT:
                // The jackpot icon rect sits higher, reaching 0.70 radius above the center and
                // 0.60 below. It has no separate disabled look.
                imageRect.set(getWidth() / 2 - radius * 0.65f, getHeight() / 2 - radius * 0.70f, getWidth() / 2 + radius * 0.65f, getHeight() / 2 + radius * 0.60f);
                canvas.drawBitmap(jackpotBitmap, null, imageRect, null);
                strokePaint.setColor(getResources().getColor(R.color.jackpot_fast_btn_color));
                break;
        }

        // Refreshed on each frame, so the hit area follows any size change after the next draw.
        hitArea.set(0, 0, getWidth(), getHeight());
        // The circle is inset by one stroke width, and a stroke is centered on its path. With
        // radius 100 and stroke 9, the outer edge lands at 95.5 and the inner edge at 86.5.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokePaint.getStrokeWidth(), strokePaint);
    }

    /**
     * Guards run before the action switch. Returning false for no seat or no betting means that,
     * on ACTION_DOWN, this view gets no further events of the gesture. The other guards return
     * true and swallow the gesture with no feedback. The casts assume the parent is a
     * GameControllerViewGroup and its parent a GameControllersHostView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!TableStatusHandler.getInstance().hasActiveSeat()) {
            return false;
        }

        if (!baccaratView.getUserCanBet()) {
            return false;
        }
        if (controllType == Constants.ControllType.JACKPOT && !((GameControllersHostView) getParent().getParent()).isJackPotEnabled()) {
            return true;
        }
        // Once a bet is locked, new presses are swallowed. A press already under way still passes,
        // so its move, cancel or up can reset the animations.
        if (baccaratView.hasAtLeastOneLockedBet() && !pressed) {
            return true;
        }
        if (!((GameControllerViewGroup) getParent()).isEnabled()) {
            return true;
        }

        switch (event.getAction()) {

            // Returning true keeps the rest of the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                backgroundView.scaleInPressedAnimation();
                ringView.animateRingAlphaAndRotate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    // Sliding out ends the press at once with the release animations, so coming
                    // back inside and lifting places no bet.
                    if (!isPointInHitArea(event.getX(), event.getY())) {
                        pressed = false;
                        backgroundView.scaleInFastAnimation();
                        ringView.hideRingWithAnim();
                        return false;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    backgroundView.scaleInFastAnimation();
                    ringView.hideRingWithAnim();
                }
                break;
            // A release outside the bounds only clears pressed and places no bet.
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    pressed = false;
                    if (isPointInHitArea(event.getX(), event.getY())) {

                        backgroundView.scaleInFastAnimation();
                        ringView.hideRingWithAnim();

                        // Checked again because a bet may lock while the button is held. The
                        // animations still reset, but no bet is sent.
                        if (baccaratView.hasAtLeastOneLockedBet()) {
                            return true;
                        }

                        // Other buttons float the selected chip's value and bet that chip's value
                        // cast to int for the active seat. The betting type is built from the bet
                        // area, whether this is FISH or FROG, and whether it is PAIR_BANKER.
                        if (controllType != Constants.ControllType.JACKPOT) {
                            ((GameControllerViewGroup) getParent()).addTextMoneyView(baccaratView.getSelectedChipValue());

                            baccaratView.requestBet((int) baccaratView.getSelectedChip().getValue(), TableStatusHandler.getInstance().getActiveSeat(), BetUtilities.bettingTypeFor(getControllBetArea(), controllType.equals(Constants.ControllType.FISH) || controllType.equals(Constants.ControllType.FROG), controllType == Constants.ControllType.PAIR_BANKER),
                                    BetUtilities.betPlacementType.FAST_BUTTONS);

                        } else {
                            // A jackpot bet uses the jackpot amount from TableStatusHandler
                            // instead of the chip, and the host's jackpot switch is checked again
                            // at release.
                            if (((GameControllersHostView) getParent().getParent()).isJackPotEnabled()) {
                                ((GameControllerViewGroup) getParent()).addTextMoneyView(TableStatusHandler.getInstance().getJackpotBetAmount());
                                baccaratView.requestBet(TableStatusHandler.getInstance().getJackpotBetAmount(), TableStatusHandler.getInstance().getActiveSeat(), BettingType.JACKPOT, BetUtilities.betPlacementType.FAST_BUTTONS);
                            }
                        }
                    }
                    return false;
                }
                break;
        }
        return false;
    }
}
