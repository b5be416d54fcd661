package com.brisaro.baccarat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisaro.baccarat.AppDriver;
import com.brisaro.baccarat.R;
import com.brisaro.baccarat.engine.client2server.ChatMessage;
import com.brisaro.baccarat.engine.structures.ClientToServerMessage;
import com.brisaro.baccarat.engine.structures.ClientToServerMessageType;
import com.brisaro.baccarat.engine.structures.JoinCurrentTable;
import com.brisaro.baccarat.engine.structures.StartWatchingTable;
import com.brisaro.baccarat.graphics.Seat;
import com.brisaro.baccarat.utilities.SpecificUtilities;
import com.brisaro.baccarat.views.ChatEditText;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ChatTest {

    private static final int SEAT = 2, OTHER_SEAT = 0;
    private final Gson gson = new Gson();
    private AppDriver app;
    private BaccaratActivity table;
    private Socket other;

    @After
    public void stop() throws Exception {
        if (other != null) {
            other.close();
        }
        app.stop();
    }

    /** The table as the program opens it, the hero seated at SEAT with the smallest buy-in. */
    private void enterAndSit() throws Exception {
        app = new AppDriver().launch();
        SpecificUtilities.startBaccaratActivity(app.current(), "127.0.0.1", app.standIns.store.gamePort, 101, 1, false);
        app.waitFor(() -> app.current() instanceof BaccaratActivity, 5000);
        table = (BaccaratActivity) app.current();
        app.waitFor(() -> table.gameState != null && table.baccaratView.getSeatsRendered() == 5, 8000);
        app.run(500);
        app.touch(table.baccaratView.getSeats()[SEAT].seatIdle.getSeatBadge());
        app.waitFor(() -> table.seatPickerDialog.isShowing(), 5000);
        app.run(500);
        ((SeekBar) app.find("seekBar")).setProgress(0);
        app.tap("buyIntoGameButton");
        app.waitFor(() -> table.baccaratView.getSeats()[SEAT].getSeatPlayerId() == app.user().id, 5000);
        app.run(1000);
    }

    /** A second player who watches the table and sits at OTHER_SEAT through a plain socket, as the protocol goes. */
    private Store.User otherPlayer() throws Exception {
        Store.User user = app.standIns.store.newGuest();
        other = new Socket("127.0.0.1", app.standIns.store.gamePort);
        sendAsOther(ClientToServerMessageType.START_WATCHING_TABLE, new StartWatchingTable(user.id, user.accessCode, 101, 1,
                null, null, null, null, null, null, 0));
        sendAsOther(ClientToServerMessageType.JOIN_CURRENT_TABLE, new JoinCurrentTable(OTHER_SEAT, 1000));
        app.waitFor(() -> table.baccaratView.getSeats()[OTHER_SEAT].getSeatPlayerId() == user.id, 5000);
        app.run(1000);
        return user;
    }

    private void sendAsOther(ClientToServerMessageType type, Object payload) throws Exception {
        String line = gson.toJson(new ClientToServerMessage(type, gson.toJson(payload), System.currentTimeMillis())) + "\n";
        other.getOutputStream().write(line.getBytes(StandardCharsets.UTF_8));
    }

    /** Waits until the seat shows this text in its chat balloon. */
    private void waitForBalloon(int seat, String text) {
        app.waitFor(() -> {
            TextView balloon = table.baccaratView.getChatHandler().views[seat];
            return balloon != null && balloon.isShown() && balloon.getText().toString().equals(text);
        }, 5000);
    }

    /** The chat dialog, opened by the top bar's button, expanded to show its history. */
    private void openHistory() {
        app.tap("chat_button");
        app.tap("btnMiniExpand");
    }

    private Seat hero() {
        return table.baccaratView.getSeats()[SEAT];
    }

    @Test
    public void aMessageTypedInTheDialogComesBackIntoTheHistoryAndOverTheSeat() throws Exception {
        enterAndSit();
        app.tap("chat_button");
        ChatEditText input = app.find("editMini");
        input.setText("   ");
        app.touch(input.sendButton);
        assertFalse(table.chatDialog.isShowing());
        app.tap("chat_button");
        input.setText("Hello table");
        app.touch(input.sendButton);
        waitForBalloon(SEAT, "Hello table");
        openHistory();
        assertEquals(1, ((ListView) app.find("chatListview")).getChildCount());
        assertTrue(app.texts().containsAll(Arrays.asList(app.user().name + ":", "Hello table")));
    }

    @Test
    public void aFastPhraseFromTheOwnAvatarIsSent() throws Exception {
        enterAndSit();
        otherPlayer();
        app.touch(hero().getSeatAvatarImageView());
        String[] phrases = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.fastMsg2);
        app.waitFor(() -> app.texts().containsAll(Arrays.asList(phrases)), 3000);
        app.touch(hero().chatFastViews[1]);
        assertEquals(View.GONE, hero().chatFastViews[1].getVisibility());
        waitForBalloon(SEAT, phrases[1]);
    }

    @Test
    public void tappingAnotherPlayersNameInTheHistoryMentionsThem() throws Exception {
        enterAndSit();
        Store.User user = otherPlayer();
        sendAsOther(ClientToServerMessageType.CHAT_MESSAGE, new ChatMessage("Hi all"));
        waitForBalloon(OTHER_SEAT, "Hi all");
        openHistory();
        app.touch(((ListView) app.find("chatListview")).getChildAt(0).findViewById(R.id.chat_name));
        // The dialog drops the name's trailing ':' (ChatDialog.appendChatText).
        assertEquals(" @" + user.name, ((ChatEditText) app.find("editBig")).getText());
    }
}
