package com.brisaro.baccarat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaro.baccarat.AppDriver;
import com.brisaro.baccarat.R;
import com.brisaro.baccarat.engine.client2server.ChatMessage;
import com.brisaro.baccarat.engine.structures.ClientToServerMessageType;
import com.brisaro.baccarat.graphics.Seat;
import com.brisaro.baccarat.views.ChatEditText;
import com.brisaro.common.CommonApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ChatTest {

    private static final int SEAT = 2, OTHER_SEAT = 0;
    private AppDriver app;
    private BaccaratActivity table;

    @After
    public void stop() {
        app.stop();
    }

    /** The table as the program opens it, the hero seated at SEAT with the smallest buy-in. */
    private void enterAndSit() throws Exception {
        app = new AppDriver();
        // The two durations are the betting and showdown lengths in milliseconds, as RoundTest's
        // enter names them.
        table = app.enterTable(15000, 20000);
        app.sit(SEAT, true);
        // The seat shows the hero's id only after the server confirms the sit; the following
        // second lets the seat finish drawing.
        app.waitFor(() -> table.baccaratView.getSeats()[SEAT].getSeatPlayerId() == app.user().id, 5000);
        app.run(1000);
    }

    /** Waits until the seat shows this text in its chat balloon. */
    private void waitForBalloon(int seat, String text) {
        app.waitFor(() -> {
            TextView balloon = table.baccaratView.getChatHandler().views[seat];
            // A slot of views can be null, so it is checked before its visibility and text are
            // read.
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
        // Whitespace-only input still closes the dialog on send, so the dialog is reopened for the
        // real message; the history later holds one row, showing the blank text was not posted.
        input.setText("   ");
        app.touch(input.sendButton);
        assertFalse(table.chatDialog.isShowing());
        app.tap("chat_button");
        input.setText("Hello table");
        app.touch(input.sendButton);
        waitForBalloon(SEAT, "Hello table");
        openHistory();
        assertEquals(1, ((ListView) app.find("chatListview")).getChildCount());
        // The history row shows the sender's name with a trailing colon, followed by the message.
        assertTrue(app.texts().containsAll(Arrays.asList(app.user().name + ":", "Hello table")));
    }

    @Test
    public void aFastPhraseFromTheOwnAvatarIsSent() throws Exception {
        enterAndSit();
        app.seatAnother(OTHER_SEAT);
        app.touch(hero().getSeatAvatarImageView());
        // The offered phrases are read from the fastMsg2 array, so the expected texts follow the
        // resources.
        String[] phrases = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.fastMsg2);
        app.waitFor(() -> app.texts().containsAll(Arrays.asList(phrases)), 3000);
        app.touch(hero().chatFastViews[1]);
        // Touching a phrase hides its view at once, before the message has come back from the
        // server.
        assertEquals(View.GONE, hero().chatFastViews[1].getVisibility());
        waitForBalloon(SEAT, phrases[1]);
    }

    @Test
    public void aSeatsBalloonsShowAgainOnceBalloonsAreTurnedBackOn() throws Exception {
        enterAndSit();
        Store.User user = app.seatAnother(OTHER_SEAT);
        String balloons = AppDriver.text(R.string.quick_settings_chat_balloons_preference_key);
        // commit writes the preference before the message is sent, so the value is in place when
        // the message arrives.
        CommonApplication.getInstance().getPreferences().edit().putBoolean(balloons, false).commit();
        app.sendAs(user, ClientToServerMessageType.CHAT_MESSAGE, new ChatMessage("Hi all"));
        app.run(1000);
        CommonApplication.getInstance().getPreferences().edit().putBoolean(balloons, true).commit();
        // Only the message sent after balloons are back on is awaited over the other seat.
        app.sendAs(user, ClientToServerMessageType.CHAT_MESSAGE, new ChatMessage("Again"));
        waitForBalloon(OTHER_SEAT, "Again");
    }

    @Test
    public void tappingAnotherPlayersNameInTheHistoryMentionsThem() throws Exception {
        enterAndSit();
        Store.User user = app.seatAnother(OTHER_SEAT);
        app.sendAs(user, ClientToServerMessageType.CHAT_MESSAGE, new ChatMessage("Hi all"));
        waitForBalloon(OTHER_SEAT, "Hi all");
        openHistory();
        app.touch(((ListView) app.find("chatListview")).getChildAt(0).findViewById(R.id.chat_name));
        // The dialog drops the name's trailing ':' (ChatDialog.appendChatText).
        assertEquals(" @" + user.name, ((ChatEditText) app.find("editBig")).getText());
    }
}
