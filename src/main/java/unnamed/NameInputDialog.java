/*
 * Adds an EditText to the ButtonsDialog body. Either button dismisses the dialog. The
 * TextInputListener is called only for the OK button (index 1) with a non-blank trimmed name, and
 * it receives the signed-in user's access code as well.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;

/**
 * Asks the signed-in user for a new name; a blank one is not taken.
 */
public class NameInputDialog extends ButtonsDialog {

    private final EditText nameText;
    private TextInputListener listener;

    public NameInputDialog(Context context) {
        super(context, context.getString(R.string.change_name_text), new int[]{R.layout.general_dialog_black_button, R.layout.general_dialog_green_button},
                new int[]{R.string.cancel, R.string.ok});
        nameText = new EditText(context);
        body.addView(nameText);
        setListener(id -> {
            dismiss();
            // Trimming first makes an all-space name count as empty, and passes names on without
            // their outer spaces.
            String name = nameText.getText().toString().trim();
            if (id == 1 && !name.isEmpty() && listener != null) {
                listener.onTextEntered(CommonApplication.getInstance().getCurrentUser().access_code, name);
            }
        });
    }

    public void setListener(TextInputListener listener) {
        this.listener = listener;
    }
}
