/*
 * Passes each chat message given to this ChatDialogListener into the activity's chat dialog,
 * through that dialog's messages adapter.
 */
package unnamed;

import com.brisaro.baccarat.activities.BaccaratActivity;
import com.brisaro.baccarat.engine.structures.ChatMessage;
import com.brisaro.baccarat.interfaces.ChatDialogListener;

/**
 * Puts the table's chat messages into the chat dialog's history.
 */
public class ChatPanelCallback implements ChatDialogListener {

    private final BaccaratActivity activity;

    public ChatPanelCallback(BaccaratActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addChatMessage(ChatMessage message) {
        // chatDialog is read at call time, so it has to exist before the first message arrives.
        activity.chatDialog.getMessagesAdapter().addMessage(message);
    }
}
