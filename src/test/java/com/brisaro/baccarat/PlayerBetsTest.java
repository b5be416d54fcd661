/*
 * Checks that PlayerBets picks out the bets it wraps by betting type, and that clearing empties
 * the very list given to its constructor. The caller's `list` is empty afterwards, so the wrapper
 * works on that list itself.
 */
package com.brisaro.baccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisaro.baccarat.graphics.BettingType;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PlayerBetsTest {

    @Test
    public void betsAreGroupedByTypeAndClearedInTheCallersList() {
        ArrayList<PlayerBet> list = new ArrayList<>(Arrays.asList(
                new PlayerBet(0, 100, BettingType.PLAYER),
                new PlayerBet(0, 50, BettingType.TIE),
                new PlayerBet(0, 500, BettingType.PLAYER)));
        PlayerBets bets = new PlayerBets(list);

        ArrayList<PlayerBet> onPlayer = bets.getBetsByType(BettingType.PLAYER);
        // Two of the three bets are on PLAYER: 100 + 500 gives the 600 checked next. The 50 on TIE
        // is left out, and no bet is on BANKER.
        assertEquals(2, onPlayer.size());
        assertEquals(600, onPlayer.get(0).getAmount() + onPlayer.get(1).getAmount());
        assertTrue(bets.getBetsByType(BettingType.BANKER).isEmpty());

        bets.clearBets();
        assertTrue(list.isEmpty());
    }
}
