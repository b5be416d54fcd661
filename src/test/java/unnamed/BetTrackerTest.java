/*
 * Tests BetTracker's record of chips per seat and BettingType, including the totals, the
 * comparison with the table's bet matrix, the outgoing bet actions and the profit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisaro.baccarat.engine.structures.BetAction;
import com.brisaro.baccarat.engine.structures.BetPositionType;
import com.brisaro.baccarat.graphics.BettingType;

import java.util.List;

import org.junit.Test;

public class BetTrackerTest {

    @Test
    public void totalsFollowTheChipsAndMatchTheTablesBetsPositionByPosition() {
        BetTracker tracker = new BetTracker();
        tracker.addBet(100, 2, BettingType.PLAYER);
        tracker.addBet(500, 2, BettingType.PLAYER);
        tracker.addBet(50, 2, BettingType.SIDEBET_PAIR_BANKER);
        tracker.addBet(1000, 3, BettingType.BANKER);
        // 100 + 500 on PLAYER gives 600; the 50 side bet makes 650 for the seat; an unknown seat
        // such as -1 totals 0.
        assertEquals(600, tracker.getTotalBet(2, BettingType.PLAYER));
        assertEquals(650, tracker.getTotalForPosition(2));
        assertEquals(0, tracker.getTotalBet(-1, BettingType.PLAYER));

        // The table's bets, one row a seat, one column a BetPositionType.
        long[][] table = new long[5][8];
        table[2][BetPositionType.PLAYER.ordinal()] = 600;
        table[2][BetPositionType.SIDEBET_PAIR_BANKER.ordinal()] = 50;
        // Seat 2's entries match its tracked bets, but seat 3's 1000 BANKER bet has no entry in
        // the matrix, so it does not match.
        tracker.setPayouts(table);
        assertTrue(tracker.matchesBets(2));
        assertFalse(tracker.matchesBets(3));

        // What is sent is every position's absolute total.
        List<?> actions = tracker.buildBetActions(2);
        // One action for each BettingType, each carrying the matrix entry, zeros included.
        assertEquals(BettingType.values().length, actions.size());
        for (Object action : actions) {
            BetAction bet = (BetAction) action;
            assertEquals(table[2][bet.getBetPosition().ordinal()], bet.getAmount());
        }

        // With PLAYER removed only 50 remains, so the seat no longer matches the matrix's 600.
        tracker.removeBets(2, BettingType.PLAYER);
        assertEquals(50, tracker.getTotalForPosition(2));
        assertFalse(tracker.matchesBets(2));
    }

    @Test
    public void profitIsWhatComesBackLessWhatWasBetLeavingTheJackpotOut() {
        long[][] bets = {{100, 50, 0, 20, 10, 0, 0, 0}};
        long[][] results = {{200, 0, 0, 5000, 0, 0, 0, 0}};
        // Column 3 is left out on both sides, its bet of 20 and its return of 5000. That leaves
        // 200 back less 100 + 50 + 10 = 160 bet, a profit of 40.
        assertEquals(200 - 160, new BetTracker().calculateProfit(0, results, bets));
    }
}
