/*
 * Tests the lobby dialog's ordering of tables by players and its choice of the table with the
 * highest buy-in, using rows built by table() and a dialog made on Robolectric's application
 * context.
 */
package com.brisaro.baccarat.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brisaro.baccarat.responses.TableResponse_8;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExploreTablesDialogTest {

    private final ExploreTablesDialog lobby = new ExploreTablesDialog(RuntimeEnvironment.getApplication());

    private static TableResponse_8 table(long id, int seatsPlaying, long minimumBuyIn) {
        // Only the id, the seats playing and the minimum buy-in vary; the other arguments are
        // fixed, and the last is 100 times the minimum buy-in.
        return new TableResponse_8(id, 1, seatsPlaying, 5, minimumBuyIn, minimumBuyIn * 100);
    }

    @Test
    public void tablesSortByPlayersThreeTwoOneFourFiveThenEmptyAndByBuyInWithin() {
        List<TableResponse_8> tables = new ArrayList<>(Arrays.asList(table(1, 0, 100), table(2, 5, 100), table(3, 1, 100),
                table(4, 3, 500), table(5, 3, 100), table(6, 4, 100), table(7, 2, 100)));
        Collections.sort(tables, lobby.PLAYERS_ASC);
        List<Long> ids = new ArrayList<>();
        for (TableResponse_8 table : tables) {
            ids.add(table.id);
        }
        // Traced: tables with 3 players come first, 5 (buy-in 100) ahead of 4 (500). Then come 2
        // players (7), 1 (3), 4 (6) and 5 (2), and the empty table (1) comes last.
        assertEquals(List.of(5L, 4L, 7L, 3L, 6L, 2L, 1L), ids);
    }

    @Test
    public void theHighestBuyInWinsAndTheLastOfEqualOnes() {
        TableResponse_8 first = table(1, 1, 500);
        TableResponse_8 last = table(2, 1, 500);
        // first and last tie at 500, and the later one in the list is returned.
        assertSame(last, lobby.pickHighestBuyIn(new ArrayList<>(Arrays.asList(table(3, 1, 100), first, last))));
    }
}
