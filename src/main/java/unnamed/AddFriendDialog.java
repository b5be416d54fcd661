/*
 * Shows a two-button dialog, cancel and add, with a numeric text field in its body. Any button
 * closes the dialog. The add button also parses the text as a player id and passes it, with the
 * current user's access code, to the AddFriendListener.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;

/**
 * Adds a player, by id, to the signed-in user's friends.
 */
public class AddFriendDialog extends ButtonsDialog {

    private final EditText userIdText;
    private AddFriendListener listener;

    public AddFriendDialog(Context context) {
        super(context, context.getString(R.string.add_friend_text), new int[]{R.layout.general_dialog_black_button, R.layout.general_dialog_green_button},
                new int[]{R.string.cancel, R.string.add_friend});
        userIdText = new EditText(context);
        userIdText.setInputType(InputType.TYPE_CLASS_NUMBER);
        body.addView(userIdText);
        // This sets ButtonsDialog's button listener, not the AddFriendListener, because the lambda
        // takes a single button index.
        setListener(id -> {
            dismiss();
            String userId = userIdText.getText().toString();
            // Index 1 is the add button. Only digits pass, so empty text or a sign is ignored.
            if (id == 1 && userId.matches("\\d+") && listener != null) {
                long parsedId;
                try {
                    // A run of digits too large for a long, such as twenty digits, throws here and
                    // is ignored.
                    parsedId = Long.parseLong(userId);
                } catch (NumberFormatException e) {
                    return;
                }
                listener.onAddFriend(CommonApplication.getInstance().getCurrentUser().access_code, parsedId);
            }
        });
    }

    public void setListener(AddFriendListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog for this player. */
    public void prefillUser(long userId) {
        userIdText.setText(String.valueOf(userId));
        show();
    }
}
