/*
 * Runs the showdown chip animation in two phases. playLosingAnimation is the entry point. It
 * slides chips off every losing bet, shakes losing seats and shows red amounts for the user's
 * seat. When its animator set ends, it waits 1700 ms and then calls playWinningAnimation; if
 * nothing lost, it calls it at once. That second phase builds payout chips beside each net-winning
 * bet and flies them, with the winning or returned stake chips, to the active seat's balance view
 * or to each chip's seat. It then sets the balance, removes the chips and resets the timeline
 * highlight. Both phases add their animators to one shared list that getAnimations exposes.
 */
package com.brisaro.baccarat.graphics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brisaro.baccarat.BetUtilities;
import com.brisaro.baccarat.utilities.SoundsRandomSelection;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;

import java.util.ArrayList;
import java.util.List;

import unnamed.BetTracker;
import com.brisaro.baccarat.handlers.BalanceHandler;
import com.brisaro.baccarat.handlers.TableStatusHandler;
import unnamed.EaseInterpolator;
import unnamed.NumberFormatter;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;

/**
 * Plays the losing and winning chip animations at showdown.
 *
 * getAnimations below returns the collection of the started animations
 */


class LoosingAndWinningAnimation {

    /**
     * Animators started in the current showdown and shared by both phases; the list is cleared
     * only when the losing phase begins, so the winning phase adds to it.
     */
    private final ArrayList<Animator> animations = new ArrayList<Animator>();
    /**
     * Bet chips already on the table, matched against each result by seat position and betting
     * type to find the chips that lose, win or are returned.
     */
    private ArrayList<BetChipView> betChipViews = new ArrayList<BetChipView>();
    private final Seat[] seats;
    private TableLayout tableLayout;
    private final FrameLayout container;
    private final JackPotPairsBetArea jackPotPairsBetArea;
    private final BaccaratView baccaratView;
    private final BetHolster betHolster;

    /**
     * The chip list is stored by reference, so chips the caller adds to its own list later are
     * also seen here.
     */
    public LoosingAndWinningAnimation(BaccaratView baccaratView, Seat[] seats, ArrayList<BetChipView> betChipViews,
                                      FrameLayout container, JackPotPairsBetArea jackPotPairsBetArea, TableLayout tableLayout, BetHolster betHolster) {
        this.seats = seats;
        this.container = container;
        this.betChipViews = betChipViews;
        this.jackPotPairsBetArea = jackPotPairsBetArea;
        this.tableLayout = tableLayout;
        this.baccaratView = baccaratView;
        this.betHolster = betHolster;
    }

    /**
     * Returns the live list rather than a copy, so the caller also sees animators added after this
     * call, including those of the delayed winning phase.
     */
    public ArrayList<Animator> getAnimations() {
        return animations;
    }

    /**
     * results and bets are indexed by seat 0 to 4 and by bet index, which
     * BettingType.mapIndexToBettingType turns into a type; a negative result means that bet lost.
     * delay shifts every start time, and a roundId of -1 suppresses the floating amounts.
     */
    public void playLosingAnimation(final long[][] results, final long[][] bets, final long roundId, final int delay,
                                    final ShowDownCards showDownCards, final ShowDownAnimationTimeLine showDownAnimationTimeLine) {
        // Starting the shared list over here is what lets the winning phase simply append to it.
        animations.clear();
        final ArrayList<Animator> losingChipsAnimations = new ArrayList<>();

        for(int i = 0;i<5;i++) {
            // A seat without a player or with no tracked stake has no chips to slide and no
            // counter to update.
            if(seats[i].getSeatPlayerId() == 0 || BetTracker.getInstance().getTotalForPosition(i) == 0){
                continue;
            }
            // For each losing bet index, both axis animators of every chip with the same seat and
            // type are collected.
            for(int j = 0;j<results[i].length;j++){
                if(results[i][j] < 0){
                    for(BetChipView betChipView: betChipViews){
                        if(betChipView.getBetPlayerPostion() == i && betChipView.getBettingType() == BettingType.mapIndexToBettingType(j)){
                            losingChipsAnimations.add(betChipView.getLooseXAnimation());
                            losingChipsAnimations.add(betChipView.getLooseYAnimation());
                        }
                    }
                }
            }
            if(BetTracker.getInstance().calculateProfit(i, results, bets) < 0){
                // The shake uses the same 800 + delay offset as the chip slide's start delay, so
                // both begin together.
                seats[i].playSeatLoseShakeAnim(800 + delay);
            }
            //Update the counter for losing players. Should be consequent with the shake animation
            if(!(BetTracker.getInstance().calculateProfit(i, results, bets) > 0)){
                seats[i].updateWinsCounter(BetTracker.getInstance().calculateProfit(i, results, bets));
            }
        }

        // With no losing chips, the winning phase runs immediately, without the 1700 ms gap, and
        // no red amounts are shown.
        if(losingChipsAnimations.size() == 0){
            playWinningAnimation(results, bets, roundId, delay, showDownCards, showDownAnimationTimeLine);
            return;
        }

        ObjectAnimator translateYAnimations[] = new ObjectAnimator[losingChipsAnimations.size()];
        losingChipsAnimations.toArray(translateYAnimations);

        // The sound is attached to the last animator only, so it plays once per slide rather than
        // once per chip; all children share the set's start delay.
        translateYAnimations[translateYAnimations.length - 1].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (QuickSettingsPrefs.isSoundsEnabled()) {
                    BaccaratResources.getBaccaratSoundManager().playSound(65548);
                }

                super.onAnimationStart(animation);
            }
        });
        AnimatorSet losingAnimations = new AnimatorSet();
        losingAnimations.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
        losingAnimations.playTogether(translateYAnimations);
        losingAnimations.setStartDelay(800 + delay);
        animations.add(losingAnimations);

        // Uses the main looper, so the delayed winning phase runs on the UI thread where it adds
        // and moves views.
        final Handler handler = new Handler(Looper.getMainLooper());

        losingAnimations.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts the winning phase 1700 ms after the losing slide finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playWinningAnimation(results, bets, roundId, delay, showDownCards, showDownAnimationTimeLine);
                    }
                }, 1700);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Drops any winning-phase call still pending on this handler, together with the
                // set's listeners.
                handler.removeCallbacksAndMessages(null);
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        losingAnimations.start();

        StrokedTextView content;
        // Red amounts get the same 800 + delay value that the chip slide uses as its start delay.
        int duration = 800 + delay;

        for(int i = 0;i<5;i++) {
            // Only the seat occupied by this user gets floating amounts.
            if (seats[i].getSeatPlayerId() != TableStatusHandler.getInstance().getUserId()) {
                continue;
            }

            // Returns from the whole method; the chip slide has already been started by then.
            if(roundId == -1){
                return;
            }

            for(int j = 0;j<results[i].length;j++){
                if(results[i][j] < 0){
                    content = new StrokedTextView(CommonApplication.getInstance());
                    // Losses are stored as negative numbers, so the amount is negated before
                    // formatting and the minus sign is added by hand; for example, -500 is shown
                    // as "-" followed by the formatted 500.
                    content.setText("-"+NumberFormatter.formatShort(results[i][j]*-1));
                    content.setTextColor(Color.rgb(255,31,56));
                    content.setTypeface(CommonApplication.getInstance().getDefaultTypeface());
                    // Text size is 6.5% of the precomputed height; for example, a height of 1080
                    // px gives 70.2 px.
                    content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.HEIGHT *
                            0.065f);
                    // measure(0, 0) passes UNSPECIFIED specs and yields the text's natural size,
                    // so the label can be centred before layout runs.
                    content.measure(0, 0);

                    container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    // Indices 3, 6 and 7 take their point from the jackpot/pairs area; every other
                    // index uses the table layout.
                    if (j == 3 || j == 6 || j == 7) {
                        // Centres the label on the chip point: a point x of 500 and a measured
                        // width of 80 place the label at x 460.
                        content.setX(jackPotPairsBetArea.getChipPointForPlayer(i,
                                BettingType.mapIndexToBettingType(j)).x - content.getMeasuredWidth() / 2);
                        content.setY(jackPotPairsBetArea.getChipPointForPlayer(i,
                                BettingType.mapIndexToBettingType(j)).y - content.getMeasuredHeight() / 2);
                    } else {
                        content.setX(tableLayout.getChipPoint(i,
                                BettingType.mapIndexToBettingType(j)).x - content.getMeasuredWidth() / 2);
                        content.setY(tableLayout.getChipPoint(i,
                                BettingType.mapIndexToBettingType(j)).y - content.getMeasuredHeight() / 2);
                    }
                    animations.add(content.animateView(duration));
                }
            }

        }
    }

    /**
     * Runs after the losing slide, or directly when nothing lost, with the same arguments passed
     * through.
     */
    private void playWinningAnimation(final long[][] results, final long[][] bets, final long roundId, final int delay,
                                      final ShowDownCards showDownCards, final ShowDownAnimationTimeLine showDownAnimationTimeLine){
        // Stops here when the view is no longer alive, since this can run from a delayed post.
        if(!baccaratView.getIsAlive()){
            return;
        }
        //Clear the bet chips.
        final ArrayList<BetChipView> betchipsToBeRemoved = new ArrayList<BetChipView>();
        // Limits the congratulation voice to one per call, however many seats win.
        boolean didPlaySound = false;
        for (int i = 0; i < seats.length; i++) {
            // The winner badge and counter are handled before the empty-seat check below, for
            // every seat index.
            if (BetTracker.getInstance().calculateProfit(i, results, bets) > 0) {
                showSeatWinnings(i, results, bets);

                if (!didPlaySound) {
                    if (QuickSettingsPrefs.isDealerVoiceEnabled()) {
                        BaccaratResources.getBaccaratSoundManager().playSound(SoundsRandomSelection.SoundType.WINNERS_CONGRATS.getRandomSound());
                    }
                    didPlaySound = true;
                }

            }

            if (seats[i].getSeatPlayerId() == 0 || BetTracker.getInstance().getTotalForPosition(i) == 0) {
                continue;
            }

            for (int j = 0; j < results[i].length; j++) {


                if (results[i][j] > 0) {
                    // Net win on this bet: only the profit part, result minus stake, becomes new
                    // chips, because the staked chips are already on the table.
                    if (results[i][j] - bets[i][j] > 0) {
                        List<Chip> chipsToBuildWinning = BetUtilities.chipsForAmount((results[i][j] - bets[i][j]), betHolster);

                        // Starts at 1 and grows with each chip, so each payout chip sits one step
                        // higher in its stack.
                        int chipIndex = 1;

                        for (Chip aChip : chipsToBuildWinning) {
                            final BetChipView chipView = new BetChipView(CommonApplication.getInstance());
                            chipView.setChipForView(aChip);
                            chipView.setIsWinningChip(true);
                            chipView.setBettingType(BettingType.mapIndexToBettingType(j));

                            if (j != 6 && j != 7) {
                                // Indices 4, 5, 6 and 7 stack the payout above the chips already
                                // bet; for example, with 2 chips on the bet, three payout chips
                                // get indices 3, 4 and 5. Other indices restart the stack at 1.
                                if (j == 4 || j == 5) {
                                    //Stack on top of the chips that already exist
                                    chipView.setPointToPlaceChipAndBaccaratView(tableLayout.getWinningChipPoint(i,
                                            BettingType.mapIndexToBettingType(j)), null);
                                    chipView.setChipIndex(BetTracker.getInstance().getBetCount(i, BettingType.mapIndexToBettingType(j)) + chipIndex);
                                    chipIndex++;


                                } else {

                                    chipView.setPointToPlaceChipAndBaccaratView(tableLayout.getWinningChipPoint(i,
                                            BettingType.mapIndexToBettingType(j)), null);
                                    chipView.setChipIndex(chipIndex);
                                    chipIndex++;
                                }
                            } else {
                                chipView.setPointToPlaceChipAndBaccaratView(
                                        jackPotPairsBetArea.getChipPointForPlayer(i, BettingType.mapIndexToBettingType(j)), null);
                                chipView.setChipIndex(BetTracker.getInstance().getBetCount(i, BettingType.mapIndexToBettingType(j)) + chipIndex);
                                chipIndex++;
                            }

                            chipView.setPlayerPostion(i);

                            // Indices 3 and up are added at the top of the container. Seat 0 goes
                            // just above the table layout, offset by chipIndex, which has already
                            // been incremented. Other seats are inserted at the seat's index minus
                            // one, which keeps the chip below the seat view.
                            if (j >= 3) {
                                container.addView(chipView, new FrameLayout.LayoutParams(chipView.getChipOfView().getImage().getWidth(),
                                        chipView.getChipOfView().getImage().getHeight()));

                            }
                            else if(i == 0){
                                container.addView(chipView, container.indexOfChild(tableLayout) + chipIndex,
                                        new FrameLayout.LayoutParams(chipView.getChipOfView().getImage().getWidth(),
                                                chipView.getChipOfView().getImage().getHeight()));

                            }else {

                                container.addView(chipView, container.indexOfChild(seats[i]) - 1,
                                        new FrameLayout.LayoutParams(chipView.getChipOfView().getImage().getWidth(),
                                                chipView.getChipOfView().getImage().getHeight()));

                            }

                            chipView.animateChipPlacementFromFastButtons(false, false, false, 0);
                            // Payout chips join the fly-home list; isWinningChip later tells them
                            // apart from stake chips.
                            betchipsToBeRemoved.add(chipView);
                        }

                        // The stake chips of this bet fly home together with its payout.
                        for (BetChipView aChipForAnimation : betChipViews) {

                            if (aChipForAnimation.getBettingType() == BettingType.mapIndexToBettingType(j)) {

                                if (aChipForAnimation.getBetPlayerPostion() == i) {
                                    betchipsToBeRemoved.add(aChipForAnimation);
                                    continue;
                                }

                            }

                        }

                        continue;
                    }
                }


                if (results[i][j] > 0) {
                    //This is bet that player got returned
                    //Animate this bet
                    if (results[i][j] - bets[i][j] == 0) {

                        for (BetChipView betChipView : betChipViews) {
                            //If it has same position and type
                            if (betChipView.getBettingType() == BettingType.mapIndexToBettingType(j)
                                    && betChipView.getBetPlayerPostion() == i
                                    ) {
                                betchipsToBeRemoved.add(betChipView);
                            }
                        }
                    }
                }
            }
        }


        //Make the ones on the tile / player 4 come up
        for (BetChipView baccaratView : betchipsToBeRemoved) {

            //Special Case 1 For Player = 2 and playr =4
            if ((baccaratView.getBetPlayerPostion() == 1 || baccaratView.getBetPlayerPostion() == 3) && baccaratView.getBettingType().getBetArea() >= 3) {
                if (baccaratView.isWinningChip()) {
                    container.bringChildToFront(baccaratView);
                }
            }
            //Special case 2 For player == 5
            else if (baccaratView.getBetPlayerPostion() == 4 && baccaratView.isWinningChip() &&
                    baccaratView.getBettingType().getBetArea() == 1 && !baccaratView.getBettingType().isSideArea()) {
                container.bringChildToFront(baccaratView);
            }
            //Special Case 3 Real Player
            else if (baccaratView.isWinningChip() && baccaratView.getBettingType().isSideArea() && baccaratView.getBetPlayerPostion() != 0) {
                container.bringChildToFront(baccaratView);
            }
            //Special Case 4, Local Player
            else if (!baccaratView.getBettingType().isSideArea() && baccaratView.getBetPlayerPostion() == 0 && baccaratView.getBettingType().getBetArea() < 3) {
                container.bringChildToFront(baccaratView);
            }

        }

        //Reform the seats, tile layout etc
        baccaratView.updateZAxisForDraggedChipAndControllers();

        // Called after the chips are raised and after the z-order update, so the third card ends
        // up above them.
        showDownCards.bringThirdCardToFront();

        if(betchipsToBeRemoved.size() > 0) {
            // Each chip gets an X and a Y animator, so the array is exactly twice the list size
            // and is filled completely.
            ObjectAnimator[] winningChipAnimators = new ObjectAnimator[betchipsToBeRemoved.size() * 2];
            int index = 0;

            for (BetChipView aWinningChipView : betchipsToBeRemoved) {
                // Chips of the active seat fly to the balance chip view; all other chips fly to
                // their own seat view.
                if (aWinningChipView.getBetPlayerPostion() == TableStatusHandler.getInstance().getActiveSeat()) {
                    winningChipAnimators[index++] = aWinningChipView.getTranslateXAnimationToBalance(baccaratView.getBalanceChipView());
                    winningChipAnimators[index++] = aWinningChipView.getTranslateYAnimationToBalance(baccaratView.getBalanceChipView());
                } else {
                    winningChipAnimators[index++] = aWinningChipView.getTranslateXAnimationToBalance(seats[aWinningChipView.getBetPlayerPostion()]);
                    winningChipAnimators[index++] = aWinningChipView.getTranslateYAnimationToBalance(seats[aWinningChipView.getBetPlayerPostion()]);
                }
            }

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(winningChipAnimators);
            // Starts 1820 ms after delay; for example, a delay of 200 gives 2020 ms.
            animatorSet.setStartDelay(delay + 320 + 1500);
            animations.add(animatorSet);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (QuickSettingsPrefs.isSoundsEnabled()) {
                        BaccaratResources.getBaccaratSoundManager().playSound(65600);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The balance is refreshed only for an active seat in a round whose id is not
                    // -1 and that has a payout, 500 ms later.
                    if(TableStatusHandler.getInstance().hasActiveSeat()
                            && roundId != -1 && BetTracker.getInstance().hasPayout(results)) {

                        BalanceHandler.getInstance().setBalance(roundId, true, baccaratView, 500L);

                    }

                    // Walks backwards so that removing by index does not skip the next element.
                    // Only payout chips are removed here; stake chips are left for
                    // clearAllTableBets.
                    for (int i = betchipsToBeRemoved.size() - 1; i >= 0; i--) {
                        if (betchipsToBeRemoved.get(i).isWinningChip()) {
                            container.removeView(betchipsToBeRemoved.get(i));
                            betchipsToBeRemoved.remove(i);
                        }
                    }

                    baccaratView.clearAllTableBets();

                    if (baccaratView.getIsAlive()) {

                        showDownAnimationTimeLine.resetHighlight();

                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animation.removeAllListeners();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();

            StrokedTextView content;
            // Green amounts use the plain delay, unlike the 800 + delay of the red ones.
            int duration = delay;

            for(int i = 0;i<5;i++) {
                if (seats[i].getSeatPlayerId() != TableStatusHandler.getInstance().getUserId()) {
                    continue;
                }

                // Returns from the method when the user's seat is reached in a round with id -1;
                // the fly-home set is already running by then.
                if(roundId == -1){
                    return;
                }

                for(int j = 0;j<results[i].length;j++){
                    if(results[i][j] > 0){
                        content = new StrokedTextView(CommonApplication.getInstance());
                        content.setText("+"+NumberFormatter.formatShort(results[i][j]));
                        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AllPrecomputations.HEIGHT*
                            0.065f);
                        content.setTypeface(CommonApplication.getInstance().getDefaultTypeface());
                        content.setTextColor(Color.GREEN);
                        content.measure(0, 0);
                        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        if (j == 3 || j == 6 || j == 7) {
                            content.setX(jackPotPairsBetArea.getChipPointForPlayer(i,
                                    BettingType.mapIndexToBettingType(j)).x - content.getMeasuredWidth() / 2);
                            content.setY(jackPotPairsBetArea.getChipPointForPlayer(i,
                                    BettingType.mapIndexToBettingType(j)).y - content.getMeasuredHeight() / 2);
                        } else {
                            content.setX(tableLayout.getChipPoint(i,
                                    BettingType.mapIndexToBettingType(j)).x - content.getMeasuredWidth() / 2);
                            content.setY(tableLayout.getChipPoint(i,
                                    BettingType.mapIndexToBettingType(j)).y - content.getMeasuredHeight() / 2);
                        }

                        Animator animator = content.animateView(duration);
                        animations.add(animator);
                    }
                }
            }

        }else{

            // With nothing to fly, bets are cleared at once and the balance is set without the
            // payout check used above.
            baccaratView.clearAllTableBets();

            if(TableStatusHandler.getInstance().hasActiveSeat()
                    && roundId != -1){

                BalanceHandler.getInstance().setBalance(roundId, true, baccaratView, 500L);
            }

            if (baccaratView.getIsAlive())
                showDownAnimationTimeLine.resetHighlight();
        }
    }

    /**
     * Sums stakes and positive results over every bet index except 3 and shows the difference. For
     * example, stakes of 100 and 50 with results of 200 and -50 give 200 - 150 = 50.
     */
    private void showSeatWinnings(int i, long[][] results, long[][] bets){
        long totalAmountWon = 0L;
        long total = 0L;
        for(int j = 0;j<results[i].length; j++){
            //The bet at index 3 is not counted
            if(j == 3){
                continue;
            }

            total += bets[i][j];
            if(results[i][j] > 0) {
                totalAmountWon += results[i][j];
            }
        }

        long finalTotalWon = totalAmountWon-total;

        seats[i].showWinnerBadge(finalTotalWon);
        seats[i].updateWinsCounter(finalTotalWon);
    }
}
