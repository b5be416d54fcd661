/*
 * showFor stores the recipient, sets the prompt, clears the field and shows the dialog. Cancel
 * (index 0) dismisses it. Send leaves it open and hands the untrimmed text and the stored
 * recipient id to the listener, but only if the text is not blank.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

import com.brisaro.baccarat.R;

/**
 * Writes a private message to a player; a blank one is not sent.
 */
public class PrivateMessageDialog extends ButtonsDialog {

    private final EditText messageText;
    private PrivateMessageListener listener;
    /**
     * Set by showFor; every send uses the id it last stored.
     */
    private long recipientId;

    public PrivateMessageDialog(Context context) {
        super(context, "", new int[]{R.layout.general_dialog_black_button, R.layout.general_dialog_green_button},
                new int[]{R.string.cancel, R.string.send});
        messageText = new EditText(context);
        messageText.setId(R.id.private_message_text);
        body.addView(messageText);
        setListener(id -> {
            String message = messageText.getText().toString();
            if (id == 0) {
                dismiss();
            } else if (!message.trim().isEmpty() && listener != null) {
                listener.onSendPrivateMessage(recipientId, message);
            }
        });
    }

    public void setListener(PrivateMessageListener listener) {
        this.listener = listener;
    }

    public void showFor(long recipientId, String recipientName) {
        this.recipientId = recipientId;
        contentView.setText(getContext().getString(R.string.private_message_to, recipientName));
        // Cleared so that text typed for an earlier recipient is not sent to the new one.
        messageText.setText("");
        show();
    }
}
