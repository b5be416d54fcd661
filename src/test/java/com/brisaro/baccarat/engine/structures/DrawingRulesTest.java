/*
 * Tests the baccarat drawing rules on Player and Banker hands built from card codes, each a suit
 * letter followed by a rank. In these codes 1 is an ace and 10 and the faces count zero.
 */
package com.brisaro.baccarat.engine.structures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DrawingRulesTest {

    /**
     * Generic so the caller gets back the same Player or Banker and can call its own methods.
     */
    private static <T extends BetPosition> T hand(T position, String... cards) {
        for (String card : cards) {
            position.getDeckCards().add(card);
        }
        return position;
    }

    @Test
    public void handValueIsTheLastDigitWithTensAndFacesAtZero() {
        // 8 + 6 = 14, and the last digit is 4.
        assertEquals(4, hand(new Player(), "H8", "S6").total());
        assertEquals(9, hand(new Player(), "DK", "C9").total());
        assertEquals(0, hand(new Banker(), "S10", "HJ", "CQ").total());
        // A lone "D1" scores 1, so the rank after the suit letter is the value.
        assertEquals(1, hand(new Banker(), "D1").total());
    }

    @Test
    public void thirdCardValueNeedsExactlyThreeCards() {
        assertEquals(0, hand(new Player(), "H2", "S3", "DQ").thirdCardValue());
        // With only two cards there is no third card, and the call throws.
        assertThrows(RuntimeException.class, () -> hand(new Player(), "H2", "S3").thirdCardValue());
    }

    @Test
    public void playerDrawsOnFiveOrLessAndStandsOnSix() {
        // A total of 5 draws and 6 stands; the player's rule takes no opponent, hence null.
        assertTrue(hand(new Player(), "H2", "S3").mustDraw(null));
        assertFalse(hand(new Player(), "H2", "S4").mustDraw(null));
    }

    @Test
    public void bankerFacingAPlayerWhoStoodDrawsOnFiveOrLess() {
        // The player stands on 7 with two cards, so the banker's rule reduces to drawing on 5 or
        // less.
        Player stood = hand(new Player(), "H3", "S4");
        assertTrue(hand(new Banker(), "D2", "C3").mustDraw(stood));
        assertFalse(hand(new Banker(), "D2", "C4").mustDraw(stood));
    }

    @Test
    public void bankerFollowsThePlayersThirdCard() {
        // banker total, player's third card, banker draws
        Object[][] cases = {
                {2, "H8", true},
                {3, "H8", false}, {3, "H9", true},
                {4, "H1", false}, {4, "H2", true}, {4, "H7", true}, {4, "HK", false},
                {5, "H3", false}, {5, "H4", true}, {5, "H8", false},
                {6, "H5", false}, {6, "H6", true}, {6, "H7", true},
                {7, "H7", false},
        };
        for (Object[] c : cases) {
            // Ten and king make the player 0 before the third card, which each case supplies.
            Player player = hand(new Player(), "S10", "SK", (String) c[1]);
            // A king plus the digit makes the banker's total equal to c[0].
            Banker banker = hand(new Banker(), "DK", "D" + c[0]);
            assertEquals("banker " + c[0] + " against " + c[1], c[2], banker.mustDraw(player));
        }
    }
}
