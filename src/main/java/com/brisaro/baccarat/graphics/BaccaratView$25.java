/*
 * Replays a finished round on the table view, for example after a reconnect. If the hero is seated
 * and took part, the hero's stake is animated as chips, and every seat's deal indicator is
 * cleared. When the elapsed reconnection time is at least 1500, the cards, winner, highlight and
 * hero winnings are restored. Four follow-up tasks are then posted: the result at 1000 ms, the
 * message at 2000 ms, the card collection at 3500 ms, and the table cleanup at about 4 s.
 */
package com.brisaro.baccarat.graphics;

import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.baccarat.engine.structures.ExtraPositionWon;
import com.brisaro.baccarat.engine.structures.GameStateKnownByPlayer;
import com.brisaro.baccarat.engine.structures.RoundResult;

import java.util.List;

import unnamed.ChipAnimator;
import unnamed.ConfigProvider;

class BaccaratView$25
implements Runnable {
    public final BaccaratView this$0;
    public final ExtraPositionWon[] val$extraWins;
    public final GameStateKnownByPlayer val$gameState;
    /**
     * Below 1500 the run stops right after the chip animation and the indicator reset.
     */
    public final long val$reconnectionTime;
    public final RoundResult val$roundResult;

    public BaccaratView$25(BaccaratView baccaratView, GameStateKnownByPlayer gameStateKnownByPlayer, long l, RoundResult roundResult, ExtraPositionWon[] arrextraPositionWon) {
        this.this$0 = baccaratView;
        this.val$gameState = gameStateKnownByPlayer;
        this.val$reconnectionTime = l;
        this.val$roundResult = roundResult;
        this.val$extraWins = arrextraPositionWon;
    }

    @Override
    public void run() {
        // Stays 0 when the hero is not seated or not in the round, and is passed as 0 to
        // restoreRound in that case.
        long l = 0;
        if (BaccaratView.isHeroInRound(this.this$0, this.val$gameState) && ConfigProvider.getInstance().isSeated()) {
            // The stakes array is indexed by seat, so the hero's stake is read at the hero's own
            // seat index.
            l = this.val$gameState.getStakes()[ConfigProvider.getInstance().getSeatIndex()];
            ChipAnimator.getInstance().animateChips(l, true, this.this$0, 500);
        }
        for (Seat seat : BaccaratView.getSeats(this.this$0)) {
            seat.setDealIndicator(false);
        }
        if (this.val$reconnectionTime < 1500) {
            return;
        }
        // Empties the win text list before showHeroWinnings adds to it again further down.
        BaccaratView.getWinTextViews(this.this$0).clear();
        ShowDownCards showDownCards = BaccaratView.getShowDownCards(this.this$0);
        List<String> list = this.val$gameState.player.getDeckCards();
        List<String> list2 = this.val$gameState.banker.getDeckCards();
        BetPositionType betPositionType = this.val$roundResult.getPositionWon();
        long[][] arrl = this.val$roundResult.getBetResult();
        GameStateKnownByPlayer gameStateKnownByPlayer = this.val$gameState;
        showDownCards.restoreRound(list, list2, betPositionType, arrl, gameStateKnownByPlayer.bets, l, this.val$reconnectionTime, gameStateKnownByPlayer.player.total(), this.val$gameState.banker.total());
        BaccaratView.getMessageBar(this.this$0).showWinner(this.val$roundResult.getPositionWon());
        this.this$0.highLightWinningArea(this.val$roundResult.getPositionWon(), null, this.val$extraWins);
        // showHeroWinnings runs only for the seat matching the hero's index. Every seat, the
        // hero's included, has its win counter reset afterwards.
        for (Seat seat : BaccaratView.getSeats(this.this$0)) {
            if (seat.getSeatIndex() == ConfigProvider.getInstance().getSeatIndex()) {
                BaccaratView.showHeroWinnings(this.this$0, this.val$roundResult, this.val$gameState, BaccaratView.getWinTextViews(this.this$0));
            }
            seat.resetWinsCounter();
        }
        // Only the delays decide the order these run in, not the order they are posted.
        BaccaratView.getUiHandler(this.this$0).postDelayed(new BaccaratView$25$1(this), 1000);
        BaccaratView.getUiHandler(this.this$0).postDelayed(new BaccaratView$25$2(this), 2000);
        // The delay grows by 83 ms per dealt card. With 2 player and 3 banker cards it is 3900 + 5
        // × 83 = 4315 ms. Since it is always above 3500, the cleanup runs after the cards are
        // collected.
        BaccaratView.getUiHandler(this.this$0).postDelayed(new BaccaratView$25$3(this), (long)(3900 + (this.val$gameState.player.getDeckCards().size() + this.val$gameState.banker.getDeckCards().size()) * 83));
        BaccaratView.getUiHandler(this.this$0).postDelayed(new BaccaratView$25$4(this), 3500);
    }

}
