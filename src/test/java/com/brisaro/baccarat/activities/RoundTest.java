package com.brisaro.baccarat.activities;

import static com.brisaro.baccarat.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.brisaro.baccarat.AppDriver;
import com.brisaro.baccarat.R;
import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.baccarat.engine.structures.BettingRound;
import com.brisaro.baccarat.engine.structures.GameStateKnownByPlayer;
import com.brisaro.baccarat.graphics.BettingType;
import com.brisaro.baccarat.graphics.CardView;
import com.brisaro.baccarat.graphics.ChipView;
import com.brisaro.baccarat.graphics.Constants.ControllType;
import com.brisaro.baccarat.graphics.GameController;
import com.brisaro.baccarat.graphics.Seat;
import com.brisaro.baccarat.handlers.BalanceHandler;
import com.brisaro.baccarat.handlers.TableStatusHandler;

import unnamed.BetTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class RoundTest {

    /**
     * The hero sits at this seat in every test; serverBet and hero read it as well.
     */
    private static final int SEAT = 2;
    private AppDriver app;
    private BaccaratActivity table;

    @After
    public void stop() {
        app.stop();
    }

    /** The table, watched, with rounds of this betting and showdown length. */
    private void enter(long bettingMillis, long showdownMillis) throws Exception {
        app = new AppDriver();
        table = app.enterTable(bettingMillis, showdownMillis);
    }

    private GameStateKnownByPlayer betting() {
        // Both conditions must hold: the server's round is BETTING and the view allows bets. The
        // extra second lets the controls settle.
        app.waitFor(() -> table.gameState.bettingRound == BettingRound.BETTING && table.baccaratView.getUserCanBet(), 10000);
        app.run(1000);
        return table.gameState;
    }

    private void fastBet(ControllType type) {
        for (GameController controller : app.allOfType(GameController.class)) {
            if (controller.controllType == type) {
                // The wait covers the control's panel being disabled at that moment.
                app.waitFor(() -> ((View) controller.getParent()).isEnabled(), 5000);
                app.touch(controller);
                return;
            }
        }
        // A missing controller type fails the test instead of returning with no bet placed.
        throw new AssertionError("No " + type + " button");
    }

    private long serverBet(int position) {
        // gameState.bets is indexed first by seat, then by the BetPositionType ordinal.
        return table.gameState.bets[SEAT][position];
    }

    private Seat hero() {
        return table.baccaratView.getSeats()[SEAT];
    }

    @Test
    public void sittingDownMovesTheBuyInFromTheAccountToTheStake() throws Exception {
        enter(15000, 20000);
        long chips = app.user().chips;
        app.sit(SEAT, true);
        app.waitFor(() -> TableStatusHandler.getInstance().getActiveSeat() == SEAT, 5000);
        // The smallest buy-in, 1000, must show as the seat's stake, come out of the account, and
        // become the client balance.
        app.waitFor(() -> table.gameState.getStakes()[SEAT] == 1000, 5000);
        assertEquals(chips - 1000, app.user().chips);
        assertEquals(1000, BalanceHandler.getInstance().getBalance());
    }

    @Test
    public void aTakenSeatIsRefusedAndTheFreeSeatsOpenAgain() throws Exception {
        enter(15000, 20000);
        Store.User other = app.standIns.store.newGuest();
        // The store marks SEAT as taken by another guest without the client knowing, so the sit is
        // refused.
        app.standIns.store.tables.get(101L).seats[SEAT] = other.id;
        app.sit(SEAT, true);
        app.waitFor(() -> app.texts().contains(text(R.string.seat_already_taken_dialog_content)), 5000);
        assertEquals(-1, TableStatusHandler.getInstance().getActiveSeat());
        // Seat 1's idle badge has a click listener again, showing that the free seats can be
        // picked.
        assertTrue(table.baccaratView.getSeats()[1].seatIdle.getSeatBadge().hasOnClickListeners());
    }

    @Test
    public void betsByAFastButtonAndByADragReachTheTable() throws Exception {
        enter(15000, 20000);
        app.sit(SEAT, false);
        betting();
        // The selected chip is the amount each of the two bets must reach on the server.
        long chip = table.baccaratView.getSelectedChipValue();
        fastBet(ControllType.PLAYER);
        app.waitFor(() -> serverBet(BetPositionType.PLAYER.ordinal()) == chip, 5000);

        dragBet(chip, BettingType.BANKER);
        app.waitFor(() -> serverBet(BetPositionType.BANKER.ordinal()) == chip, 5000);
        // After both bets, the client balance must equal the stake the server reports for the
        // seat.
        assertEquals(table.gameState.getStakes()[SEAT], BalanceHandler.getInstance().getBalance());
    }

    /** Drags the chip of this value from the wheel onto the hero's area. */
    private void dragBet(long chip, BettingType area) {
        ChipView chipView = null;
        // The last ChipView on the wheel with the wanted value is used; if none matches, chipView
        // stays null.
        for (int i = 0; i < table.baccaratView.circularBetView.getChildCount(); i++) {
            View child = table.baccaratView.circularBetView.getChildAt(i);
            if (child instanceof ChipView && ((ChipView) child).getChip().getValue() == chip) {
                chipView = (ChipView) child;
            }
        }
        // The dragged chip hangs a little off the finger: the finger is moved on until the chip
        // is over the area, then lifted.
        PointF target = table.baccaratView.mTableLayout.getChipPoint(SEAT, area);
        app.press(chipView, target.x, target.y);
        PointF dragged = table.baccaratView.getDraggedChipCenter(1f);
        // 2 × target − dragged moves the finger by the opposite of the chip's offset. With the
        // target at x 300 and the chip drawn at 320 after the press, the finger goes to 280,
        // putting the chip at 300.
        app.touchEvent(MotionEvent.ACTION_MOVE, 2 * target.x - dragged.x, 2 * target.y - dragged.y);
        app.touchEvent(MotionEvent.ACTION_UP, 2 * target.x - dragged.x, 2 * target.y - dragged.y);
        app.run(300);
    }

    /** A bet on the area, with the biggest chip the stake allows. */
    private long betAndWait(ControllType type, BetPositionType position) {
        long chip = table.baccaratView.getSelectedChipValue();
        // before and placed are read first, so the loop and the wait below see only this bet's
        // change.
        long before = serverBet(position.ordinal());
        long placed = BetTracker.getInstance().getTotalForPosition(SEAT);
        // Now and then a tap lands while the buttons animate and is let go; a player taps again.
        for (int tap = 0; tap < 3 && BetTracker.getInstance().getTotalForPosition(SEAT) == placed; tap++) {
            fastBet(type);
            app.run(1000);
        }
        // The server must have added exactly one chip of the selected value to this position.
        app.waitFor(() -> serverBet(position.ordinal()) == before + chip, 5000);
        return chip;
    }

    @Test
    public void aBetBeyondTheStakeIsRefusedAndItsChipTakenAway() throws Exception {
        enter(20000, 20000);
        app.sit(SEAT, true);
        betting();
        // Betting on tie until the stake is 0 uses up all the hero's chips at the table.
        while (table.gameState.getStakes()[SEAT] > 0) {
            betAndWait(ControllType.TIE, BetPositionType.TIE);
        }
        int chipsOnTable = table.baccaratView.betChipViews.size();
        // The client believes it still holds chips; the table knows better.
        BalanceHandler.getInstance().setBalance(1000, true, table.baccaratView, 0);
        app.run(1500);
        dragBet(table.baccaratView.getSelectedChipValue(), BettingType.BANKER);
        // The server's refusal shows a toast starting with the bet_failed text.
        app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(text(R.string.bet_failed)), 5000);
        app.run(500);
        // The chip views on the table must be back to their count before the drag, so the refused
        // chip was removed.
        assertEquals(chipsOnTable, table.baccaratView.betChipViews.size());
        assertEquals(0, serverBet(BetPositionType.BANKER.ordinal()));
    }

    @Test
    public void clearTakesTheBetsBack() throws Exception {
        enter(20000, 20000);
        app.sit(SEAT, false);
        long stake = betting().getStakes()[SEAT];
        betAndWait(ControllType.TIE, BetPositionType.TIE);
        app.run(1000);
        // Clear takes the tie bet back. The server's bet returns to 0 and the balance returns to
        // the stake read before betting.
        app.touch(hero().dealClearView.clearLayout);
        app.waitFor(() -> serverBet(BetPositionType.TIE.ordinal()) == 0, 5000);
        app.run(1000);
        assertEquals(stake, BalanceHandler.getInstance().getBalance());
    }

    @Test
    public void dealingEndsTheBettingWhenEveryoneWhoBetHasDealt() throws Exception {
        // With a 60-second betting round the timer cannot end betting within the 5-second wait
        // below; only the deal tap can bring the showdown.
        enter(60000, 20000);
        app.sit(SEAT, false);
        betting();
        betAndWait(ControllType.PLAYER, BetPositionType.PLAYER);
        app.run(1000);
        app.touch(hero().dealClearView.dealLayout);
        app.waitFor(() -> table.gameState.bettingRound == BettingRound.SHOWDOWN, 5000);
    }

    @Test
    public void aRoundIsSettledByTheCardsAndTheBalanceFollows() throws Exception {
        enter(20000, 20000);
        app.sit(SEAT, false);
        betting();
        long bet = betAndWait(ControllType.PLAYER, BetPositionType.PLAYER);
        long stake = table.gameState.getStakes()[SEAT];
        app.run(1000);
        app.touch(hero().dealClearView.dealLayout);
        app.waitFor(() -> table.gameState.bettingRound == BettingRound.SHOWDOWN, 5000);
        GameStateKnownByPlayer showdown = table.gameState;
        int player = showdown.player.total(), banker = showdown.banker.total();
        // stake is read after the bet was taken. A player win pays twice the bet, a tie returns
        // the bet, a banker win pays nothing. With a stake of 9,000 after a 1,000 bet, that gives
        // 11,000, 10,000 or 9,000.
        long expected = stake + (player > banker ? 2 * bet : player == banker ? bet : 0);
        assertEquals(expected, showdown.getStakes()[SEAT]);
        // Every card of both hands must be drawn as a CardView before the balance is checked.
        app.waitFor(() -> app.allOfType(CardView.class).size() == showdown.player.getDeckCards().size()
                + showdown.banker.getDeckCards().size(), 10000);
        app.waitFor(() -> BalanceHandler.getInstance().getBalance() == expected, 15000);
        // The expected stake is formatted with thousands separators, as it appears on screen.
        app.waitFor(() -> app.texts().contains(unnamed.NumberFormatter.addThousandsSeparators(expected)), 5000);
    }

    @Test
    public void aShowdownJoinedLateIsStillPlayed() throws Exception {
        // The 8-second showdown is shorter than elsewhere; the cards of both hands must still all
        // be drawn.
        enter(20000, 8000);
        app.sit(SEAT, false);
        betting();
        betAndWait(ControllType.BANKER, BetPositionType.BANKER);
        app.run(1000);
        app.touch(hero().dealClearView.dealLayout);
        app.waitFor(() -> table.gameState.bettingRound == BettingRound.SHOWDOWN, 5000);
        GameStateKnownByPlayer showdown = table.gameState;
        app.waitFor(() -> app.allOfType(CardView.class).size() == showdown.player.getDeckCards().size()
                + showdown.banker.getDeckCards().size(), 8000);
    }

    @Test
    public void aStakeBelowTheSmallestChipIsRefilledFromTheAccount() throws Exception {
        enter(20000, 17000);
        // The seed is set after entering but before sitting; the 0 stake asserted at the showdown
        // shows this round does not pay the tie bets.
        app.standIns.game.setSeed(3);
        app.sit(SEAT, true);
        betting();
        while (table.gameState.getStakes()[SEAT] > 0) {
            betAndWait(ControllType.TIE, BetPositionType.TIE);
        }
        app.run(1000);
        app.touch(hero().dealClearView.dealLayout);
        app.waitFor(() -> table.gameState.bettingRound == BettingRound.SHOWDOWN, 5000);
        assertEquals(0, table.gameState.getStakes()[SEAT]);
        long account = app.user().chips;
        // A stake of 0 is below the smallest chip, so the seat picker opens for a refill; the
        // 30-second limit covers the showdown.
        app.waitFor(() -> table.seatPickerDialog.isShowing(), 30000);
        app.run(1000);
        ((SeekBar) app.find("seekBar")).setProgress(0);
        app.tap("buyIntoGameButton");
        app.waitFor(() -> table.gameState.getStakes()[SEAT] == 1000, 5000);
        assertEquals(account - 1000, app.user().chips);
        app.waitFor(() -> BalanceHandler.getInstance().getBalance() == 1000, 5000);
    }

    @Test
    public void standingUpReturnsTheStakeToTheAccount() throws Exception {
        enter(20000, 20000);
        long chips = app.user().chips;
        app.sit(SEAT, true);
        betting();
        // The opener button shows the menu that holds sit_out_btn.
        app.tap("openerButton");
        app.tap("sit_out_btn");
        // A 0 in the server's seat list means the seat is empty again. The untouched buy-in goes
        // back, so the account returns to its value before sitting.
        app.waitFor(() -> table.gameState.seats[SEAT] == 0, 5000);
        assertEquals(chips, app.user().chips);
        app.waitFor(() -> !TableStatusHandler.getInstance().hasActiveSeat(), 3000);
    }
}
