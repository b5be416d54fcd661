/*
 * Builds and drives one seat at a baccarat table. The seat is a FrameLayout whose children are
 * found by String tags: an idle badge, an avatar, a result text, a deal indicator, a wins counter,
 * and jackpot and winner badges, later joined by a deal/clear panel, a profile button and fast
 * chat boxes. onLayout places each tagged child around the seat centre using AllPrecomputations
 * radii, and it also binds fields such as avatarView, dealClearView, profileButton and
 * chatFastViews to those children, so methods that use them need a finished layout pass. State
 * changes like sitHeroAtPos, sitOtherPlayer, sitOutPlayer and makeItAvailableForHero switch these
 * children and call into BaccaratView, which setBaccaratView must supply; initSeatPosition must be
 * set before any move or snap. An endless animator feeds setCustomYtranslation to bob an idle
 * seat.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;
import com.brisaro.common.views.MyTextView;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.brisaro.baccarat.utilities.UIUtils;
import com.brisaro.baccarat.handlers.TableStatusHandler;
import unnamed.EaseInterpolator;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;
import com.brisaro.common.util.Utilities;

public class Seat extends FrameLayout {
    /**
     * Slots are filled by layoutChatBox from the digit at the end of each "chatBoxN" tag, so an
     * entry stays null until a chat box with that tag has been laid out; the five slots line up
     * with the five fastMessages.
     */
    public final TextView[] chatFastViews = new TextView[5];
    /**
     * Resting position of the seat, used as an absolute X/Y by forceSeatToInitialPosition,
     * resetToInitialPosition and getSeatGiftPosition, and as a translation target by
     * animateHeroSeatToInitPosition and cancelSeatYTranslation; every one of these dereferences
     * it, so it must be set first.
     */
    public PointF initSeatPosition;
    /**
     * Created in the constructor and re-read from the "seatIdle" child in onLayout, which yields
     * the same object.
     */
    public SeatIdle seatIdle;
    public int seatIndex;
    public FrameLayout winsCounterBadge;
    /**
     * Assigned only in onLayout when the "avatarView" child is first laid out, so it is null
     * before the first layout pass; after that it is the same object as mSeatsAvatarImageView.
     */
    public SeatsAvatarImageView avatarView;
    /**
     * Created by sitHeroAtPos or picked up from the "seatsDealClearView" child in onLayout; it
     * stays null on a seat where the hero never sat, and showDealClearView and hideDealClearView
     * need it non-null.
     */
    public SeatsDealClearView dealClearView;
    public MyTextView resultText;
    /**
     * Built in showChatFastBallonsAndProfileBtn and started only by hideChatRunnable.
     */
    public AnimatorSet chatHideSet;
    public BaccaratView baccaratView;
    public SeatsAvatarImageView mSeatsAvatarImageView;
    public TextView winsCounterText;
    public FrameLayout winnerBadge;
    public FrameLayout jackpotIndicator;
    public Button profileButton;
    public Context context;
    /**
     * This flag and the ones below make onLayout position their child on the first pass only, so a
     * later size change of the seat does not move that child.
     */
    public boolean seatIdleLaidOut;
    public boolean avatarLaidOut;
    public boolean resultTextLaidOut;
    public SeatGraphicsHandler graphicsHandler;
    /**
     * Alpha animator on dealImage; setDealIndicator cancels it before building the next one so two
     * fades never fight over the alpha.
     */
    public ObjectAnimator dealIndicatorAnimator;
    public ImageView dealImage;
    public boolean dealImageLaidOut;
    /**
     * heroMoveSet and the two translation animators are shared by both hero-move methods, which
     * lets animateHeroSeatToInitPosition cancel a move still in flight.
     */
    public AnimatorSet heroMoveSet;
    /**
     * Set by setDraggedPos and read by animateHeroSeatToDragAndDropPosition, which needs it to be
     * non-null.
     */
    public PointF draggedPosition;
    public ObjectAnimator translationYAnimator;
    public ObjectAnimator translationXAnimator;
    /**
     * Guards show and hide of the deal/clear panel so that each transition runs once;
     * hideDealClearView clears it before its callbacks run, so a second call during the hide does
     * nothing.
     */
    public boolean dealClearViewVisible = false;

    /**
     * Posted 3000 ms after the chat boxes appear, it plays the scale-down set and, once that ends,
     * hides the profile button and lets the avatar take hero clicks again;
     * forceHideChatFastMsgsAndProfileBtn removes it from the handler before it can run.
     */
    public final Runnable hideChatRunnable = new Runnable() {
        public void run() {
            // The listener is added again on every run, so the old ones are dropped first; without
            // this each show/hide cycle would stack another end callback.
            chatHideSet.removeAllListeners();
            chatHideSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    hideProfileButton();
                    avatarView.enableHeroClickListener();
                    super.onAnimationEnd(animation);
                }
            });
            chatHideSet.start();
        }
    };

    /**
     * Counts consecutive winning rounds; any round with win <= 0 sets it back to 0, and the badge
     * appears from 2 on.
     */
    public int winsCount = 0;

    /**
     * Replaced in the constructor by the per-seat list and shared with the avatar view; a chat
     * box's tag digit picks the message it sends.
     */
    public String[] fastMessages = new String[5];
    public boolean jackpotLaidOut;
    /**
     * Records the state the deal indicator was last driven to, so repeated setDealIndicator calls
     * with the same value start no animation.
     */
    public boolean dealIndicatorShown = false;
    /**
     * A Handler made with no looper argument posts to the looper of the thread that built the
     * seat; forceHideChatFastMsgsAndProfileBtn clears all of its pending work with
     * removeCallbacksAndMessages(null).
     */
    public final Handler handler = new Handler();
    /**
     * Held so that a forced hide can cancel a scale-up still in progress.
     */
    private AnimatorSet chatShowSet;

    /**
     * Builds every child except the deal/clear panel, the profile button and the chat boxes, tags
     * each for onLayout, and adds them at the end; later children draw above earlier ones, so the
     * winner badge starts topmost.
     */
    public Seat(Context context, int seatIndex, SeatGraphicsHandler graphicsHandler) {
        super(context);
        this.context = context;
        this.seatIndex = seatIndex;
        this.graphicsHandler = graphicsHandler;
        this.seatIdle = new SeatIdle(context, this, graphicsHandler);
        this.seatIdle.setTag("seatIdle");
        // Runs after seatIdle exists because setSeatBadgeClickable checks it; the click handler
        // reads baccaratView only when tapped, so setBaccaratView may come after construction.
        setSeatBadgeClickable(true);
        dealImage = new ImageView(context);
        dealImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dealImage.setBackgroundDrawable(graphicsHandler.getDealReadyDrawableImage(seatIndex));
        dealImage.setTag("dealImg");
        // Hidden until setDealIndicator(true) fades it in.
        dealImage.setVisibility(View.GONE);

        winsCounterBadge = new FrameLayout(context);
        winsCounterBadge.setTag("winsCounterBadgeFrameLayout");
        winsCounterBadge.setBackgroundDrawable(graphicsHandler.getSeatWinnerBadge());
        winsCounterBadge.setVisibility(View.GONE);
        // the counter text is created once the badge has its final size
        winsCounterBadge.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            // Fires on the badge's first bounds change. The text size is 35% of the badge height,
            // so with avatarSeatRadius 80 the badge is 72 px tall and the text is 25.2 px; until
            // this runs winsCounterText is null, which updateWinsCounter relies on not happening
            // once the count reaches 2.
            public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                winsCounterText = new TextView(context);
                winsCounterText.setX(0);
                winsCounterText.setY(0);
                winsCounterText.setTextColor(Color.BLACK);
                winsCounterText.setText("0");
                winsCounterText.setGravity(Gravity.CENTER);
                winsCounterText.setTypeface(winsCounterText.getTypeface(), Typeface.BOLD);
                winsCounterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getHeight() * 0.35f);
                LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
                winsCounterBadge.addView(winsCounterText, textParams);
                // Removing the listener makes a later relayout leave the single counter TextView
                // in place instead of adding another.
                winsCounterBadge.removeOnLayoutChangeListener(this);
            }
        });

        jackpotIndicator = new FrameLayout(context);
        jackpotIndicator.setTag("jackpotIndicatorFrameLayout");
        jackpotIndicator.setBackgroundDrawable(graphicsHandler.getJackPotSeatDrawable());
        jackpotIndicator.setVisibility(View.GONE);

        winnerBadge = new FrameLayout(context);
        winnerBadge.setTag("winnerBadgeFrameLayout");
        winnerBadge.setBackgroundDrawable(graphicsHandler.getWinnerBackgroundDrawable());
        winnerBadge.setVisibility(View.GONE);
        winnerBadge.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            // Sizes the label to 96% of the badge height; with avatarSeatRadius 80 onLayout gives
            // the badge a 44 px height, so the text is about 42 px; the listener then removes
            // itself so the label is created once.
            public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                TextView winnerTextView = new TextView(context);
                winnerTextView.setX(0);
                winnerTextView.setY(0);
                winnerTextView.setTextColor(Color.WHITE);
                winnerTextView.setText(R.string.winner);
                winnerTextView.setShadowLayer(1, 1, 0, Color.BLACK);
                winnerTextView.setGravity(Gravity.CENTER);
                winnerTextView.setTypeface(CommonApplication.getInstance().getDefaultTypeface());
                winnerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getHeight() * 0.96f);
                LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                winnerBadge.addView(winnerTextView, textParams);
                winnerBadge.removeOnLayoutChangeListener(this);
            }
        });

        // Uses getSeatIndex, which already holds the constructor argument at this point.
        fastMessages = FastMessages.getFastMessages(getContext(), getSeatIndex());
        this.mSeatsAvatarImageView = new SeatsAvatarImageView(context, this, graphicsHandler, fastMessages);
        this.mSeatsAvatarImageView.setTag("avatarView");
        this.mSeatsAvatarImageView.setAvatarPosition(seatIndex);
        this.resultText = new MyTextView(context);
        this.resultText.setTag("resultText");
        this.resultText.setGravity(Gravity.CENTER);
        this.resultText.setVisibility(GONE);

        // Each child added here carries a tag that one onLayout branch matches; avatarView is
        // added before resultText because the resultText branch reads avatarView's height during
        // the same pass.
        this.addView(seatIdle);
        this.addView(mSeatsAvatarImageView);
        this.addView(resultText);
        this.addView(dealImage);
        this.addView(winsCounterBadge);
        this.addView(jackpotIndicator);
        this.addView(winnerBadge);
    }

    /**
     * Returns a new bitmap with bmp1's size and config, drawing bmp1 and then bmp2 at the origin
     * on top of it, so any part of bmp2 beyond bmp1's bounds is cut off.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }

    /**
     * Animates translationX and translationY over 200 ms with a sine-out ease, from the current
     * getX/getY to draggedPosition, then closes any open chat boxes.
     */
    public void animateHeroSeatToDragAndDropPosition() {
        translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", new float[]{getX(), draggedPosition.x}).setDuration(200L);
        translationYAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{getY(), draggedPosition.y}).setDuration(200L);
        heroMoveSet = new AnimatorSet();
        heroMoveSet.playTogether(translationXAnimator, translationYAnimator);
        heroMoveSet.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        heroMoveSet.start();
        // false keeps the avatar's hero click listener off while the seat sits at the dragged
        // position.
        forceHideChatFastMsgsAndProfileBtn(false);
    }

    /**
     * Cancels any move still running so the two sets do not drive the same translation, then eases
     * from the current translation back to initSeatPosition over 200 ms; when it ends, gifts for
     * this seat are brought to front in the parent.
     */
    public void animateHeroSeatToInitPosition() {
        if (translationYAnimator != null) {
            translationYAnimator.cancel();
        }
        if (translationXAnimator != null) {
            translationXAnimator.cancel();
        }
        if (heroMoveSet != null) {
            // If the previous set is still running, cancelling it also fires the end listener an
            // earlier call attached, so the gifts are brought forward then too.
            heroMoveSet.cancel();
        }
        translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", new float[]{getTranslationX(), initSeatPosition.x}).setDuration(200L);
        translationYAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{getTranslationY(), initSeatPosition.y}).setDuration(200L);
        heroMoveSet = new AnimatorSet();
        heroMoveSet.playTogether(translationXAnimator, translationYAnimator);
        heroMoveSet.start();
        // Adding the listener right after start still catches the end, because the 200 ms set ends
        // on a later frame.
        heroMoveSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                getBaccaratView().getGiftHandler().bringGiftsToFront(getSeatIndex(), (FrameLayout) getParent());
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Stops the idle badge's own animations and the bob, leaving the seat at its resting Y.
     */
    public void cancelAllSeatAnims() {
        if (seatIdle != null) {
            seatIdle.cancelAllAnimations();
        }
        cancelSeatYTranslation();
    }

    public void cancelSeatYTranslation() {
        // Raising the flag first turns any bob frame that arrives before the cancel lands into a
        // no-op, so the snap below is not nudged again.
        yTranslationCancelled = true;
        setTranslationY(initSeatPosition.y);
        if (yTranslationAnimator != null) {
            yTranslationAnimator.cancel();
        }
    }

    /**
     * Lets BaccaratView handle the clear first, then hides the panel without asking for a deal.
     */
    public void clearIsClicked() {
        getBaccaratView().onHeroPressedClearButton();
        hideDealClearView(false);
    }

    /**
     * Hides the panel with withDeal set, so the deal is requested only after the avatar animation
     * ends.
     */
    public void dealIsClicked() {
        hideDealClearView(true);
    }

    /**
     * Unlike setSeatBadgeClickable(false) it checks for no null, so it needs seatIdle and its
     * badge to exist.
     */
    public void disableClickForSeat() {
        seatIdle.getSeatBadge().setOnClickListener(null);
    }

    /**
     * Returns a seat to the empty, requestable state without animation: the panel is hidden and
     * the seat snapped home, then gifts, avatar and wins counter are cleared, and
     * makeItAvailableForHero shows the idle badge and restarts the bob.
     */
    public void forceClearSeat() {
        forceHideDealClear();
        baccaratView.getGiftHandler().hideGiftsForSeat(getSeatIndex());
        hideAvatarInstant();
        resetWinsCounter();
        makeItAvailableForHero();
    }

    /**
     * Removing every pending message also drops a scheduled hideChatRunnable, so chatHideSet never
     * plays; chat boxes go straight to GONE. clickSeat true gives the avatar its hero click back,
     * as after a fast message is sent; false leaves it off, as while dragging.
     */
    public void forceHideChatFastMsgsAndProfileBtn(boolean clickSeat) {
        handler.removeCallbacksAndMessages(null);
        if (chatShowSet != null) {
            chatShowSet.cancel();
        }
        for (View chatFastView : chatFastViews) {
            if (chatFastView != null) {
                chatFastView.setVisibility(View.GONE);
            }
        }
        hideProfileButton();
        if (clickSeat) {
            avatarView.enableHeroClickListener();
        }
    }

    /**
     * An unanimated counterpart of hideDealClearView: the panel goes straight to GONE, the seat
     * snaps home and BaccaratView's dragged flag is cleared, but no deal is requested and the wins
     * badge is not brought back.
     */
    public void forceHideDealClear() {
        if (dealClearViewVisible) {
            dealClearView.setVisibility(View.GONE);
            resetToInitialPosition();
            dealClearViewVisible = false;
        }
    }

    /**
     * setX/setY set the translation that brings left + translation to the given value, so this
     * snaps the seat home without an animation.
     */
    public void forceSeatToInitialPosition() {
        this.setX(initSeatPosition.x);
        this.setY(initSeatPosition.y);
    }

    private BaccaratView getBaccaratView() {
        return baccaratView;
    }

    public boolean getIsDealClearViewVisible() {
        return dealClearViewVisible;
    }

    /**
     * @return the seatIndex
     */
    public int getPositionOfSeat() {
        return seatIndex;
    }

    public Bitmap getSeatAvatarBtmp() {
        // Reads avatarView, which needs a finished layout pass.
        return Utilities.copyBitmap(avatarView.getAvatarBitmap());
    }

    /**
     * Returns the child bound in onLayout, null before the first layout; getmSeatsAvatarImageView
     * returns the constructed instance, which is the same object after layout.
     */
    public SeatsAvatarImageView getSeatAvatarImageView() {
        return avatarView;
    }

    /**
     * Centres the gift vertically on the seat and places it at the avatar's left edge for seat 0
     * and at its right edge for the others. With initSeatPosition (100,200), a 300x300 seat,
     * avatarSeatRadius 80 and a 40x40 gift: seat 0 gives x 100+150-80-20 = 150, other seats
     * 100+150+80-20 = 310, and y 200+150-20 = 330 in both cases.
     */
    public PointF getSeatGiftPosition() {
        PointF seatGiftPos = new PointF();
        if (getSeatIndex() == 0) {
            seatGiftPos.x = initSeatPosition.x + getWidth() / 2 - AllPrecomputations.avatarSeatRadius - AllPrecomputations.giftWidth / 2.0f;
        } else {
            seatGiftPos.x = initSeatPosition.x + getWidth() / 2 + AllPrecomputations.avatarSeatRadius - AllPrecomputations.giftWidth / 2.0f;
        }
        seatGiftPos.y = initSeatPosition.y + getHeight() / 2 - AllPrecomputations.giftHeight / 2.0f;
        return seatGiftPos;
    }

    public SeatIdle getSeatIdle() {
        return seatIdle;
    }

    /**
     * @return the positionOfSeat
     */
    public int getSeatIndex() {
        return seatIndex;
    }

    public long getSeatPlayerId() {
        // The id comes from TableStatusHandler's state for this index; showWinnerBadge treats 0 as
        // an empty seat.
        return TableStatusHandler.getInstance().getSeatValue(getSeatIndex());
    }

    /**
     * Anchors a sent message one avatar radius beside the point that UIUtils.getScreenX/getScreenY
     * give for this seat, centred vertically on it. For seats 0 and 1, cos 180 is -1, so the
     * message's right edge ends at that x minus the radius; for all other seats, cos 0 is 1, so
     * its left edge starts at that x plus the radius.
     */
    public PointF getSentMsgPosOverSeat(TextView messageTextView) {
        PointF sentMessagePos = new PointF();
        if (getSeatIndex() == 0 || getSeatIndex() == 1) {
            sentMessagePos.x = (float) (UIUtils.getScreenX(this, 1.0f) + AllPrecomputations.avatarSeatRadius * Math.cos(Math.toRadians(180))) - messageTextView.getWidth();
            sentMessagePos.y = (float) (UIUtils.getScreenY(this, 1.0f) + AllPrecomputations.avatarSeatRadius * Math.sin(Math.toRadians(180)) - messageTextView.getHeight() / 2);
        } else {
            sentMessagePos.x = (float) (UIUtils.getScreenX(this, 1.0f) + AllPrecomputations.avatarSeatRadius * Math.cos(Math.toRadians(0)));
            sentMessagePos.y = (float) (UIUtils.getScreenY(this, 1.0f) + AllPrecomputations.avatarSeatRadius * Math.sin(Math.toRadians(0)) - messageTextView.getHeight() / 2);
        }
        return sentMessagePos;
    }

    public SeatsAvatarImageView getmSeatsAvatarImageView() {
        return mSeatsAvatarImageView;
    }

    /**
     * Does nothing unless the panel is showing. Otherwise it animates the avatar back over 455 ms
     * and, when that animation ends, asks BaccaratView for a deal if withDeal is true; meanwhile
     * the dragged seat is reset, the panel hides and the wins badge may return.
     */
    public void hideDealClearView(final boolean withDeal) {
        if (dealClearViewVisible) {
            dealClearView.cancelShowAnimation();
            dealClearViewVisible = false;

            avatarView.animateAvatar(455L).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (withDeal) {
                        getBaccaratView().requestDealForHero();
                    }
                }
            });
            getBaccaratView().resetDraggedSeat();
            dealClearView.hide();
            // Shows the badge only if it is GONE and the count is at least 2.
            showWinsCounterBadge();
        }
    }

    public void hideSeatGift() {
        baccaratView.getGiftHandler().hideGiftsForSeat(getSeatIndex());
    }

    /**
     * Order matters: the panel is closed without a deal before the bob starts, the badge becomes
     * tappable again, then the idle state shows while the avatar hides with animation.
     */
    public void makeItAvailableForHero() {
        if (getVisibility() != VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        hideDealClearView(false);
        startYTranslation();
        setSeatBadgeClickable(true);
        seatIdle.hideSeatProgressBar();
        seatIdle.show();
        avatarView.hideAvatar(true);
    }

    public void onIdleSeatRendered() {
        baccaratView.notifySeatsRenderedThread();
    }

    /**
     * Does not call the FrameLayout layout, so only children whose tag matches a branch here are
     * ever laid out. All coordinates are relative to this seat, around the centre (width/2,
     * height/2); avatarSeatRadius r sets most sizes. Children with a layout-once flag keep their
     * first bounds; the deal/clear panel, wins badge, winner badge, chat boxes and profile button
     * are placed again on every pass.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() != null) {
                if ((getChildAt(i).getTag().equals("seatIdle")) && !seatIdleLaidOut) {
                    //the coordinates are relative to parents coordinates
                    getChildAt(i).layout(0, 0, getWidth(), getHeight());
                    this.seatIdle = (SeatIdle) getChildAt(i);
                    this.seatIdleLaidOut = true;
                } else if ((getChildAt(i).getTag().equals("avatarView")) && !avatarLaidOut) {
                    // A 2r square centred on the seat; with a 300x300 seat and r = 80 the avatar
                    // gets (70,70,230,230).
                    getChildAt(i).layout((int) (getWidth() / 2 - AllPrecomputations.avatarSeatRadius), (int) (getHeight() / 2 - AllPrecomputations.avatarSeatRadius),
                            (int) (getWidth() / 2 + AllPrecomputations.avatarSeatRadius), (int) (getHeight() / 2 + AllPrecomputations.avatarSeatRadius));
                    this.avatarView = (SeatsAvatarImageView) getChildAt(i);
                    this.avatarLaidOut = true;
                } else if ((getChildAt(i).getTag().equals("resultText")) && !resultTextLaidOut) {
                    // Covers the lower half of the avatar square, from the centre line down to
                    // centre + r.
                    getChildAt(i).layout((int) (getWidth() / 2 - AllPrecomputations.avatarSeatRadius), (getHeight() / 2),
                            (int) (getWidth() / 2 + AllPrecomputations.avatarSeatRadius), (int) (getHeight() / 2 + AllPrecomputations.avatarSeatRadius));
                    this.resultText = (MyTextView) getChildAt(i);
                    this.resultTextLaidOut = true;
                    // avatarView was bound earlier in this pass because it precedes resultText
                    // among the children; the text is 10% of the avatar height, so with r = 80 it
                    // is 16 px.
                    this.resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, avatarView.getHeight() * 0.1f);
                } else if ((getChildAt(i).getTag().equals("dealImg")) && !dealImageLaidOut) {
                    // With r = 80 the image radius is 24 and its centre sits 73.6 px below the
                    // seat centre, giving (126,199,174,247) in a 300x300 seat.
                    int dealImageRadius = (int) (AllPrecomputations.avatarSeatRadius * 0.3f);
                    //the coordinates are relative to parents coordinates--> i layout it on the bottom center
                    getChildAt(i).layout(getWidth() / 2 - dealImageRadius, (int) (getHeight() / 2 + AllPrecomputations.avatarSeatRadius * 0.92f - dealImageRadius),
                            (getWidth() / 2 + dealImageRadius), (int) (getHeight() / 2 + AllPrecomputations.avatarSeatRadius * 0.92f + dealImageRadius));
                    this.dealImage = (ImageView) getChildAt(i);
                    this.dealImageLaidOut = true;
                } else if ((getChildAt(i).getTag().equals("seatsDealClearView"))) {
                    getChildAt(i).layout(0, 0, getWidth(), getHeight());
                    this.dealClearView = (SeatsDealClearView) getChildAt(i);
                } else if ((getChildAt(i).getTag().equals("winsCounterBadgeFrameLayout"))) {
                    // With r = 80 the badge radius is 36 and both offsets are 56; subtracting them
                    // puts the badge up and to the left of centre, at (58,58,130,130) in a 300x300
                    // seat.
                    int badgeRadius = (int) (0.46f * AllPrecomputations.avatarSeatRadius);
                    int xOffset = (int) (AllPrecomputations.avatarSeatRadius * Math.cos(Math.toRadians(45)));
                    int yOffset = (int) (AllPrecomputations.avatarSeatRadius * Math.sin(Math.toRadians(45)));
                    // WARNINING - math.sin,math.cos in opposite y axe so oposite + ->- and -->+ custom rotation
                    getChildAt(i).layout(getWidth() / 2 - xOffset - badgeRadius, getHeight() / 2 - yOffset - badgeRadius,
                            getWidth() / 2 - xOffset + badgeRadius, getHeight() / 2 - yOffset + badgeRadius);
                    this.winsCounterBadge = (FrameLayout) getChildAt(i);
                } else if ((getChildAt(i).getTag().equals("jackpotIndicatorFrameLayout")) && !jackpotLaidOut) {

                    // At 135 degrees the x offset is negative and the y offset positive, so
                    // subtracting them moves the indicator up and to the right; with r = 80 both
                    // radii are 21 and the offsets are -56 and 56.
                    int jackpotRadius = (int) (AllPrecomputations.avatarSeatRadius * 0.27f);
                    int jackpotTopOffset = (int) (jackpotRadius * 1.03f);
                    int xOffset = (int) (AllPrecomputations.avatarSeatRadius * Math.cos(Math.toRadians(135)));
                    int yOffset = (int) (AllPrecomputations.avatarSeatRadius * Math.sin(Math.toRadians(135)));
                    // WARNINING - math.sin,math.cos in opposite y axe so oposite + ->- and -->+ custom rotation
                    getChildAt(i).layout(getWidth() / 2 - xOffset - jackpotRadius, getHeight() / 2 - yOffset - jackpotTopOffset,
                            getWidth() / 2 - xOffset + jackpotRadius, getHeight() / 2 - yOffset + jackpotTopOffset);
                    this.jackpotIndicator = (FrameLayout) getChildAt(i);
                    this.jackpotLaidOut = true;
                } else if ((getChildAt(i).getTag().equals("winnerBadgeFrameLayout"))) {
                    // At 90 degrees the x offset truncates to 0 and the y offset is 0.65r, giving
                    // a wide strip above the centre; with r = 80 the half-width is 110 and the
                    // half-height 22, so a 300x300 seat gets (40,76,260,120).
                    int winnerBadgeRadius = (int) (AllPrecomputations.avatarSeatRadius * 1.38f);
                    int winnerBadgeTopOffset = (int) (winnerBadgeRadius * 0.2f);
                    int xOffset = (int) (AllPrecomputations.avatarSeatRadius * 0.65f * Math.cos(Math.toRadians(90)));
                    int yOffset = (int) (AllPrecomputations.avatarSeatRadius * 0.65f * Math.sin(Math.toRadians(90)));
                    // WARNINING - math.sin,math.cos in opposite y axe so oposite + ->- and -->+ custom rotation
                    getChildAt(i).layout(getWidth() / 2 - xOffset - winnerBadgeRadius, getHeight() / 2 - yOffset - winnerBadgeTopOffset,
                            getWidth() / 2 - xOffset + winnerBadgeRadius, getHeight() / 2 - yOffset + winnerBadgeTopOffset);
                    this.winnerBadge = (FrameLayout) getChildAt(i);
                } else if (getChildAt(i).getTag().toString().startsWith("chatBox")) {
                    // Chat boxes are placed on every pass, which also records each one in
                    // chatFastViews and sets its click handler.
                    layoutChatBox(getChildAt(i));
                } else if (getChildAt(i).getTag().toString().equals("profileBtn")) {
                    // A square of side 2 * profileBtnRadius centred on the seat.
                    getChildAt(i).layout((int) (getWidth() / 2 - AllPrecomputations.profileBtnRadius), (int) (getHeight() / 2 - AllPrecomputations.profileBtnRadius),
                            (int) (getWidth() / 2 + AllPrecomputations.profileBtnRadius), (int) (getHeight() / 2 + AllPrecomputations.profileBtnRadius));
                    profileButton = (Button) getChildAt(i);
                }
            }
        }
    }

    /**
     * Shakes the seat with two back-to-back left-right-left cycles on both axes at once, each of
     * the six steps lasting 12 to 24 ms, so one axis takes about 72 to 144 ms after startDelay.
     * Every getLoseShakeDistance call draws a new distance, so the swings differ from step to
     * step.
     */
    public void playSeatLoseShakeAnim(int startDelay) {
        ObjectAnimator xLeftShort = ObjectAnimator.ofFloat(this, "translationX", new float[]{getX(), (getX() - getLoseShakeDistance())}).setDuration(Utilities.randomInt(12, 24));
        ObjectAnimator xFullSwipe = ObjectAnimator.ofFloat(this, "translationX", new float[]{(getX() - getLoseShakeDistance()), (getX() + getLoseShakeDistance())}).setDuration(Utilities.randomInt(12, 24));
        ObjectAnimator xRightShort = ObjectAnimator.ofFloat(this, "translationX", new float[]{(getX() + getLoseShakeDistance()), getX()}).setDuration(Utilities.randomInt(12, 24));

        ObjectAnimator xLeftShort1 = ObjectAnimator.ofFloat(this, "translationX", new float[]{getX(), (getX() - getLoseShakeDistance())}).setDuration(Utilities.randomInt(12, 24));
        ObjectAnimator xFullSwipe1 = ObjectAnimator.ofFloat(this, "translationX", new float[]{(getX() - getLoseShakeDistance()), (getX() + getLoseShakeDistance())}).setDuration(Utilities.randomInt(12, 24));
        ObjectAnimator xRightShort1 = ObjectAnimator.ofFloat(this, "translationX", new float[]{(getX() + getLoseShakeDistance()), getX()}).setDuration(Utilities.randomInt(12, 24));

        ObjectAnimator yLeftShort = ObjectAnimator.ofFloat(this, "translationY", new float[]{getY(), (getY() - getLoseShakeDistance())}).setDuration(Utilities.randomInt(12, 24));
        ObjectAnimator yFullSwipe = ObjectAnimator.ofFloat(this, "translationY", new float[]{(getY() - getLoseShakeDistance()), (getY() + getLoseShakeDistance())}).setDuration(Utilities.randomInt(12, 24));
        ObjectAnimator yRightShort = ObjectAnimator.ofFloat(this, "translationY", new float[]{(getY() + getLoseShakeDistance()), getY()}).setDuration(Utilities.randomInt(12, 24));

        ObjectAnimator yLeftShort1 = ObjectAnimator.ofFloat(this, "translationY", new float[]{getY(), (getY() - getLoseShakeDistance())}).setDuration(Utilities.randomInt(12, 24));
        ObjectAnimator yFullSwipe1 = ObjectAnimator.ofFloat(this, "translationY", new float[]{(getY() - getLoseShakeDistance()), (getY() + getLoseShakeDistance())}).setDuration(Utilities.randomInt(12, 24));
        ObjectAnimator yRightShort1 = ObjectAnimator.ofFloat(this, "translationY", new float[]{(getY() + getLoseShakeDistance()), getY()}).setDuration(Utilities.randomInt(12, 24));

        AnimatorSet totalShake = new AnimatorSet();

        AnimatorSet xAnimatorSet = new AnimatorSet();
        AnimatorSet yAnimatorSet = new AnimatorSet();
        xAnimatorSet.playSequentially(xLeftShort, xFullSwipe, xRightShort, xLeftShort1, xFullSwipe1, xRightShort1);
        yAnimatorSet.playSequentially(yLeftShort, yFullSwipe, yRightShort, yLeftShort1, yFullSwipe1, yRightShort1);
        totalShake.playTogether(xAnimatorSet, yAnimatorSet);
        totalShake.setStartDelay(startDelay);
        totalShake.start();
    }

    public void removeChatFastBoxes() {
        // Walking from the last child down keeps removals from shifting the children not yet
        // visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getTag().toString().startsWith("chatBox")) {
                removeView(getChildAt(i));
            }
        }

    }

    /**
     * Hides the badge at once, where updateWinsCounter and sitOutPlayer fade it out instead.
     */
    public void resetWinsCounter() {
        winsCount = 0;
        hideWinsCounterBadge();
    }

    public void setBaccaratView(BaccaratView view) {
        this.baccaratView = view;
    }

    /**
     * Acts only when the requested state differs from dealIndicatorShown. Showing fades the image
     * from 0 to 1 in 133 ms and makes it visible as the fade starts; hiding fades it from 1 to 0
     * in 133 ms and leaves it at alpha 0 rather than GONE.
     */
    public void setDealIndicator(boolean shouldBeShown) {
        if (shouldBeShown) {
            if (!dealIndicatorShown) {
                if (dealIndicatorAnimator != null) {
                    dealIndicatorAnimator.cancel();
                }
                dealIndicatorShown = true;
                dealIndicatorAnimator = ObjectAnimator.ofFloat(dealImage, "alpha", new float[]{0, 1}).setDuration(133);
                dealIndicatorAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_IN));
                dealIndicatorAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        dealImage.setVisibility(View.VISIBLE);

                        super.onAnimationStart(animation);
                    }

                });
                dealIndicatorAnimator.start();
                // The image's parent is this seat; moving it to the end of the child list draws it
                // above the avatar.
                dealImage.getParent().bringChildToFront(dealImage);
            }
        } else {
            if (dealIndicatorShown) {
                if (dealIndicatorAnimator != null) {
                    dealIndicatorAnimator.cancel();
                }
                dealIndicatorShown = false;
                dealIndicatorAnimator = ObjectAnimator.ofFloat(dealImage, "alpha", new float[]{1, 0}).setDuration(133);
                dealIndicatorAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
                dealIndicatorAnimator.start();
            }
        }

    }

    public void setDraggedPos(PointF draggedPosition) {
        this.draggedPosition = draggedPosition;
    }

    /**
     * @param seatInitialPosition the position to set
     */
    public void setInitSeatPosition(PointF seatInitialPosition) {
        this.initSeatPosition = seatInitialPosition;
    }

    public void setPlayerAvatar(Bitmap imgBmp) {
        avatarView.setAvatarBitmap(imgBmp);
    }

    /**
     * With true, a tap on the idle badge asks BaccaratView for this seat index, and seatIdle moves
     * to the top so the badge receives touches; false removes the listener. Both do nothing while
     * seatIdle or its badge is missing.
     */
    public void setSeatBadgeClickable(boolean shouldBeClickable) {
        if (seatIdle != null && seatIdle.getSeatBadge() != null) {
            if (shouldBeClickable) {
                seatIdle.getSeatBadge().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getBaccaratView().requestSeat(getSeatIndex());
                    }
                });
                seatIdle.getParent().bringChildToFront(seatIdle);
            } else {
                seatIdle.getSeatBadge().setOnClickListener(null);
            }
        }
    }

    public void setSeatEmpty() {
        // The idle state is updated with false here and with true in sitHeroAtPos.
        seatIdle.updateSeatState(false);
    }

    public void setSeatToWaitingRequestFromServer() {
        seatIdle.showSeatProgressBar();
    }

    /**
     * With chat disabled, the tap opens the player's profile directly. Otherwise the profile
     * button (bound in onLayout) appears and each chat box scales up from 0 with a 50 ms stagger
     * by slot index, while a matching hide set runs in reverse stagger; slot 0 starts at 0 ms and
     * hides after 200 ms, and slot 4 starts at 200 ms and hides at once. The avatar loses its
     * click until the boxes close.
     */
    public void showChatFastBallonsAndProfileBtn() {
        if (!baccaratView.isChatEnabled()) {
            baccaratView.showProfile(getSeatPlayerId());
        } else {
            profileButton.setVisibility(View.VISIBLE);
            final List<Animator> fastChatsAnimatorList = new ArrayList<Animator>();
            final List<Animator> fastChatsAnimatorListHide = new ArrayList<Animator>();
            for (final TextView chatView : chatFastViews) {
                if (chatView != null) {
                    bringChildToFront(chatView);

                    ObjectAnimator chatScaleXAnimator = ObjectAnimator.ofFloat(chatView, "scaleX", new float[]{0, 1}).setDuration(333);
                    ObjectAnimator chatScaleYAnimator = ObjectAnimator.ofFloat(chatView, "scaleY", new float[]{0, 1}).setDuration(333);
                    // indexOf finds the view's own slot because Views compare by identity, so the
                    // stagger follows the slot and not the loop position.
                    chatScaleXAnimator.setStartDelay(Arrays.asList(chatFastViews).indexOf(chatView) * 50);
                    chatScaleYAnimator.setStartDelay(Arrays.asList(chatFastViews).indexOf(chatView) * 50);
                    chatScaleXAnimator.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));
                    chatScaleYAnimator.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));
                    chatScaleXAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The box becomes visible only when its delayed scale-up starts, so it
                            // does not appear at full size while waiting.
                            chatView.setVisibility(VISIBLE);
                            super.onAnimationStart(animation);
                        }
                    });

                    fastChatsAnimatorList.add(chatScaleXAnimator);
                    fastChatsAnimatorList.add(chatScaleYAnimator);

                    ObjectAnimator scaleXHideAnimator = ObjectAnimator.ofFloat(chatView, "scaleX", new float[]{1, 0}).setDuration(333);
                    ObjectAnimator scaleYHideAnimator = ObjectAnimator.ofFloat(chatView, "scaleY", new float[]{1, 0}).setDuration(333);
                    scaleXHideAnimator.setStartDelay((chatFastViews.length - 1 - Arrays.asList(chatFastViews).indexOf(chatView)) * 50);
                    scaleYHideAnimator.setStartDelay((chatFastViews.length - 1 - Arrays.asList(chatFastViews).indexOf(chatView)) * 50);
                    scaleXHideAnimator.setInterpolator(new EaseInterpolator(Ease.BACK_IN));
                    scaleYHideAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_IN));

                    fastChatsAnimatorListHide.add(scaleXHideAnimator);
                    fastChatsAnimatorListHide.add(scaleYHideAnimator);
                }
            }
            // Nothing is scheduled when no chat box has been laid out yet.
            if (fastChatsAnimatorList.size() > 0) {
                baccaratView.getChatHandler().clearSeat(getSeatIndex());
                AnimatorSet chatViewsSet = new AnimatorSet();
                ObjectAnimator temp[] = new ObjectAnimator[fastChatsAnimatorList.size()];
                temp = fastChatsAnimatorList.toArray(temp);
                fastChatsAnimatorList.clear();
                chatViewsSet.playTogether(temp);
                chatViewsSet.start();
                chatShowSet = chatViewsSet;
                Collections.reverse(fastChatsAnimatorListHide);
                chatHideSet = new AnimatorSet();

                // The list was cleared above, so this array has length 0, and toArray then returns
                // a new array sized to the hide list.
                ObjectAnimator tempHide[] = new ObjectAnimator[fastChatsAnimatorList.size()];
                tempHide = fastChatsAnimatorListHide.toArray(tempHide);
                fastChatsAnimatorListHide.clear();
                chatHideSet.playTogether(tempHide);
                // Closes the boxes after 3 seconds unless a forced hide removes this callback
                // first.
                handler.postDelayed(hideChatRunnable, 3000L);
                avatarView.removeClickListener();
            }
        }
    }

    /**
     * Does nothing if the panel is already showing. Otherwise it hides the avatar, shows the
     * panel, tells BaccaratView the hero seat is being dragged, and hides gifts, the wins badge,
     * the jackpot indicator and the deal indicator. dealClearView must exist, which sitHeroAtPos
     * ensures.
     */
    public void showDealClearView() {
        if (!dealClearViewVisible) {
            dealClearView.cancelHideAnimation();
            dealClearViewVisible = true;
            avatarView.hideAvatar(true);
            dealClearView.show();
            getBaccaratView().dragHeroSeat();
            baccaratView.getGiftHandler().hideGiftsForSeat(getSeatIndex());
            fadeOutWinsCounterBadge();
            hideJackpotIndicator();
            setDealIndicator(false);
        }
    }

    public void showJackpotIndicator() {
        jackpotIndicator.setVisibility(View.VISIBLE);
    }

    public void showPlayerProfile() {
        baccaratView.showProfile(getSeatPlayerId());
    }

    /**
     * A zero or negative prize hides the badge, and an empty seat (player id 0) shows nothing.
     * Otherwise the badge flips in from scaleX -3 to 1 over 333 ms while scaleY rises to 1 in 83
     * ms, sparkles start when that ends, and a separate fade out starts at 2600 ms, lasts 533 ms
     * and ends with the badge GONE about 3.1 s after the call.
     */
    public void showWinnerBadge(final long winningPrice) {
        if (winningPrice <= 0) {
            hideWinnerBadge();
            return;
        }
        if (getSeatPlayerId() == 0) {
            return;
        }
        // The alpha is reset to 1 because the previous showing faded it to 0.
        winnerBadge.setAlpha(1);
        winnerBadge.setVisibility(View.VISIBLE);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(winnerBadge, "scaleX", new float[]{-3, 1}).setDuration(333);
        xAnimator.setInterpolator(new EaseInterpolator(Ease.BACK_OUT));
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(winnerBadge, "scaleY", new float[]{0, 1}).setDuration(83);
        yAnimator.setInterpolator(new EaseInterpolator(Ease.BACK_IN));
        AnimatorSet showAnimationSet = new AnimatorSet();
        showAnimationSet.playTogether(xAnimator, yAnimator);
        showAnimationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the set is cancelled, so sparkles spawn in that
                // case as well.
                spawnSparkles();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        showAnimationSet.start();
        ObjectAnimator winnerTextAnimation = ObjectAnimator.ofFloat(winnerBadge, "alpha", new float[]{1, 0}).setDuration(533);
        winnerTextAnimation.setStartDelay(2600);
        winnerTextAnimation.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        winnerTextAnimation.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                winnerBadge.setVisibility(View.GONE);
            }


        });
        winnerTextAnimation.start();
    }

    /**
     * Seats the hero: the deal indicator flag is cleared, the avatar animates in as the hero's,
     * and the sound plays only when enabled in QuickSettingsPrefs. The deal/clear panel is added
     * only if no child already has its tag, so sitting again reuses it; the bob is stopped last so
     * the hero seat rests at its starting Y.
     */
    public void sitHeroAtPos(Bitmap imgBmp) {
        if (getVisibility() != VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // Only the flag is cleared, so the next setDealIndicator(true) fades the image in again.
        setIsDealShown(false);
        seatIdle.hideSeatProgressBar();
        avatarView.setAvatarBitmap(imgBmp);
        avatarView.setIsHeroAvatar(true);
        seatIdle.updateSeatState(true);
        avatarView.animateAvatar(200L);
        if (QuickSettingsPrefs.isSoundsEnabled()) {
            BaccaratResources.getBaccaratSoundManager().playSound(65607);
        }
        boolean dealClearAdd = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag().toString().equals("seatsDealClearView")) {
                dealClearAdd = true;
                break;
            }
        }
        if (!dealClearAdd) {
            dealClearView = new SeatsDealClearView(context, this, graphicsHandler);
            dealClearView.setTag("seatsDealClearView");
            dealClearView.setVisibility(View.GONE);
            addView(dealClearView);
        }
        cancelSeatYTranslation();
    }

    /**
     * Seats another player: the idle badge and wins counter go away, the bob stops, the avatar
     * animates in as a non-hero avatar, and the badge stops taking taps.
     */
    public void sitOtherPlayer(Bitmap imgBmp) {
        setIsDealShown(false);
        resetWinsCounter();
        cancelSeatYTranslation();
        seatIdle.cancelAllAnimations();
        seatIdle.setVisibility(View.GONE);
        if (getVisibility() != VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        avatarView.setAvatarBitmap(imgBmp);
        avatarView.setIsHeroAvatar(false);
        avatarView.animateAvatar(200L);
        setSeatBadgeClickable(false);
    }

    /**
     * With animated true the avatar hides with animation and the deal/clear panel is removed; with
     * animated false the whole seat goes GONE, but only while the table has an active seat. In
     * every case the wins count resets with a fade, jackpot and winner badges hide, and the
     * profile button and chat boxes are removed from last child to first.
     */
    public void sitOutPlayer(boolean animated) {
        avatarView.hideAvatar(animated);
        seatIdle.cancelAllAnimations();
        if (!animated && TableStatusHandler.getInstance().hasActiveSeat()) {
            setVisibility(View.GONE);
        } else {
            if (animated) {
                removeView(dealClearView);
            }
        }
        winsCount = 0;
        fadeOutWinsCounterBadge();
        hideJackpotIndicator();
        hideWinnerBadge();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if ((getChildAt(i).getTag() != null) && (getChildAt(i).getTag().toString().equals("profileBtn") || getChildAt(i).getTag().toString().startsWith("chatBox"))) {
                removeView(getChildAt(i));
            }
        }
    }

    /**
     * A positive amount shows as "+250" in green; zero shows "0" and a negative amount such as
     * "-100" shows in red. The text fades in after 1200 ms over 333 ms, holds 3000 ms, then fades
     * out over 555 ms, so it is GONE about 5.1 s after the call.
     */
    public void startResultTextAnim(long resultMoney) {
        resultText.setText((resultMoney > 0 ? "+" : "") + resultMoney);
        resultText.setTextColor(resultMoney > 0 ? Color.GREEN : Color.RED);
        // A zero-length animator sets alpha to 0 before the view turns visible, so the text never
        // flashes at full opacity during the 1200 ms delay.
        ObjectAnimator.ofFloat(resultText, "alpha", new float[]{0f}).setDuration(0).start();
        resultText.setVisibility(View.VISIBLE);
        AnimatorSet resultAnim = new AnimatorSet();
        ObjectAnimator a1 = ObjectAnimator.ofFloat(resultText, "alpha", new float[]{0f, 1f}).setDuration(333);
        a1.setStartDelay(1200);
        a1.setInterpolator(new EaseInterpolator(Ease.SINE_IN));
        ObjectAnimator a2 = ObjectAnimator.ofFloat(resultText, "alpha", new float[]{1f, 0f}).setDuration(555);
        a2.setStartDelay(3000);
        a2.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        a2.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resultText.setVisibility(View.GONE);
            }


        });
        resultAnim.playSequentially(a1, a2);
        resultAnim.start();
    }

    /**
     * A first win only counts; the second sets the text to "2" and fades the badge in, and later
     * wins update the text while the badge stays up, because showWinsCounterBadge only acts from
     * GONE. A loss or zero win resets the count and fades the badge.
     */
    public void updateWinsCounter(long win) {
        if (win <= 0) {
            winsCount = 0;
            fadeOutWinsCounterBadge();
        } else {
            winsCount++;
            if (winsCount >= 2) {
                winsCounterText.setText("" + winsCount);
                showWinsCounterBadge();
            }
        }
    }

    /**
     * clearAnimation stops only a View Animation, not an Animator; the fade always starts from
     * full alpha over 533 ms and leaves the badge GONE, even if it was already hidden.
     */
    public final void fadeOutWinsCounterBadge() {
        winsCounterBadge.clearAnimation();
        ObjectAnimator a2 = ObjectAnimator.ofFloat(winsCounterBadge, "alpha", new float[]{1f, 0f}).setDuration(533);
        a2.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        a2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                winsCounterBadge.setVisibility(View.GONE);
            }
        });
        a2.start();
    }

    public final void hideAvatarInstant() {
        // avatarView is null before the first layout pass, hence the check.
        if (avatarView != null) {
            avatarView.hideAvatarWithoutAnimation();
        }
    }

    public final void hideJackpotIndicator() {
        jackpotIndicator.setVisibility(View.GONE);
    }

    public final void hideProfileButton() {
        if (profileButton != null) {
            profileButton.setVisibility(GONE);
        }
    }

    public final void hideWinnerBadge() {
        winnerBadge.setVisibility(View.GONE);
    }

    public final void hideWinsCounterBadge() {
        winsCounterBadge.setVisibility(GONE);
    }

    // Places a fast chat box around the seat; the side depends on the seat index.
    public final void layoutChatBox(final View chatBox) {
        if (getSeatIndex() == 0) {
            if (chatBox.getTag().equals("chatBox0")) {
                // The int cast truncates chatBoxRadius before the multiplication, not the product.
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(270)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(270)));
                chatBox.layout((int) (chatBoxX - chatBox.getMeasuredWidth() / 2), (int) (chatBoxY - chatBox.getMeasuredHeight()),
                        (int) (chatBoxX + chatBox.getMeasuredWidth() / 2), (int) (chatBoxY));
                chatBox.setPivotX(chatBox.getMeasuredWidth() / 2);
                chatBox.setPivotY(chatBox.getMeasuredHeight());
            } else if (chatBox.getTag().equals("chatBox1")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(225)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(225)));
                chatBox.layout((int) (chatBoxX - chatBox.getMeasuredWidth()), (int) (chatBoxY - chatBox.getMeasuredHeight() / 2),
                        (int) (chatBoxX), (int) (chatBoxY) + chatBox.getMeasuredHeight() / 2);
                chatBox.setPivotX(chatBox.getMeasuredWidth());
                chatBox.setPivotY(chatBox.getMeasuredHeight() / 2);
            } else if (chatBox.getTag().equals("chatBox2")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(180)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(180)));
                chatBox.layout((int) (chatBoxX - chatBox.getMeasuredWidth()), (int) (chatBoxY - chatBox.getMeasuredHeight() / 2),
                        (int) (chatBoxX), (int) (chatBoxY) + chatBox.getMeasuredHeight() / 2);
                chatBox.setPivotX(chatBox.getMeasuredWidth());
                chatBox.setPivotY(chatBox.getMeasuredHeight() / 2);
            } else if (chatBox.getTag().equals("chatBox3")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(135)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(135)));
                chatBox.layout((int) (chatBoxX - chatBox.getMeasuredWidth()), (int) (chatBoxY - chatBox.getMeasuredHeight() / 2),
                        (int) (chatBoxX), (int) (chatBoxY) + chatBox.getMeasuredHeight() / 2);
                chatBox.setPivotX(chatBox.getMeasuredWidth());
                chatBox.setPivotY(chatBox.getMeasuredHeight() / 2);

            } else if (chatBox.getTag().equals("chatBox4")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(90)));
                double chatBoxY = getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(90));
                chatBox.layout((int) (chatBoxX - chatBox.getMeasuredWidth() / 2), (int) (chatBoxY),
                        (int) (chatBoxX + chatBox.getMeasuredWidth() / 2), (int) (chatBoxY) + chatBox.getMeasuredHeight());
                chatBox.setPivotX(chatBox.getMeasuredWidth() / 2);
                chatBox.setPivotY(0);
            }
        } else if ((getSeatIndex() == 1) || (getSeatIndex() == 2) || (getSeatIndex() == 3)) {
            if (chatBox.getTag().equals("chatBox0")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(180)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(180)));
                chatBox.layout((int) (chatBoxX - chatBox.getMeasuredWidth()), (int) (chatBoxY - chatBox.getMeasuredHeight() / 2),
                        (int) (chatBoxX), (int) (chatBoxY) + chatBox.getMeasuredHeight() / 2);
                chatBox.setPivotX(chatBox.getMeasuredWidth());
                chatBox.setPivotY(chatBox.getMeasuredHeight() / 2);
            } else if (chatBox.getTag().equals("chatBox1")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(225)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(225)));
                chatBox.layout((int) (chatBoxX - chatBox.getMeasuredWidth()), (int) (chatBoxY - chatBox.getMeasuredHeight() / 2),
                        (int) (chatBoxX), (int) (chatBoxY) + chatBox.getMeasuredHeight() / 2);
                chatBox.setPivotX(chatBox.getMeasuredWidth());
                chatBox.setPivotY(chatBox.getMeasuredHeight() / 2);

            } else if (chatBox.getTag().equals("chatBox2")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(270)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(270)));
                chatBox.layout((int) (chatBoxX - chatBox.getMeasuredWidth() / 2), (int) (chatBoxY - chatBox.getMeasuredHeight()),
                        (int) (chatBoxX + chatBox.getMeasuredWidth() / 2), (int) (chatBoxY));
                chatBox.setPivotX(chatBox.getMeasuredWidth() / 2);
                chatBox.setPivotY(chatBox.getMeasuredHeight());
            } else if (chatBox.getTag().equals("chatBox3")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(-45)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(-45)));
                chatBox.layout((int) (chatBoxX), (int) (chatBoxY - chatBox.getMeasuredHeight() / 2),
                        (int) (chatBoxX + chatBox.getMeasuredWidth()), (int) (chatBoxY) + chatBox.getMeasuredHeight() / 2);
                chatBox.setPivotX(0);
                chatBox.setPivotY(chatBox.getMeasuredHeight() / 2);
            } else if (chatBox.getTag().equals("chatBox4")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(0)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(0)));
                chatBox.layout((int) (chatBoxX), (int) (chatBoxY - chatBox.getMeasuredHeight() / 2),
                        (int) (chatBoxX + chatBox.getMeasuredWidth()), (int) (chatBoxY) + chatBox.getMeasuredHeight() / 2);
                chatBox.setPivotX(0);
                chatBox.setPivotY(chatBox.getMeasuredHeight() / 2);
            }
        } else {
            if (chatBox.getTag().equals("chatBox0")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(270)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(270)));
                chatBox.layout((int) (chatBoxX - chatBox.getMeasuredWidth() / 2), (int) (chatBoxY - chatBox.getMeasuredHeight()),
                        (int) (chatBoxX + chatBox.getMeasuredWidth() / 2), (int) (chatBoxY));
                chatBox.setPivotX(chatBox.getMeasuredWidth() / 2);
                chatBox.setPivotY(chatBox.getMeasuredHeight());
            } else if (chatBox.getTag().equals("chatBox1")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(-45)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(-45)));
                chatBox.layout((int) (chatBoxX), (int) (chatBoxY - chatBox.getMeasuredHeight() / 2),
                        (int) (chatBoxX + chatBox.getMeasuredWidth()), (int) (chatBoxY) + chatBox.getMeasuredHeight() / 2);
                chatBox.setPivotX(0);
                chatBox.setPivotY(chatBox.getMeasuredHeight() / 2);
            } else if (chatBox.getTag().equals("chatBox2")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(0)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(0)));
                chatBox.layout((int) (chatBoxX), (int) (chatBoxY - chatBox.getMeasuredHeight() / 2),
                        (int) (chatBoxX + chatBox.getMeasuredWidth()), (int) (chatBoxY) + chatBox.getMeasuredHeight() / 2);
                chatBox.setPivotX(0);
                chatBox.setPivotY(chatBox.getMeasuredHeight() / 2);
            } else if (chatBox.getTag().equals("chatBox3")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(45)));
                double chatBoxY = (getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(45)));
                chatBox.layout((int) (chatBoxX), (int) (chatBoxY - chatBox.getMeasuredHeight() / 2),
                        (int) (chatBoxX + chatBox.getMeasuredWidth()), (int) (chatBoxY) + chatBox.getMeasuredHeight() / 2);
                chatBox.setPivotX(0);
                chatBox.setPivotY(chatBox.getMeasuredHeight() / 2);
            } else if (chatBox.getTag().equals("chatBox4")) {
                double chatBoxX = (getWidth() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.cos(Math.toRadians(90)));
                double chatBoxY = getHeight() / 2 + (int) AllPrecomputations.chatBoxRadius * Math.sin(Math.toRadians(90));
                chatBox.layout((int) (chatBoxX - chatBox.getMeasuredWidth() / 2), (int) (chatBoxY),
                        (int) (chatBoxX + chatBox.getMeasuredWidth() / 2), (int) (chatBoxY) + chatBox.getMeasuredHeight());
                chatBox.setPivotX(chatBox.getMeasuredWidth() / 2);
                chatBox.setPivotY(0);
            }
        }

        // the last character of the tag is the index of the fast message
        setChatFastView(Integer.parseInt(chatBox.getTag().toString().substring(chatBox.getTag().toString().length() - 1)), (TextView) chatBox);
        // The tag must end in a single digit from 0 to 4, or the fastMessages lookup fails;
        // sending then closes the boxes and gives the avatar its hero click back.
        chatBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getBaccaratView().sendHeroMsgFromFastBtns(fastMessages[Integer.parseInt(chatBox.getTag().toString().substring(chatBox.getTag().toString().length() - 1))]);
                forceHideChatFastMsgsAndProfileBtn(true);
            }
        });
    }

    /**
     * Snaps the seat home like forceSeatToInitialPosition and also clears BaccaratView's dragged
     * flag.
     */
    public final void resetToInitialPosition() {
        this.setX(initSeatPosition.x);
        this.setY(initSeatPosition.y);
        baccaratView.setIsHeroSeatDragged(false);
    }

    public final void setChatFastView(int index, TextView tv) {
        // index comes from the tag digit and must be 0 to 4.
        chatFastViews[index] = tv;
    }

    private void setIsDealShown(boolean b) {
        this.dealIndicatorShown = b;
    }

    public final void spawnSparkles() {
        // Uses the Leonids library: at most 20 particles built from the sparkle image scaled to
        // 11%, each living 350 ms, with alpha rising from 0 to 216 over their first 150 ms and
        // fading out linearly for 155 ms, emitted from the winner badge at 16 per second for 667
        // ms.
        ParticleSystem ps = new ParticleSystem(baccaratView.getHostActivity(), 20, scaleDrawable(getResources().getDrawable(R.drawable.winner_sparkle), 0.11f), 350L);
        ps.addModifier(new AlphaModifier(0, 216, 0L, 150L)).setFadeOut(155L, new LinearInterpolator()).u(300.0f, 500.0f).emitWithGravity(winnerBadge, 0, 16, 667);
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws; sizes are truncated, so a 200x180
     * bitmap at 0.11 becomes 22x19, scaled without filtering.
     */
    public final Drawable scaleDrawable(Drawable sparkle, float scale) {
        BitmapDrawable sparkleBmp = (BitmapDrawable) sparkle;
        Bitmap bitmapOrig = sparkleBmp.getBitmap();
        Bitmap resized = Bitmap.createScaledBitmap(bitmapOrig, (int) (bitmapOrig.getWidth() * scale), (int) (bitmapOrig.getHeight() * scale), false);
        return new BitmapDrawable(getResources(), resized);
    }

    public final float getLoseShakeDistance() {
        // Picks a random distance between half and all of animationLoseSeatShake.
        return Utilities.randomFloat(AllPrecomputations.animationLoseSeatShake / 2.0f, AllPrecomputations.animationLoseSeatShake);
    }

    public final void showWinsCounterBadge() {
        // The 2255 ms delay holds the badge at alpha 0 before its 333 ms fade in.
        if (winsCounterBadge.getVisibility() == GONE && winsCount >= 2) {
            winsCounterBadge.setAlpha(0);
            winsCounterBadge.setVisibility(View.VISIBLE);
            ObjectAnimator alphaShowAnimator = ObjectAnimator.ofFloat(winsCounterBadge, "alpha", new float[]{0, 1}).setDuration(333);
            alphaShowAnimator.setStartDelay(2255L);
            alphaShowAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_IN));
            alphaShowAnimator.start();
        }
    }

    /**
     * Animates the made-up property "customYtranslation", which ObjectAnimator reaches through
     * setCustomYtranslation; its 0 to 1 value is ignored.
     */
    public ObjectAnimator yTranslationAnimator;
    /**
     * Phase of the bob in degrees, stepping by 2 and kept within 0 to 358; it survives restarts,
     * so a new bob continues from the old phase.
     */
    public int angle;
    /**
     * Set by cancelSeatYTranslation and cleared by startYTranslation; while true, bob frames
     * change nothing.
     */
    public boolean yTranslationCancelled = false;

    // Starts the endless idle bobbing of the seat, driven through setCustomYtranslation
    public final void startYTranslation() {
        if (yTranslationAnimator != null) {
            // WARNING, DON'T YOU DARE CALL cancelSeatYTranslation
            yTranslationAnimator.removeAllListeners();
            // Cancelling here leaves translationY where the bob left it, whereas
            // cancelSeatYTranslation would also snap to initSeatPosition.y.
            yTranslationAnimator.cancel();
        }

        yTranslationCancelled = false;
        // The 500 ms duration only keeps frames coming; each frame moves the bob by one fixed
        // step, so its speed follows the frame rate: at 60 frames per second the angle advances
        // 120 degrees per second and one bob takes 3 seconds.
        yTranslationAnimator = ObjectAnimator.ofFloat(this, "customYtranslation", new float[]{0f, 1f}).setDuration(500);
        yTranslationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        yTranslationAnimator.start();
    }

    /**
     * Each frame moves translationY by -0.09 cos(angle), so the steps add up to a sinusoidal drift
     * instead of a fixed offset; over half a cycle the 90 steps sum to about 5 px, the full height
     * of the bob.
     */
    public void setCustomYtranslation(float f) {
        if (!yTranslationCancelled) {
            angle = angle + 2;
            angle = angle % 360;
            setTranslationY((float) (getTranslationY() - Math.cos(Math.toRadians(angle)) * 0.09));
        }
    }

    /**
     * This constructor and the next build none of the children the main constructor adds and leave
     * seatIndex at 0 with no graphicsHandler, so the seat methods have nothing to work on.
     */
    public Seat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Seat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
