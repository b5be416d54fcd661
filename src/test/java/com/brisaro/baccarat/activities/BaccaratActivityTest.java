package com.brisaro.baccarat.activities;

import static com.brisaro.baccarat.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisaro.baccarat.AppDriver;
import com.brisaro.baccarat.R;
import com.brisaro.baccarat.connection.AbstractConnection;
import com.brisaro.baccarat.utilities.SpecificUtilities;
import com.brisaro.common.CommonApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class BaccaratActivityTest {

    private AppDriver app;

    @Before
    public void launch() throws Exception {
        app = new AppDriver().launch();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Opens the table as the main menu does, and waits until it watches the table. */
    private BaccaratActivity enter(long tableId) {
        SpecificUtilities.startBaccaratActivity(app.current(), "127.0.0.1", app.standIns.store.gamePort, tableId, 1, false);
        app.waitFor(() -> app.current() instanceof BaccaratActivity, 5000);
        BaccaratActivity table = (BaccaratActivity) app.current();
        // A non-null gameState shows the server has sent the table's state; the extra 500 ms lets
        // the view draw it before the caller reads it.
        app.waitFor(() -> table.gameState != null, 8000);
        app.run(500);
        return table;
    }

    private int connected(BaccaratActivity table) {
        // The reconnect tests expect this count to be 2 after one reconnection: one count for
        // entering and one for coming back.
        return table.connectionStatusCounts[0];
    }

    @Test
    public void enteringATableWatchesItAndDrawsItsSeatsAndJackpot() {
        BaccaratActivity table = enter(101);
        assertEquals(5, table.baccaratView.getSeatsRendered());
        assertEquals(AbstractConnection.Status.CONNECTED, table.connection.getStatus());
        assertEquals(101, app.user().tableId);
        assertEquals(100_000, table.baccaratView.getJackpotAmount());
        app.waitFor(() -> app.texts().contains("100,000") && app.texts().contains(text(R.string.pleaseSelectSeatInfoMsg)), 3000);
    }

    @Test
    public void theSignalMeterShowsTheHeartbeatsQuality() {
        BaccaratActivity table = enter(101);
        // Three seconds of run time lets heartbeats arrive before the meter's signal is read.
        app.run(3000);
        assertEquals(AbstractConnection.Signal.HIGH, table.baccaratView.signalMeter.signal);
    }

    @Test
    public void aRefusedTableShowsWhyAndCloses() {
        BaccaratActivity table = (BaccaratActivity) enterRefused(999);
        assertTrue(app.texts().contains(text(R.string.table_not_found)));
        app.tap("dialog_button_0");
        assertTrue(table.isFinishing());

        // A wrong access code makes the same table refuse entry, this time with an authentication
        // failure.
        CommonApplication.getInstance().getUserProfile().access_code = "not the user's";
        enterRefused(101);
        assertTrue(app.texts().contains(text(R.string.authentication_failed)));
    }

    @Test
    public void aTableOpenedWithoutItsServerCloses() {
        // An intent without address, port or table extras gives the activity no server to reach,
        // so it finishes at once.
        app.open(new Intent(app.current(), BaccaratActivity.class));
        assertTrue(app.current().isFinishing());
    }

    private BaccaratActivity enterRefused(long tableId) {
        SpecificUtilities.startBaccaratActivity(app.current(), "127.0.0.1", app.standIns.store.gamePort, tableId, 1, false);
        // A refused entry never gets a game state, so the wait keys on the connection having been
        // closed manually instead.
        app.waitFor(() -> app.current() instanceof BaccaratActivity && ((BaccaratActivity) app.current()).connection.getStatus()
                == AbstractConnection.Status.DISCONNECTED_MANUALLY, 8000);
        app.run(500);
        return (BaccaratActivity) app.current();
    }

    @Test
    public void backAsksThenLeavesTheTableForTheMenu() {
        BaccaratActivity table = enter(101);
        table.onBackPressed();
        app.run(300);
        assertTrue(app.texts().contains(text(R.string.leave_table_dialog_title)));
        // The dialog's second button confirms leaving; once the menu shows, the user's tableId is
        // back to 0.
        app.tap("dialog_button_1");
        app.waitFor(() -> app.current() instanceof MainMenuActivity, 5000);
        assertEquals(0, app.user().tableId);
    }

    @Test
    public void aDroppedConnectionReconnectsAndWatchesAgain() {
        BaccaratActivity table = enter(101);
        // Clearing gameState lets the wait below tell when a fresh state arrives over the new
        // connection.
        table.gameState = null;
        app.standIns.game.dropConnections();
        app.waitFor(() -> table.gameState != null, 8000);
        assertEquals(2, connected(table));
        assertTrue(table.connectionStatusCounts[4] >= 1);
    }

    @Test
    public void stoppingAndStartingTheTableReconnects() {
        BaccaratActivity table = enter(101);
        // Pausing and stopping the activity closes the connection as a manual disconnect;
        // restarting and resuming must open it again and receive a new state.
        app.controller().pause().stop();
        app.run(500);
        assertEquals(AbstractConnection.Status.DISCONNECTED_MANUALLY, table.connection.getStatus());
        table.gameState = null;
        app.controller().restart().resume();
        app.waitFor(() -> table.gameState != null, 8000);
        assertEquals(2, connected(table));
    }
}
