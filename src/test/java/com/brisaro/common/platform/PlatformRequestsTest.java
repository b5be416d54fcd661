package com.brisaro.common.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brisaro.baccarat.requests.GetBaccaratTablesRequest;
import com.brisaro.baccarat.requests.PlayLiveBaccaratRequest;
import com.brisaro.baccarat.responses.TablesResponse_8;
import com.brisaro.baccarat.responses.TablesResponse_8.TablesResponse_8Code;
import com.brisaro.common.platform.requests.GetUserBalanceRequest;
import com.brisaro.common.platform.requests.SendVirtualGiftRequest;
import com.brisaro.common.platform.responses.GeneralResponse;
import com.brisaro.common.platform.responses.GeneralResponse.GeneralResponseCode;
import com.brisaro.common.platform.responses.UserBalanceResponse;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PlatformRequestsTest {

    private StandIns standIns;
    private Store.User user;

    @Before
    public void startPlatform() throws Exception {
        standIns = new StandIns(0, 0).start();
        // Requests read the server address from this property, so it has to be set before any
        // call.
        System.setProperty("platform.server", standIns.platformAddress());
        user = standIns.store.newGuest();
    }

    @After
    public void stopPlatform() {
        standIns.stop();
    }

    private static TablesResponse_8Code code(TablesResponse_8 response) {
        // The response code holds an enum constant's name; an unknown name makes valueOf throw.
        return TablesResponse_8Code.valueOf(response.code);
    }

    @Test
    public void tablesAreListedAndFoundForTheUsersChips() {
        TablesResponse_8 list = new GetBaccaratTablesRequest(user.accessCode, 1).call().first;
        assertEquals(TablesResponse_8Code.SUCCESS, code(list));
        assertEquals(standIns.store.tables.size(), list.tables.size());

        // Filling seat 0 of table 102 gives it one player, and the play request returns that table
        // first with seatsPlaying 1.
        standIns.store.tables.get(102L).seats[0] = 9999;
        TablesResponse_8 found = new PlayLiveBaccaratRequest(user.accessCode, 1).call().first;
        assertEquals(TablesResponse_8Code.SUCCESS, code(found));
        assertEquals(102L, found.tables.get(0).id);
        assertEquals(1, found.tables.get(0).seatsPlaying);
    }

    @Test
    public void quickPlayAnswersFullTablesShortChipsAndUnknownUsers() {
        user.chips = 50_000;
        // At 50_000 chips, every table the user can afford has all its seats filled, so quick play
        // finds them full.
        for (Store.Table table : standIns.store.tables.values()) {
            if (table.minimumBuyIn <= user.chips) {
                java.util.Arrays.fill(table.seats, 9999);
            }
        }
        assertEquals(TablesResponse_8Code.ALL_TABLES_ARE_FULL, code(new PlayLiveBaccaratRequest(user.accessCode, 1).call().first));
        // At 10 chips no table is within reach, and an unknown access code is answered as an
        // unknown user.
        user.chips = 10;
        assertEquals(TablesResponse_8Code.NOT_ENOUGH_CHIPS_TO_ENTER_A_TABLE, code(new PlayLiveBaccaratRequest(user.accessCode, 1).call().first));
        assertEquals(TablesResponse_8Code.GENERAL_USER_IS_NOT_FOUND, code(new GetBaccaratTablesRequest("no such code", 1).call().first));
    }

    @Test
    public void theBalanceIsTheAccounts() {
        // The balance is read from the store record at request time.
        user.chips = 1234;
        UserBalanceResponse balance = new GetUserBalanceRequest(user.accessCode).call().first;
        assertEquals(GeneralResponseCode.SUCCESS, GeneralResponseCode.valueOf(balance.code));
        assertEquals(1234, balance.chips);
        assertEquals(user.diamonds, balance.diamonds);
    }

    @Test
    public void aGiftIsPaidInDiamondsPerRecipientOrRefused() {
        Store.User friend = standIns.store.newGuest();
        user.diamonds = 15;
        // Two recipients take 10 diamonds, so 15 falls to 5; the next request, for one recipient,
        // is refused and takes nothing.
        GeneralResponse sent = new SendVirtualGiftRequest(user.accessCode, SendVirtualGiftRequest.GameMode.NORMAL, 1, 101, user.id, friend.id).call().first;
        assertEquals(GeneralResponseCode.SUCCESS, GeneralResponseCode.valueOf(sent.code));
        assertEquals(5, user.diamonds);
        GeneralResponse refused = new SendVirtualGiftRequest(user.accessCode, SendVirtualGiftRequest.GameMode.NORMAL, 3, 101, friend.id).call().first;
        assertEquals(GeneralResponseCode.NOT_ENOUGH_DIAMONDS, GeneralResponseCode.valueOf(refused.code));
        assertEquals(5, user.diamonds);
    }

    @Test
    public void aRequestToNoServerAnswersNull() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the request fails to connect and call() gives a null first element.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("platform.server", "127.0.0.1:" + closedPort);
        assertNull(new GetUserBalanceRequest(user.accessCode).call().first);
    }
}
