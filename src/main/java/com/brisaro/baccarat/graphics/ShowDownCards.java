/*
 * Runs the card part of a baccarat round on a FrameLayout. startRound places face-down CardViews
 * and hidden total labels, then starts dealCardAt. dealCardAt chains itself through animator end
 * callbacks, alternating player and banker cards; each flip updates that side's total label and
 * queues a dealer score sound. When no further card exists, control passes to playResultAnimation,
 * which highlights and flashes the winning side's cards or starts a jackpot sequence, and then
 * hands over to the ShowDownAnimationTimeLine. collectCards later sweeps the cards away, and
 * restoreRound rebuilds the table from stored cards and sums; the ObjectAnimators of the deal,
 * collect and highlight steps are kept in runningAnimators so they can be cancelled or detached.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.brisaro.baccarat.R;
import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.baccarat.engine.structures.DeckCard;
import com.brisaro.baccarat.engine.structures.ExtraPositionWon;
import com.brisaro.baccarat.engine.structures.JackpotWin;
import com.brisaro.baccarat.utilities.SoundsRandomSelection;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;
import com.brisaro.common.views.MyTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.brisaro.baccarat.handlers.TableStatusHandler;
import unnamed.EaseInterpolator;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;

class ShowDownCards {

    /**
     * Card back image, rasterised from an SVG resource at the precomputed card width and height;
     * handed out through getCardBitmap.
     */
    public Bitmap cardBackBitmap;
    public final BaccaratView baccaratView;
    /**
     * Side whose cards get highlighted, counted and brought forward. It is set from the round
     * winner; cards of any other type are skipped by countActiveCards and playWinnerHighlight.
     */
    public BetPositionType activeType;
    /**
     * startRound stores its winnings argument here, and restoreRound stores its cardValues
     * argument.
     */
    public long[][] cardValues;
    /**
     * startRound stores its losings argument here, and restoreRound stores its roundIds argument.
     */
    public long[][] cardIds;
    public long roundId;
    /**
     * Also passed to the time line as its shuffle flag by startRound; restoreRound leaves it
     * unchanged.
     */
    public boolean resultPending;
    /**
     * Null when the round has no jackpot. playResultAnimation and collectCards branch on it, and
     * isPlayerJackpot must only be called while it is non-null.
     */
    public JackpotWin jackpotWin;
    public final float scaleFactor = 1.15f;
    public final Activity hostActivity;
    /**
     * Raw lists of card strings in deal order, so element i is the i-th card of that side.
     * dealCardAt and isPair cast elements to String to compute totals.
     */
    public List playerCards;
    public List bankerCards;
    public final FrameLayout cardArea;
    /**
     * Views in creation order, player cards before banker cards. Lookups go by card type and card
     * index, never by list position.
     */
    public final ArrayList<CardView> cardViews = new ArrayList<>();
    /**
     * The left label always shows the player total and the right label the banker total, both here
     * and in dealCardAt's label choice.
     */
    public final MyTextView leftSumText;
    public final MyTextView rightSumText;
    public final FrameLayout.LayoutParams leftSumParams;
    public final FrameLayout.LayoutParams rightSumParams;
    /**
     * Size of both sum boxes, derived from the card height in the constructor.
     */
    public final float boxWidth;
    public final float boxHeight;
    /**
     * Receives this instance at construction. It is told the winnings, losings and result in
     * startRound, and is called to announce the result, shuffle or play a jackpot.
     */
    public final ShowDownAnimationTimeLine timeLine;
    /**
     * Every ObjectAnimator started by the deal, collect and highlight sequences, so
     * cancelAnimations and resetAnimations can reach them. startRound and restoreRound empty it.
     */
    public final ArrayList<ObjectAnimator> runningAnimators = new ArrayList<>();

    /**
     * Needs the BaccaratView to supply the host activity used to build the labels. Layout params
     * are created once here and reused each time the labels are re-added to cardArea.
     */
    public ShowDownCards(BaccaratView baccaratView, FrameLayout cardArea) {
        super();
        hostActivity = baccaratView.getHostActivity();
        this.baccaratView = baccaratView;
        this.cardArea = cardArea;
        if (cardBackBitmap == null) {
            cardBackBitmap = BaccaratResources.getScaledBitmapFromSVGResource(CommonApplication.getInstance(), R.raw.back_baccarat_card, (int) AllPrecomputations.cardWidth, (int) AllPrecomputations.cardHeight, true);

        }
        leftSumText = new MyTextView(hostActivity);
        leftSumText.setTypeface(CommonApplication.getInstance().getTypeface());
        rightSumText = new MyTextView(hostActivity);
        rightSumText.setTypeface(CommonApplication.getInstance().getTypeface());
        // Sum boxes scale with the card height: with cardHeight 100 px, a box is 138 px wide (100
        // × 1.15 × 1.2) and 115 px tall.
        boxWidth = AllPrecomputations.cardHeight * scaleFactor * 1.2f;
        boxHeight = AllPrecomputations.cardHeight * scaleFactor;
        leftSumParams = new FrameLayout.LayoutParams((int) boxWidth, (int) boxHeight);
        rightSumParams = new FrameLayout.LayoutParams((int) boxWidth, (int) boxHeight);
        timeLine = new ShowDownAnimationTimeLine(baccaratView, this);
    }

    /**
     * Invoked on every frame of a card's scale-back animator. It acts once, near the end, choosing
     * a spoken sound from the side's cards and the running total passed in by dealCardAt.
     */
    private void playScoreSound(BetPositionType cardType, int cardIndex, int score, ValueAnimator valueAnimator) {

        // Waits until 92% of the scale-back has run, so the voice follows the visible settle of
        // the card.
        if (valueAnimator.getAnimatedFraction() > 0.92) {

            List listOfCards;
            if (cardType == BetPositionType.BANKER)
                listOfCards = bankerCards;
            else
                listOfCards = playerCards;
            // Removing the update listener makes the sound logic run at most once per card, even
            // when the voice or sounds are switched off below.
            valueAnimator.removeAllUpdateListeners();


            if (!QuickSettingsPrefs.isDealerVoiceEnabled())
                return;

            if (QuickSettingsPrefs.isSoundsEnabled() && BaccaratResources.getBaccaratSoundManager() != null) {
                // For the second card, a pair picks one of two fixed ids by side. Otherwise a
                // two-card total of 8 or of 9 gets its own fixed id, and any other total goes
                // through getCardSoundId. The first card (index 0) plays nothing, and the third
                // card uses getCardSoundId with the three-card total.
                if (cardIndex == 1) {
                    if ((score != 8 && score != 9) || isPair(listOfCards)) {
                        if (isPair(listOfCards)) {
                            if (cardType == BetPositionType.BANKER)
                                BaccaratResources.getBaccaratSoundManager().playSound(65565);
                            else
                                BaccaratResources.getBaccaratSoundManager().playSound(65566);
                        } else
                            BaccaratResources.getBaccaratSoundManager().playSound(getCardSoundId(score));
                    } else if (score == 8)
                        BaccaratResources.getBaccaratSoundManager().playSound(65567);
                    else
                        BaccaratResources.getBaccaratSoundManager().playSound(65568);
                } else if (cardIndex != 0)
                    BaccaratResources.getBaccaratSoundManager().playSound(getCardSoundId(score));
            }


        }
    }

    /**
     * Slides and tilts every card off the table in a staggered sweep, then removes the cards and
     * labels. When won is false it also asks the time line to shuffle.
     */
    public void collectCards(final boolean won) {


        // Three animators per card, translationX, translationY and rotation, stored at slot
        // absoluteIndex × 3 + 0, 1 or 2.
        final ObjectAnimator[] objectAnimators = new ObjectAnimator[cardViews.size() * 3];

        // Must run before the loop, because the slots and start delays below come from the
        // absolute indices it assigns.
        assignAbsoluteIndices();

        for (CardView cardView : cardViews) {

            // Slot formula: a card with absolute index 2 fills slots 6, 7 and 8, and all three
            // wait 2 × 83 = 166 ms.
            objectAnimators[cardView.getAbsoluteIndex() + cardView.getAbsoluteIndex() * 2] = (ObjectAnimator) ObjectAnimator.ofFloat(cardView, "translationX", cardView.getTranslationX(), AllPrecomputations.WIDTH / 6).setDuration(200);
            objectAnimators[cardView.getAbsoluteIndex() + cardView.getAbsoluteIndex() * 2].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            // 250 / 3 is integer division, so each card starts 83 ms after the one before it in
            // the absolute order.
            objectAnimators[cardView.getAbsoluteIndex() + cardView.getAbsoluteIndex() * 2].setStartDelay(cardView.getAbsoluteIndex() * (250 / 3));

            objectAnimators[cardView.getAbsoluteIndex() + 1 + cardView.getAbsoluteIndex() * 2] = (ObjectAnimator) ObjectAnimator.ofFloat(cardView, "translationY", cardView.getTranslationY(), -AllPrecomputations.cardHeight * cardView.getScaleY()).setDuration(200);
            objectAnimators[cardView.getAbsoluteIndex() + 1 + cardView.getAbsoluteIndex() * 2].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            objectAnimators[cardView.getAbsoluteIndex() + 1 + cardView.getAbsoluteIndex() * 2].setStartDelay(cardView.getAbsoluteIndex() * (250 / 3));

            // The rotation runs twice as long as the moves (400 ms against 200 ms), so cards keep
            // turning after they have left.
            objectAnimators[cardView.getAbsoluteIndex() + 2 + cardView.getAbsoluteIndex() * 2] = (ObjectAnimator) ObjectAnimator.ofFloat(cardView, "rotation", 0, -80).setDuration(400);

            objectAnimators[cardView.getAbsoluteIndex() + 2 + cardView.getAbsoluteIndex() * 2].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            objectAnimators[cardView.getAbsoluteIndex() + 2 + cardView.getAbsoluteIndex() * 2].setStartDelay(cardView.getAbsoluteIndex() * (250 / 3));


        }

// With no cards the array is empty and nothing is started, so neither the end callback nor the
// shuffle runs.
if (objectAnimators.length==0)return;
        final AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(objectAnimators);

        // Only the child animators are tracked, not the AnimatorSet itself.
        runningAnimators.addAll(Arrays.asList(objectAnimators));

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (QuickSettingsPrefs.isSoundsEnabled()) {
                    if (BaccaratResources.getBaccaratSoundManager() == null) {
                    } else {
                        BaccaratResources.getBaccaratSoundManager().playSound(65598);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {


                // The wait message needs a seated user and a lost round. It also needs either
                // exactly four cards on the table (two per side) or a jackpot that isn't the
                // user's.
                if (TableStatusHandler.getInstance().hasActiveSeat() && !won && (cardViews.size() == 4 || (jackpotWin != null && !isPlayerJackpot())))
                    baccaratView.showWaitForTheNextRoundMsg();
                // Removing from the end keeps remove(i) from shifting the entries that have not
                // been visited yet.
                for (int i = cardViews.size() - 1; i >= 0; i--) {
                    cardArea.removeView(cardViews.get(i));
                    cardViews.remove(i);
                }
                cardArea.removeView(leftSumText);
                cardArea.removeView(rightSumText);
                // A won round leaves the shuffle to other code.
                if (!won)
                    timeLine.playShuffle();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

                // Detaches this listener once the set is cancelled, so its end work (removing
                // views, wait message, shuffle) is not triggered through it afterwards.
                animation.removeAllListeners();

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();


    }

    /**
     * Lays out and styles both total labels. Position is recomputed from the precomputed table
     * geometry on every call, and the winning side's label is then enlarged and moved. Called
     * hidden from startRound and visible from restoreRound.
     */
    public final void updateSumLabels(BetPositionType type, boolean isVisible, int playerSum, int bankerSum) {
        leftSumText.setBackgroundDrawable(hostActivity.getResources().getDrawable(R.drawable.ui_cards_sum_box_left));
        rightSumText.setBackgroundDrawable(hostActivity.getResources().getDrawable(R.drawable.ui_cards_sum_box_right));
        leftSumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.HEIGHT * 0.048f);
        rightSumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.HEIGHT * 0.048f);
        leftSumText.setTextColor(Color.BLACK);
        rightSumText.setTextColor(Color.BLACK);


        // The left box sits outside three card slots and their gaps, left of the centre line, and
        // overlaps by 0.8 of a box width.
        leftSumText.setX(AllPrecomputations.WIDTH / 2 - (AllPrecomputations.cardsAreasDistance + AllPrecomputations.cardsDistanceFromRect + 3 * AllPrecomputations.cardsEachOtherDistance + 3 * AllPrecomputations.cardWidth + boxWidth * 0.8f));
        // Centres the box vertically on the card row: card mid-height minus half the box height,
        // plus the row offset.
        leftSumText.setY(AllPrecomputations.cardsTopPosition + AllPrecomputations.cardHeight / 2 - leftSumParams.height * 0.5f + AllPrecomputations.cardsYOffset);
        leftSumText.setGravity(Gravity.CENTER);

        // Mirror of the left position, pulled back by 0.21 of a box width instead of 0.8.
        rightSumText.setX(AllPrecomputations.WIDTH / 2 + (AllPrecomputations.cardsAreasDistance + AllPrecomputations.cardsDistanceFromRect + 3 * AllPrecomputations.cardsEachOtherDistance + 3 * AllPrecomputations.cardWidth - boxWidth * 0.21f));
        rightSumText.setY(AllPrecomputations.cardsTopPosition + AllPrecomputations.cardHeight / 2 - rightSumParams.height * 0.5f + AllPrecomputations.cardsYOffset);
        rightSumText.setGravity(Gravity.CENTER);
        leftSumText.setPadding((int) (AllPrecomputations.cardWidth * 0.1f), 0, 0, 0);
        rightSumText.setPadding(-(int) (AllPrecomputations.cardWidth * 0.07), 0, 0, 0);
        // Hidden state: both scales are reset so the next round starts unscaled, and alpha is
        // forced to 0 at once.
        if (!isVisible) {

            rightSumText.setScaleX(1.0f);
            rightSumText.setScaleY(1.0f);
            leftSumText.setScaleX(1.0f);
            leftSumText.setScaleY(1.0f);

            // A zero-duration animator sets alpha right away, in the same way as the other alpha
            // changes in this class.
            ObjectAnimator.ofFloat(rightSumText, "alpha", 0f).setDuration(0).start();
            ObjectAnimator.ofFloat(leftSumText, "alpha", 0f).setDuration(0).start();
        } else {

            ObjectAnimator.ofFloat(rightSumText, "alpha", 1f).setDuration(0).start();
            ObjectAnimator.ofFloat(leftSumText, "alpha", 1f).setDuration(0).start();
            leftSumText.setText(String.valueOf(playerSum));
            rightSumText.setText(String.valueOf(bankerSum));
            // The winner's label grows to 1.25× and drops by 0.52 card heights. Because X and Y
            // are rebuilt from scratch at the top of every call, these shifts don't build up
            // across repeated calls.
            if (type == BetPositionType.BANKER) {
                rightSumText.setScaleX(1.25f);
                rightSumText.setScaleY(1.25f);
                leftSumText.setScaleY(1.0f);
                leftSumText.setScaleX(1.0f);
                rightSumText.setY(rightSumText.getY() + AllPrecomputations.cardHeight * 0.52f);
                // With a third banker card the box moves another 0.6 card widths outward, so it
                // stays clear of that card.
                if (bankerCards.size() == 3) {
                    rightSumText.setX(rightSumText.getX() + AllPrecomputations.cardWidth * 0.6f);
                }
                // The losing label is re-centred with a 0.6 factor instead of 0.5, which places it
                // slightly higher than the default.
                leftSumText.setY(AllPrecomputations.cardsTopPosition + AllPrecomputations.cardHeight / 2 - rightSumParams.height * 0.6f + AllPrecomputations.cardsYOffset);


            } else if (type == BetPositionType.PLAYER) {
                leftSumText.setScaleX(1.25f);
                leftSumText.setScaleY(1.25f);
                rightSumText.setScaleY(1.0f);
                rightSumText.setScaleX(1.0f);
                leftSumText.setY(leftSumText.getY() + AllPrecomputations.cardHeight * 0.52f);
                if (playerCards.size() == 3) {
                    leftSumText.setX(leftSumText.getX() - AllPrecomputations.cardWidth * 0.6f);
                }
                rightSumText.setY(AllPrecomputations.cardsTopPosition + AllPrecomputations.cardHeight / 2 - rightSumParams.height * 0.6f + AllPrecomputations.cardsYOffset);


            } else {
                // Any other type, including null, leaves both labels at normal scale.
                rightSumText.setScaleX(1.0f);
                rightSumText.setScaleY(1.0f);
                leftSumText.setScaleY(1.0f);
                leftSumText.setScaleX(1.0f);
            }

        }

    }

    /**
     * Compares only the first two cards, by the absolute card value, not the baccarat value used
     * for totals. The list must hold at least two entries.
     */
    public final boolean isPair(List listOfCards) {
        return DeckCard.getAbsoluteValueOfCardString((String) listOfCards.get(0)) == DeckCard.getAbsoluteValueOfCardString((String) listOfCards.get(1));
    }

    /**
     * Counts the views of that side and is true only for exactly three. It is used both for layout
     * decisions and to choose the next step of the deal.
     */
    public final boolean hasThirdCard(final BetPositionType betPositionType) {
        int counter = 0;
        for (CardView cardView : cardViews) {
            if (cardView.getCardType() == betPositionType) counter++;
        }

        return (counter == 3);
    }

    /**
     * Branches on jackpotWin. No jackpot gives the normal highlight. Another player's jackpot
     * gives the highlight plus the mini-jackpot animation. The user's own jackpot replaces the
     * highlight with the time line's jackpot sequence.
     */
    public final void playResultAnimation() {

        if (jackpotWin == null) {
            playWinnerHighlight();

        } else if (!isPlayerJackpot()) {
            playWinnerHighlight();
            baccaratView.playMiniJackPotAnimation(jackpotWin);

        } else {
            timeLine.playJackpot(jackpotWin);
        }


    }

    /**
     * Moves and enlarges the winning side's cards and label while both labels fade. It then
     * flashes each winning card, and only after the flashes announces the result through the time
     * line.
     */
    public void playWinnerHighlight() {

        // No cards match activeType (for example a null type), so the result is announced at once.
        if (countActiveCards() == 0) {

            timeLine.announceResult();
            return;
        }

        // Per winning card: translationY, scaleX and scaleY, plus translationX for every card
        // except index 0, with two more slots for the label. With cards 0, 1 and 2 that is 3 + 4 +
        // 4 + 2 = 13, which is 3 × 4 + 1.
        final ObjectAnimator[] winningCardsDuplicatesAnimation = new ObjectAnimator[countActiveCards() * 4 - 1 + 2];
        int counter = 0;

        for (CardView cardView : cardViews) {

            if (cardView.getCardType() == activeType) {

                // Starts the translation from the card's current Y and moves it half a card height
                // further down.
                winningCardsDuplicatesAnimation[counter++] = (ObjectAnimator) ObjectAnimator.ofFloat(cardView, "translationY", cardView.getY(), (cardView.getY() + AllPrecomputations.cardHeight / 2)).setDuration(500);
                winningCardsDuplicatesAnimation[counter - 1].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

                // Fans the cards apart by 0.2 card widths per index, banker to the right and
                // player to the left. The third card (index 2) therefore moves 0.4 card widths.
                if (cardView.getCardIndex() != 0) {

                    if (cardView.getCardType() == BetPositionType.BANKER) {
                        winningCardsDuplicatesAnimation[counter++] = (ObjectAnimator) ObjectAnimator.ofFloat(cardView, "translationX", cardView.getX(), cardView.getX() + cardView.getCardIndex() * 0.2f * AllPrecomputations.cardWidth).setDuration(500);
                        winningCardsDuplicatesAnimation[counter - 1].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
                    } else {

                        winningCardsDuplicatesAnimation[counter++] = (ObjectAnimator) ObjectAnimator.ofFloat(cardView, "translationX", cardView.getX(), cardView.getX() - cardView.getCardIndex() * 0.2f * AllPrecomputations.cardWidth).setDuration(500);
                        winningCardsDuplicatesAnimation[counter - 1].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
                    }


                }

                // The 1.2 end scale matches the scale given to the flash overlays in
                // onAnimationEnd, so each flash covers its card.
                winningCardsDuplicatesAnimation[counter++] = (ObjectAnimator) ObjectAnimator.ofFloat(cardView, "scaleX", 1, 1.2f).setDuration(500);
                winningCardsDuplicatesAnimation[counter - 1].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
                winningCardsDuplicatesAnimation[counter++] = (ObjectAnimator) ObjectAnimator.ofFloat(cardView, "scaleY", 1, 1.2f).setDuration(500);
                winningCardsDuplicatesAnimation[counter - 1].setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

            }
        }


        if (activeType == BetPositionType.PLAYER) {
            winningCardsDuplicatesAnimation[counter++] = (ObjectAnimator) ObjectAnimator.ofFloat(leftSumText, "translationY", leftSumText.getY(), leftSumText.getY() + AllPrecomputations.cardHeight / 2).setDuration(500);
            // With more than two cards the label follows the fan outward. Otherwise a no-op
            // translationX still fills the last slot, keeping the label part at exactly two
            // animators.
            if (countActiveCards() > 2)
                winningCardsDuplicatesAnimation[counter++] = (ObjectAnimator) ObjectAnimator.ofFloat(leftSumText, "translationX", leftSumText.getX(), leftSumText.getX() - AllPrecomputations.cardWidth * 0.6f).setDuration(500);
            else
                winningCardsDuplicatesAnimation[counter++] = (ObjectAnimator) ObjectAnimator.ofFloat(leftSumText, "translationX", leftSumText.getX(), leftSumText.getX()).setDuration(500);
        } else {

            winningCardsDuplicatesAnimation[counter++] = (ObjectAnimator) ObjectAnimator.ofFloat(rightSumText, "translationY", rightSumText.getY(), rightSumText.getY() + AllPrecomputations.cardHeight / 2).setDuration(500);
            if (countActiveCards() > 2)
                winningCardsDuplicatesAnimation[counter++] = (ObjectAnimator) ObjectAnimator.ofFloat(rightSumText, "translationX", rightSumText.getX(), rightSumText.getX() + AllPrecomputations.cardWidth * 0.6f).setDuration(500);
            else
                winningCardsDuplicatesAnimation[counter++] = (ObjectAnimator) ObjectAnimator.ofFloat(rightSumText, "translationX", rightSumText.getX(), rightSumText.getX()).setDuration(500);
        }

        // Tracks the highlight animators for cancelAnimations and resetAnimations.
        runningAnimators.addAll(Arrays.asList(winningCardsDuplicatesAnimation));

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(winningCardsDuplicatesAnimation);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Both labels fade out over 333 ms while the winning cards move, so no total stays
                // visible during the highlight.
                ObjectAnimator hideRight = ObjectAnimator.ofFloat(rightSumText, "alpha", 1.0f, 0.0f);
                hideRight.setDuration(333);
                hideRight.setInterpolator(new EaseInterpolator(Ease.SINE_IN_OUT));
                hideRight.start();

                ObjectAnimator hideLeft = ObjectAnimator.ofFloat(leftSumText, "alpha", 1.0f, 0.0f);
                hideLeft.setDuration(333);
                hideLeft.setInterpolator(new EaseInterpolator(Ease.SINE_IN_OUT));
                hideLeft.start();


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // One flash per winning card. Its animator is stored by card index, so the array
                // of size count is filled only when the winning indices run 0 to count - 1.
                final int count = countActiveCards();
                final ObjectAnimator[] objectAnimators = new ObjectAnimator[count];
                for (CardView cardView : cardViews) {


                    if (cardView.getCardType() == activeType) {
                        final CardsFlashLight flash = new CardsFlashLight(hostActivity);
                        // Places the overlay over the card and scales it like the highlighted
                        // card.
                        flash.setFlashPosition(cardView.getLeft(), cardView.getTop(), 0, 0);
                        flash.setY(cardView.getY());
                        flash.setX(cardView.getX());
                        flash.setScaleX(1.2f);
                        flash.setScaleY(1.2f);
                        cardArea.addView(flash, new FrameLayout.LayoutParams((int) AllPrecomputations.cardWidth, (int) AllPrecomputations.cardHeight));

                        // The animator comes from the flash view itself; its end listener detaches
                        // the overlay from cardArea.
                        objectAnimators[cardView.getCardIndex()] = flash.animateFlash();
                        objectAnimators[cardView.getCardIndex()].addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                cardArea.removeView(flash);
                                super.onAnimationEnd(animation);
                            }
                        });

                    }


                }

                // The flashes are played together. Their set's start plays a sound, and its end
                // passes control to the time line.
                if (count > 0) {
                    final AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(objectAnimators);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (QuickSettingsPrefs.isSoundsEnabled()) {
                                if (BaccaratResources.getBaccaratSoundManager() == null) {
                                } else {
                                    BaccaratResources.getBaccaratSoundManager().playSound(65547);
                                }
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            timeLine.announceResult();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animatorSet.start();

                } else {
                    // Nothing to flash, so the result is announced without waiting.
                    timeLine.announceResult();
                }


            }
        });

        animatorSet.start();


    }

    // Orders the cards for the collect animation: banker cards first, then player cards.
    public final void assignAbsoluteIndices() {
        // Banker cards get indices in reverse deal order, then player cards in deal order,
        // starting after the banker count. Example with two banker cards and three player cards:
        // banker 1 gets 0, banker 0 gets 1, then player 0, 1 and 2 get 2, 3 and 4.
        for (int i = 0; i < cardViews.size(); i++) {

            if (cardViews.get(i).getCardType() == BetPositionType.BANKER) {
                if (cardViews.get(i).getCardIndex() == 1 && !hasThirdCard(BetPositionType.BANKER))
                    cardViews.get(i).setAbsoluteIndex(0);
                else if (cardViews.get(i).getCardIndex() == 1 && hasThirdCard(BetPositionType.BANKER))
                    cardViews.get(i).setAbsoluteIndex(1);
                else if (cardViews.get(i).getCardIndex() == 2)
                    cardViews.get(i).setAbsoluteIndex(0);
                else if (cardViews.get(i).getCardIndex() == 0 && hasThirdCard(BetPositionType.BANKER))
                    cardViews.get(i).setAbsoluteIndex(2);
                else if (cardViews.get(i).getCardIndex() == 0)
                    cardViews.get(i).setAbsoluteIndex(1);
            } else if (cardViews.get(i).getCardIndex() == 1) {
                // Player offsets start at 3 when the banker has three cards and at 2 otherwise.
                if (hasThirdCard(BetPositionType.BANKER))
                    cardViews.get(i).setAbsoluteIndex(4);
                else
                    cardViews.get(i).setAbsoluteIndex(3);
            } else if (cardViews.get(i).getCardIndex() == 2)
                if (hasThirdCard(BetPositionType.BANKER))
                    cardViews.get(i).setAbsoluteIndex(5);
                else
                    cardViews.get(i).setAbsoluteIndex(4);
            else if (cardViews.get(i).getCardIndex() == 0)
                if (hasThirdCard(BetPositionType.BANKER))
                    cardViews.get(i).setAbsoluteIndex(3);
                else
                    cardViews.get(i).setAbsoluteIndex(2);

        }
    }

    /**
     * Begins a new round: stores the round data, configures the time line, creates face-down views
     * for all cards, hides and attaches the labels, and then deals the first player card, which
     * drives the whole chain.
     */
    public void startRound(final List playerCards, final List bankerCards, BetPositionType roundWinner, long[][] winnings,
                           long[][] losings, long roundId, boolean resultPending, JackpotWin jackpot, ExtraPositionWon[] extraPositionWons) {
        this.playerCards = playerCards;
        this.bankerCards = bankerCards;
        this.cardValues = winnings;
        this.cardIds = losings;
        this.roundId = roundId;
        this.resultPending = resultPending;
        jackpotWin = jackpot;
        // Clearing the lists drops the references to earlier views and animators without removing
        // views or cancelling animators.
        cardViews.clear();
        runningAnimators.clear();
        // The time line receives winnings, losings, winning areas and result before any animation
        // starts, since playResultAnimation may hand over to it at the end of the chain.
        timeLine.setWinnings(winnings);
        timeLine.setShouldShuffle(resultPending);
        timeLine.setLosings(losings);
        timeLine.setWinningAreas(extraPositionWons);
        timeLine.setDelay(roundId);
        timeLine.setResult(roundWinner);

        // Player cards are added before banker cards, so each side's views are in deal order
        // inside cardViews.
        for (int i = 0; i < playerCards.size(); i++) {
            addCard(((String) playerCards.get(i)), BetPositionType.PLAYER, i, false);
        }
        for (int i = 0; i < bankerCards.size(); i++) {
            addCard(((String) bankerCards.get(i)), BetPositionType.BANKER, i, false);
        }

        // Assigned after the cards are created, so the addCard calls above pass the value
        // activeType held before this call.
        activeType = roundWinner;

        // Labels start invisible; the first card writes its total while still hidden, and the
        // second card fades the label in.
        updateSumLabels(null, false, 0, 0);
        cardArea.addView(leftSumText, leftSumParams);
        cardArea.addView(rightSumText, rightSumParams);
        // Dealing starts at player index 0. Every further card is reached only through animator
        // end callbacks.
        dealCardAt(0, BetPositionType.PLAYER);


    }

    /**
     * Rebuilds a round from stored cards and totals. It tears down any current animations and
     * views first, and, unlike startRound, sets activeType before creating the cards and shows the
     * totals at once.
     */
    public void restoreRound(final List playerCards, final List bankerCards, BetPositionType roundWinnder, long[][] cardValues, long[][] roundIds, long roundDBId, long roundEngineId, int playerSum, int bankerSum) {
        // Must run before the lists are reassigned, because it removes the existing card views and
        // labels from cardArea.
        resetAnimations();

        this.playerCards = playerCards;
        this.bankerCards = bankerCards;
        this.cardValues = cardValues;
        this.cardIds = roundIds;
        this.roundId = roundDBId;
        cardViews.clear();
        runningAnimators.clear();
        // Set before addCard so each restored card receives this round's winner.
        activeType = roundWinnder;
        for (int i = 0; i < this.playerCards.size(); i++) {
            addCard(((String) this.playerCards.get(i)), BetPositionType.PLAYER, i, true);
        }
        for (int i = 0; i < this.bankerCards.size(); i++) {
            addCard(((String) this.bankerCards.get(i)), BetPositionType.BANKER, i, true);
        }

        // The labels were removed by resetAnimations and are attached again before updateSumLabels
        // positions them.
        cardArea.addView(leftSumText, leftSumParams);
        cardArea.addView(rightSumText, rightSumParams);

        // Shows both totals and highlights the winning side's label, with no deal animation.
        updateSumLabels(roundWinnder, true, playerSum, bankerSum);


    }

    /**
     * The card view computes its own starting and final position from its side, index and the card
     * area's Y. It is attached at the precomputed card size and appended to cardViews.
     */
    public final void addCard(final String cardValue, final BetPositionType type, final int index, final boolean isRestore) {
        final CardView cardView = new CardView(hostActivity);

        cardView.setCardInitialPropertiesAndPosition(cardValue, type, index, this, baccaratView.getCardAreaY(), isRestore, activeType);
        cardArea.addView(cardView, new FrameLayout.LayoutParams((int) AllPrecomputations.cardWidth, (int) AllPrecomputations.cardHeight));
        cardViews.add(cardView);

    }

    /**
     * Animates one card: drop, straighten, enlarge, flip, settle. It then calls itself for the
     * next card in the order player 0, banker 0, player 1, banker 1, player 2, banker 2, skipping
     * absent third cards and ending in playResultAnimation.
     */
    public final void dealCardAt(final int index, final BetPositionType type) {

        CardView cardView = null;

        for (CardView card : cardViews) {
            if (card.getCardType() == type && card.getCardIndex() == index) {
                cardView = card;
                break;
            }
        }
        final CardView card = cardView;


        // Missing card: a missing third player card still lets a third banker card be dealt; any
        // other miss ends the deal and starts the result.
        if (card == null) {
            if (index == 2 && hasThirdCard(BetPositionType.BANKER) && type == BetPositionType.PLAYER)
                dealCardAt(2, BetPositionType.BANKER);
            else
                playResultAnimation();
            return;
        }

        // Called before any animator starts.
        card.showBg();

        final int duration;
        final ObjectAnimator move;
        final ObjectAnimator scaleXObjectAnimator;
        final ObjectAnimator scaleYObjectAnimator;
        final ObjectAnimator scaleXBackObjectAnimator;
        final ObjectAnimator scaleYBackObjectAnimator;
        final ObjectAnimator rotate;
        final ObjectAnimator flip;


        // Third cards use a 667 ms base duration against 430 ms for the others; the drop takes
        // half of it, 333 ms or 215 ms.
        if (index == 2) {
            duration = 667;

            // Drops from one card height above to the card's final Y, decelerating sharply.
            move = (ObjectAnimator) ObjectAnimator.ofFloat(card, "translationY", -card.getHeight(), card.getCardFinalPos().y).setDuration(duration / 2);
            move.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));

        } else {
            duration = 430;
            move = (ObjectAnimator) ObjectAnimator.ofFloat(card, "translationY", -card.getHeight(), card.getCardFinalPos().y).setDuration(duration / 2);
            move.setInterpolator(new EaseInterpolator(Ease.EXPO_OUT));
        }

        // The deal sound plays as the drop starts.
        move.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (QuickSettingsPrefs.isSoundsEnabled()) {
                    if (BaccaratResources.getBaccaratSoundManager() == null) {
                    } else {
                        BaccaratResources.getBaccaratSoundManager().playSound(65546);
                    }
                }

            }

        });

        final float endAngle = 12.0f;


        // Banker cards straighten from +12° and player cards from −12°, so the two sides tilt in
        // opposite directions. Both branches of each side are the same.
        if (card.getCardType() == BetPositionType.BANKER)
            if (index != 2) {
                rotate = (ObjectAnimator) ObjectAnimator.ofFloat(card, "rotation", endAngle, 0).setDuration(duration / 2);
                rotate.setInterpolator(new EaseInterpolator(Ease.SINE_IN_OUT));
            } else {
                rotate = (ObjectAnimator) ObjectAnimator.ofFloat(card, "rotation", endAngle, 0).setDuration(duration / 2);
                rotate.setInterpolator(new EaseInterpolator(Ease.SINE_IN_OUT));
            }
        else if (index != 2) {
            rotate = (ObjectAnimator) ObjectAnimator.ofFloat(card, "rotation", -endAngle, 0).setDuration(duration / 2);
            rotate.setInterpolator(new EaseInterpolator(Ease.SINE_IN_OUT));
        } else {
            rotate = (ObjectAnimator) ObjectAnimator.ofFloat(card, "rotation", -endAngle, 0).setDuration(duration / 2);
            rotate.setInterpolator(new EaseInterpolator(Ease.SINE_IN_OUT));
        }


        // The flip and the enlargement to 1.4× run together: 230 ms, or 333 ms for a third card.
        if (index != 2) {
            flip = (ObjectAnimator) ObjectAnimator.ofFloat(card, "rotationY", 0, 180).setDuration(230);
            flip.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            scaleYObjectAnimator = (ObjectAnimator) ObjectAnimator.ofFloat(card, "scaleY", 1.0f, 1.4f).setDuration(230);
            scaleYObjectAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            scaleXObjectAnimator = (ObjectAnimator) ObjectAnimator.ofFloat(card, "scaleX", 1.0f, 1.4f).setDuration(230);
            scaleXObjectAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        } else {

            flip = (ObjectAnimator) ObjectAnimator.ofFloat(card, "rotationY", 0, 180).setDuration(333);
            flip.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            scaleYObjectAnimator = (ObjectAnimator) ObjectAnimator.ofFloat(card, "scaleY", 1.0f, 1.4f).setDuration(333);
            scaleYObjectAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            scaleXObjectAnimator = (ObjectAnimator) ObjectAnimator.ofFloat(card, "scaleX", 1.0f, 1.4f).setDuration(333);
            scaleXObjectAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));

        }


        // All three wait 400 ms, so the card lands before it turns over.
        scaleXObjectAnimator.setStartDelay(400);
        scaleYObjectAnimator.setStartDelay(400);
        flip.setStartDelay(400);

        // Selects the side's card strings for the total below.
        List listOfCards;
        if (type == BetPositionType.BANKER)
            listOfCards = bankerCards;
        else
            listOfCards = playerCards;

        // Running total modulo 10 up to this card. For card values 7 and 8 the second card gives
        // (7 + 8) % 10 = 5, and a third card of 6 gives (7 + 8 + 6) % 10 = 1.
        int score = 0;
        if (index == 0)
            score = DeckCard.getValueOfCardString((String) listOfCards.get(0)) % 10;
        else if (index == 1)
            score = (DeckCard.getValueOfCardString((String) listOfCards.get(0)) % 10 + DeckCard.getValueOfCardString((String) listOfCards.get(1))) % 10;
        else if (index == 2)
            score = ((DeckCard.getValueOfCardString((String) listOfCards.get(0)) % 10) + (DeckCard.getValueOfCardString((String) listOfCards.get(1)) % 10) + DeckCard.getValueOfCardString((String) listOfCards.get(2))) % 10;

        final int scoreValue = score;

        flip.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // At half of the 180° flip the card is edge-on, so the face is swapped in there
                // and the label is updated at the same moment.
                if (animation.getAnimatedFraction() >= 0.5) {
                    card.revealCard();


                    // The shake amplitude is 1.5% of the right label's X for both sides; for
                    // example X = 1000 px gives 15 px.
                    int offset = (int) (rightSumText.getX() * 0.015f);


                    final MyTextView labelToBeChanged = type == BetPositionType.BANKER ? rightSumText : leftSumText;

                    List listOfCards;
                    if (type == BetPositionType.BANKER)
                        listOfCards = bankerCards;
                    else
                        listOfCards = playerCards;

                    ObjectAnimator scoreShakeAnimation = ObjectAnimator.ofFloat(labelToBeChanged, "translationX", labelToBeChanged.getX(), labelToBeChanged.getX() + offset, labelToBeChanged.getX() - offset, labelToBeChanged.getX()).setDuration(555);
                    scoreShakeAnimation.setInterpolator(new EaseInterpolator(Ease.SINE_IN_OUT));
                    // The first card only sets the text, while the label is still at alpha 0 from
                    // startRound.
                    if (index == 0) {

                        labelToBeChanged.setText(String.valueOf(scoreValue));
                    } else if (index == 1) {
                        // The second card fades the label in, shows the two-card total and shakes
                        // it.
                        ObjectAnimator fade = ObjectAnimator.ofFloat(labelToBeChanged, "alpha", 0, 1);
                        fade.setDuration(333);
                        fade.setInterpolator(new EaseInterpolator(Ease.SINE_IN_OUT));
                        fade.setStartDelay(50);
                        fade.start();
                        labelToBeChanged.setText(String.valueOf(scoreValue));
                        scoreShakeAnimation.start();
                    } else {
                        // Recomputes the two-card and three-card totals and shakes only when the
                        // third card changes the total. For example, a total of 5 and a third card
                        // of value 10 gives (5 + 10) % 10 = 5, so there is no shake.
                        int score = ((DeckCard.getValueOfCardString((String) listOfCards.get(0)) % 10) + (DeckCard.getValueOfCardString((String) listOfCards.get(1)) % 10)) % 10;
                        int score2 = (score + DeckCard.getValueOfCardString((String) listOfCards.get(2))) % 10;
                        labelToBeChanged.setText(String.valueOf(score2));

                        if (score != score2)
                            scoreShakeAnimation.start();

                    }
                    // Removing the update listener keeps the reveal and label update from running
                    // again on later frames.
                    flip.removeAllUpdateListeners();


                }


            }
        });

        flip.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (QuickSettingsPrefs.isSoundsEnabled()) {
                    if (BaccaratResources.getBaccaratSoundManager() == null) {
                    } else {
                        BaccaratResources.getBaccaratSoundManager().playSound(65545);
                    }
                }

                super.onAnimationStart(animation);
            }

        });



        // The scale-back starts when the flip ends: 400 + 230 = 630 ms, or 400 + 333 = 733 ms for
        // a third card.
        if (index != 2) {
            scaleYBackObjectAnimator = (ObjectAnimator) ObjectAnimator.ofFloat(card, "scaleY", 1.4f, 1.0f).setDuration(400);
            scaleYBackObjectAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            scaleYBackObjectAnimator.setStartDelay(630);

            scaleXBackObjectAnimator = (ObjectAnimator) ObjectAnimator.ofFloat(card, "scaleX", 1.4f, 1.0f).setDuration(400);
            scaleXBackObjectAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            scaleXBackObjectAnimator.setStartDelay(630);
        } else {
            scaleYBackObjectAnimator = (ObjectAnimator) ObjectAnimator.ofFloat(card, "scaleY", 1.4f, 1.0f).setDuration(667);
            scaleYBackObjectAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            scaleYBackObjectAnimator.setStartDelay(733);

            scaleXBackObjectAnimator = (ObjectAnimator) ObjectAnimator.ofFloat(card, "scaleX", 1.4f, 1.0f).setDuration(667);
            scaleXBackObjectAnimator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
            scaleXBackObjectAnimator.setStartDelay(733);

        }

        int finalScore = score;
        // The score sound is tied to the scale-back, so it comes as the card settles. It receives
        // this card's running total.
        scaleXBackObjectAnimator.addUpdateListener(animation -> playScoreSound(type, index, finalScore, animation));


        final AnimatorSet animatorSet = new AnimatorSet();

        // The extra 700 ms before a third card leaves time after the previous card.
        if (index == 2)
            animatorSet.setStartDelay(700);

        // Without this set's own delay, a normal card finishes after 630 + 400 = 1030 ms and a
        // third card after 733 + 667 = 1400 ms; the third card's set waits another 700 ms before
        // starting.
        animatorSet.playTogether(move, rotate, scaleYObjectAnimator, scaleXObjectAnimator, flip, scaleXBackObjectAnimator, scaleYBackObjectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Next step: a banker third card ends the deal, another banker card leads to the
                // next player index, and a player card leads to the banker card at the same index.
                if (type == BetPositionType.BANKER && index == 2)
                    playResultAnimation();
                else if (type == BetPositionType.BANKER)
                    dealCardAt(index + 1, BetPositionType.PLAYER);
                else if (type == BetPositionType.PLAYER) {

                    dealCardAt(index, BetPositionType.BANKER);
                }
            }
        });
        // Tracks all seven animators for cancelAnimations and resetAnimations.
        runningAnimators.add(move);
        runningAnimators.add(rotate);
        runningAnimators.add(scaleYObjectAnimator);
        runningAnimators.add(scaleXObjectAnimator);
        runningAnimators.add(flip);
        runningAnimators.add(scaleXBackObjectAnimator);
        runningAnimators.add(scaleYBackObjectAnimator);

        animatorSet.start();

    }

    /**
     * Raises the winning side's third card to the top of cardArea's drawing order.
     */
    public void bringThirdCardToFront() {

        for (CardView card : cardViews) {
            if (card.getCardType() == activeType && card.getCardIndex() == 2)
                cardArea.bringChildToFront(card);
        }

    }


    /**
     * Cancels each tracked animator but leaves its listeners attached, unlike resetAnimations.
     */
    public void cancelAnimations() {
        for (ObjectAnimator objectAnimator : runningAnimators) {

            objectAnimator.cancel();
        }


    }

    /**
     * Listeners are detached before cancelling, so cancelling doesn't run the follow-up callbacks
     * held by these animators. The cards and labels are then removed.
     */
    public void resetAnimations() {
        for (ObjectAnimator objectAnimator : runningAnimators) {

            objectAnimator.removeAllListeners();
            objectAnimator.removeAllUpdateListeners();
            objectAnimator.cancel();
        }
        clearCards();

    }

    /**
     * Walks backwards so remove(i) never shifts entries still to be visited. Labels are removed as
     * well, so startRound and restoreRound can attach them again.
     */
    public void clearCards() {
        for (int i = cardViews.size() - 1; i >= 0; i--) {
            cardViews.get(i).clearAnimation();
            cardArea.removeView(cardViews.get(i));
            cardViews.remove(i);
        }

        cardArea.removeView(leftSumText);
        cardArea.removeView(rightSumText);


    }

    public Bitmap getCardBitmap() {
        return cardBackBitmap;
    }


    /**
     * Maps a total from 0 to 9 to a sound id. A total of 0 draws a random sound from the score
     * group; a value outside 0 to 9 returns 0.
     */
    public final int getCardSoundId(int score) {
        int soundId = 0;
        switch (score) {
            case 0:
                soundId = SoundsRandomSelection.SoundType.BACCARAT_SCORE.getRandomSound();
                break;
            case 1:
                soundId = 65560;
                break;
            case 2:
                soundId = 65564;
                break;
            case 3:
                soundId = 65563;
                break;
            case 4:
                soundId = 65558;
                break;
            case 5:
                soundId = 65557;
                break;
            case 6:
                soundId = 65562;
                break;
            case 7:
                soundId = 65561;
                break;
            case 8:
                soundId = 65556;
                break;
            case 9:
                soundId = 65559;
                break;

        }

        return soundId;
    }


    /**
     * Number of card views whose side equals activeType. It is 0 when activeType matches no card,
     * such as null.
     */
    public final int countActiveCards() {
        int count = 0;

        for (CardView cardView : cardViews) {
            if (cardView.getCardType() == activeType) {
                ++count;
            }
        }

        return count;
    }


    /**
     * True when any id in the jackpot's list equals the current user's id from TableStatusHandler.
     * jackpotWin must be non-null.
     */
    public final boolean isPlayerJackpot() {


        Long guids[] = jackpotWin.getGuids();
        for (Long guid : guids)
            if (guid.equals(TableStatusHandler.getInstance().getUserId()))
                return true;

        return false;
    }
}
