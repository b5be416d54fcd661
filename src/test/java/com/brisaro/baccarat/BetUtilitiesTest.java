/*
 * Robolectric tests of BetUtilities. They check how an amount is broken into chip values using a
 * BetHolster's chips, and how a bet-area index plus two flags selects a BettingType.
 */
package com.brisaro.baccarat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisaro.baccarat.graphics.BetHolster;
import com.brisaro.baccarat.graphics.BettingType;
import com.brisaro.baccarat.graphics.Chip;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BitmapCache;

@RunWith(RobolectricTestRunner.class)
public class BetUtilitiesTest {

    /**
     * Turns the returned chips into their values, so the result can be compared against List.of.
     */
    private static List<Long> values(List<?> chips) {
        List<Long> values = new ArrayList<>();
        for (Object chip : chips) {
            values.add(((Chip) chip).getValue());
        }
        return values;
    }

    @Test
    public void amountsSplitIntoTheLargestChipsAndDropWhatNoChipCovers() {
        BetHolster holster = new BetHolster(RuntimeEnvironment.getApplication(), new BitmapCache(1 << 22));
        assertEquals(List.of(200L, 100L, 50L), values(BetUtilities.chipsForAmount(350, holster)));
        // 375 splits like 350. After 200, 100 and 50, the leftover 25 has no chip to cover it,
        // since even 30 yields none, so it is dropped.
        assertEquals(List.of(200L, 100L, 50L), values(BetUtilities.chipsForAmount(375, holster)));
        assertEquals(List.of(1_000_000L, 500L), values(BetUtilities.chipsForAmount(1_000_500, holster)));
        assertTrue(BetUtilities.chipsForAmount(30, holster).isEmpty());
    }

    @Test
    public void betAreasMapToTheirBettingTypes() {
        assertEquals(BettingType.PLAYER, BetUtilities.bettingTypeFor(0, false, false));
        assertEquals(BettingType.BANKER, BetUtilities.bettingTypeFor(1, false, false));
        assertEquals(BettingType.TIE, BetUtilities.bettingTypeFor(2, false, true));
        assertEquals(BettingType.SIDEBET_PAIR_PLAYER, BetUtilities.bettingTypeFor(3, false, false));
        // Area 3 depends on the third flag: false gives the player pair, true the banker pair.
        assertEquals(BettingType.SIDEBET_PAIR_BANKER, BetUtilities.bettingTypeFor(3, false, true));
        assertEquals(BettingType.JACKPOT, BetUtilities.bettingTypeFor(4, false, false));
        // With the second flag set, areas 0 and 1 map to the side bets instead of the main bets.
        assertEquals(BettingType.SIDEBET_PLAYER, BetUtilities.bettingTypeFor(0, true, false));
        assertEquals(BettingType.SIDEBET_BANKER, BetUtilities.bettingTypeFor(1, true, false));
        // An area index with no mapping yields null rather than throwing.
        assertNull(BetUtilities.bettingTypeFor(5, false, false));
    }
}
