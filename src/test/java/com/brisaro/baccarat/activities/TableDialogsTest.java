package com.brisaro.baccarat.activities;

import static com.brisaro.baccarat.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.brisaro.baccarat.AppDriver;
import com.brisaro.baccarat.BaccaratApplication;
import com.brisaro.baccarat.R;
import com.brisaro.baccarat.engine.structures.BettingRound;
import com.brisaro.baccarat.utilities.QuickSettingsPrefs;
import com.brisaro.baccarat.views.StatisticsGridView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TableDialogsTest {

    /**
     * Set only by enter, so stop meets a null driver if a test never calls enter.
     */
    private AppDriver app;
    private BaccaratActivity table;

    @After
    public void stop() {
        app.stop();
    }

    /** Table 101, watched. */
    private void enter(long bettingMillis, long showdownMillis) throws Exception {
        // Each test gets a fresh driver, and bettingMillis and showdownMillis go straight to
        // enterTable as the lengths of the table's two phases.
        app = new AppDriver();
        table = app.enterTable(bettingMillis, showdownMillis);
    }

    private void sit(int seat) {
        app.sit(seat, true);
        // Seating is not checked at once: this polls for up to 5000 ms until the table's own seat
        // array holds the user's id, so later steps run with the user seated.
        app.waitFor(() -> table.gameState.seats[seat] == app.user().id, 5000);
    }

    @Test
    public void aPlayersProfileAddsAFriendAndSendsAPrivateMessage() throws Exception {
        enter(20000, 5000);
        sit(2);
        // The other user sits in seat 0, whose avatar is touched next to open that user's profile.
        Store.User player = app.seatAnother(0);
        app.touch(table.baccaratView.getSeats()[0].getmSeatsAvatarImageView());
        app.waitFor(() -> app.texts().contains(player.name), 5000);

        app.tap("profile_friend");
        // Success is read from the store's record of the user, not from the dialog.
        app.waitFor(() -> app.user().friends.contains(player.id), 5000);

        app.tap("profile_message");
        app.waitFor(() -> app.texts().contains(RuntimeEnvironment.getApplication().getString(R.string.private_message_to, player.name)), 5000);
        ((EditText) app.find("private_message_text")).setText("Good luck");
        app.tap("dialog_button_1");
        app.waitFor(() -> text(R.string.private_message_has_been_sent_successfully).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The message text is element 1 of the recipient's newest inbox entry.
        assertEquals("Good luck", player.inbox.get(player.inbox.size() - 1)[1]);
    }

    @Test
    public void theStatisticsDialogDrawsTheRoadsOfTheRoundsPlayed() throws Exception {
        // Short phases let three full rounds finish inside the 15000 ms waits below.
        enter(1500, 3000);
        sit(2);
        // Each pass waits for a showdown and then for the next betting phase, so a round has ended
        // before the loop moves on.
        for (int round = 0; round < 3; round++) {
            app.waitFor(() -> table.gameState.bettingRound == BettingRound.SHOWDOWN, 15000);
            app.waitFor(() -> table.gameState.bettingRound == BettingRound.BETTING, 15000);
        }
        app.tap("statistics_button");
        StatisticsGridView grid = app.find("grid");
        // The grid fills its markers asynchronously, so this waits for at least one marker per
        // round played.
        app.waitFor(() -> grid.rects != null && grid.rects.size() >= 3, 5000);
        assertEquals(StatisticsGridView.STATISTICS_TYPE.BREADPLATE, grid.getShowingType());
        assertTrue(grid.cellSize > 0);
        // Switches the grid to the big road, whose first cell must be exactly one cellSize wide.
        app.tap("b2");
        app.waitFor(() -> grid.getShowingType() == StatisticsGridView.STATISTICS_TYPE.BIGROAD && !grid.rects.isEmpty(), 5000);
        assertEquals(grid.cellSize, grid.cells[0][0].width(), 0);
    }

    @Test
    public void aQuickSettingIsSavedAndReadBack() throws Exception {
        enter(20000, 5000);
        app.tap("openerButton");
        app.tap("more_settings_btn");
        // Vibration starts enabled, so the tap below turns it off.
        assertTrue(((CheckBox) app.find("quickSettingsDialogVibrationCheckbox")).isChecked());
        // The taps hit the rows that hold the checkboxes, not the checkboxes themselves.
        app.tap("quickSettingsDialogVibrationCheckboxLV");
        app.tap("quickSettingsDialogChatBallooonsCheckboxLV");
        app.tap("closeBtn");
        assertFalse(BaccaratApplication.isVibrationEnabled());
        assertFalse(QuickSettingsPrefs.isChatBalloonsEnabled());
        // Sounds were not touched and must stay on.
        assertTrue(QuickSettingsPrefs.isSoundsEnabled());

        // Reopening the dialog shows the saved value, not the state of the earlier dialog.
        app.tap("openerButton");
        app.tap("more_settings_btn");
        assertFalse(((CheckBox) app.find("quickSettingsDialogVibrationCheckbox")).isChecked());
    }

    @Test
    public void theInfoDialogOpensFromTheSidePanelAndCloses() throws Exception {
        enter(20000, 5000);
        app.tap("openerButton");
        app.tap("info_btn");
        app.find("parentLayout");
        app.tap("closeBtn");
        // Waits 500 ms for the dismissal; the assertion passes whether the dialog was never kept
        // or is only hidden.
        app.run(500);
        assertFalse(table.baccaratView.infoDialog != null && table.baccaratView.infoDialog.isShowing());
    }
}
