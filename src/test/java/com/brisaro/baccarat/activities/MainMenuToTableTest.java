package com.brisaro.baccarat.activities;

import static com.brisaro.baccarat.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brisaro.baccarat.AppDriver;
import com.brisaro.baccarat.R;
import com.brisaro.baccarat.dialogs.ExploreTablesDialog;
import com.brisaro.baccarat.responses.TableResponse_8;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainMenuToTableTest {

    private AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    /** Waits for the table screen and checks what it was started with. */
    private void assertAtTable(long tableId) {
        app.waitFor(() -> app.current() instanceof BaccaratActivity, 5000);
        Intent intent = app.current().getIntent();
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals("127.0.0.1", intent.getStringExtra("address"));
        assertEquals(app.standIns.store.gamePort, intent.getIntExtra("port", -1));
        assertEquals(tableId, intent.getLongExtra("tableId", -1));
        assertEquals(1, intent.getIntExtra("gameServerId", -1));
    }

    private ExploreTablesDialog explore() {
        app.tap("mm_game_buttons/1");
        MainMenuActivity menu = (MainMenuActivity) app.current();
        // The lobby field is set some time after the tap, hence the wait before returning it.
        app.waitFor(() -> menu.exploreTablesDialog != null, 5000);
        return menu.exploreTablesDialog;
    }

    @Test
    public void playEntersTheTableThePlatformFinds() throws Exception {
        app = new AppDriver().launch();
        // With one seat of table 103 taken, Play is expected to land the user there.
        app.standIns.store.tables.get(103L).seats[2] = 9999;
        app.tap("mm_game_buttons/0");
        assertAtTable(103);
    }

    @Test
    public void playTellsWhenEveryTableIsFull() throws Exception {
        app = new AppDriver().launch();
        for (Store.Table table : app.standIns.store.tables.values()) {
            // Every seat of every table is taken, so Play finds no table and says so.
            Arrays.fill(table.seats, 9999);
        }
        app.tap("mm_game_buttons/0");
        app.waitFor(() -> app.texts().contains(text(R.string.all_tables_are_full)), 5000);
    }

    @Test
    public void playWithoutEnoughChipsOffersChipsFromTheShop() throws Exception {
        app = new AppDriver().launch();
        // Ten chips are below the smallest buy-in listed (1,000), so Play offers chips instead of
        // entering a table.
        app.user().chips = 10;
        app.tap("mm_game_buttons/0");
        app.waitFor(() -> app.texts().contains(text(R.string.offline_offer_chips)), 5000);
        app.tap("dialog_button_1");
        app.waitFor(() -> app.texts().contains(text(R.string.shop_chips)), 5000);
    }

    @Test
    public void exploreListsThePlatformsTablesAndSortsThemByHeader() throws Exception {
        app = new AppDriver().launch();
        ExploreTablesDialog lobby = explore();
        ListView list = lobby.lvAvailableTables;
        assertEquals(app.standIns.store.tables.size(), list.getAdapter().getCount());
        // The header toggles the sort. The first tap marks the header with ▼ and puts the 1,000
        // table first; the second tap puts the 1,000,000 table first.
        app.tap("exploreTablesBaccarat_tvHeaderMinMax");
        assertEquals(text(R.string.min) + " ▼", lobby.btnMinimumEntry.getText().toString());
        assertEquals(1_000L, lobby.tablesAdapter.getItem(0).minimumBuyIn);
        app.tap("exploreTablesBaccarat_tvHeaderMinMax");
        assertEquals(1_000_000L, lobby.tablesAdapter.getItem(0).minimumBuyIn);
    }

    @Test
    public void theSliderPicksABuyInAndPlayNowNeedsTheChips() throws Exception {
        app = new AppDriver().launch();
        ExploreTablesDialog lobby = explore();
        // At its maximum the slider selects the 1,000,000 table, beyond the user's chips, so Play
        // now is disabled and the not-enough-chips notice shows. Progress 1 selects the 10,000
        // table, which the user can afford.
        lobby.filterTablesSeekBar.setProgress(lobby.filterTablesSeekBar.getMax());
        assertEquals(1_000_000L, lobby.selectedTable.minimumBuyIn);
        assertFalse(lobby.btnPlayNow.isEnabled());
        assertEquals(View.VISIBLE, lobby.notEnoughChipsContainer.getVisibility());
        lobby.filterTablesSeekBar.setProgress(1);
        assertEquals(10_000L, lobby.selectedTable.minimumBuyIn);
        assertTrue(lobby.btnPlayNow.isEnabled());
        long picked = lobby.selectedTable.id;
        lobby.btnPlayNow.performClick();
        assertAtTable(picked);
    }

    @Test
    public void findMeASeatPicksAnAffordableTableWithPlayers() throws Exception {
        app = new AppDriver().launch();
        // Taking a seat at table 102 gives it a player, which makes it the affordable table with
        // players that Find me a seat must choose.
        app.standIns.store.tables.get(102L).seats[0] = 9999;
        ExploreTablesDialog lobby = explore();
        app.tap("exploreTablesBaccarat_btnFindMeSeat");
        assertAtTable(102);
        assertTrue(lobby.autoSit);
    }

    @Test
    public void findMeASeatInALobbyWithoutTablesTellsOfTheChips() throws Exception {
        app = new AppDriver().launch();
        // With no tables at all, Find me a seat has nothing to pick and shows the chips message
        // instead.
        app.standIns.store.tables.clear();
        explore();
        app.tap("exploreTablesBaccarat_btnFindMeSeat");
        app.waitFor(() -> app.texts().contains(text(R.string.not_enough_chips_description_without_earn_chips)), 5000);
    }

    @Test
    public void aRowEntersItsTable() throws Exception {
        app = new AppDriver().launch();
        ListView list = explore().lvAvailableTables;
        // Position 2 enters the third listed table, whose id the assertion reads back from the
        // same list.
        list.performItemClick(null, 2, 2);
        assertAtTable(((TableResponse_8) list.getItemAtPosition(2)).id);
    }

    @Test
    public void aFriendInThePanelIsJoinedAtTheirTable() throws Exception {
        app = new AppDriver();
        Store.User friend = app.standIns.store.newGuest();
        // The friend is placed at table 104 before launch, so their panel button leads there.
        friend.tableId = 104;
        app.launch();
        app.user().friends.add(friend.id);
        MainMenuActivity menu = (MainMenuActivity) app.current();
        // The friend is added after launch, so the profile runnable is submitted again on the
        // menu's executor to refresh the online panel.
        menu.executor.submit(menu.getProfileDetailsRunnable);
        app.waitFor(() -> menu.onlineFriendsPanel.getChildCount() == 1, 5000);
        Button friendButton = (Button) menu.onlineFriendsPanel.getChildAt(0);
        assertEquals(friend.name, friendButton.getText().toString());
        friendButton.performClick();
        assertAtTable(104);
    }

    @Test
    public void aTableIdTheGameIsLaunchedWithIsJoinedAndAnUnknownOneDropped() throws Exception {
        Bundle invite = new Bundle();
        // EXTRA_TABLE_ID in the launch bundle sends the menu straight to that table.
        invite.putInt(MainMenuActivity.EXTRA_TABLE_ID, 105);
        app = new AppDriver().launch(invite);
        assertAtTable(105);
        app.stop();

        // Table 999 is not in the store, so this invite is dropped and the menu stays in front.
        invite.putInt(MainMenuActivity.EXTRA_TABLE_ID, 999);
        app = new AppDriver().launch(invite);
        app.run(1500);
        assertTrue(app.current() instanceof MainMenuActivity);
    }

    @Test
    public void aPlatformOutOfReachShowsTheNetworkProblemAndRetryRepeatsTheRequest() throws Exception {
        app = new AppDriver().launch();
        String platform = System.getProperty("platform.server");
        System.setProperty("platform.server", "127.0.0.1:1");
        app.tap("mm_game_buttons/0");
        app.waitFor(() -> app.texts().contains(text(R.string.network_connection_problems_dialog_text)), 5000);
        System.setProperty("platform.server", platform);
        app.tap("dialog_button_1");
        assertAtTable(101);
    }
}
