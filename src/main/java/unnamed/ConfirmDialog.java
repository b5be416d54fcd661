/*
 * Two-button confirmation dialog built on ButtonsDialog. Button 0 cancels and button 1 confirms,
 * and the constructor chooses their labels. Both constructors record the title and content they
 * start with. reset can then restore them after setContent has swapped in a one-off question.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.brisaro.baccarat.R;

/**
 * A question with two answers: Cancel and OK, or No and Yes.
 */
public class ConfirmDialog extends ButtonsDialog {

    /**
     * Captured once, after super has filled the views; reset copies these back.
     */
    private final String initialContent;
    private final String initialTitle;
    private final int initialTitleVisibility;

    public ConfirmDialog(Context context, int titleRes, int contentRes) {
        super(context, titleRes, contentRes, new int[]{R.layout.general_dialog_black_button, R.layout.general_dialog_green_button},
                new int[]{R.string.cancel, R.string.ok});
        initialContent = contentView.getText().toString();
        initialTitle = titleView.getText().toString();
        initialTitleVisibility = titleView.getVisibility();
    }

    public ConfirmDialog(Context context, int questionRes, boolean yesNo) {
        super(context, context.getString(questionRes), new int[]{R.layout.general_dialog_black_button, R.layout.general_dialog_green_button},
                yesNo ? new int[]{R.string.no, R.string.yes} : new int[]{R.string.cancel, R.string.ok});
        initialContent = contentView.getText().toString();
        initialTitle = titleView.getText().toString();
        initialTitleVisibility = titleView.getVisibility();
    }

    public void setListener(final ConfirmListener listener) {
        setListener(id -> {
            dismiss();
            // Index 1 is the second button (OK or Yes); any other index, 0 included, counts as
            // cancel. The dialog is dismissed before the listener runs.
            if (id == 1) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        });
    }

    /** Back to the question it was made with, and no listener. */
    public void reset() {
        setListener((DialogButtonListener) null);
        contentView.setText(initialContent);
        titleView.setText(initialTitle);
        titleView.setVisibility(initialTitleVisibility);
    }

    /** Shows the dialog asking this content, under the title when it has one. */
    public void setContent(String content, String title) {
        contentView.setText(content);
        titleView.setText(title);
        // title must not be null. An empty title hides the title view, so setContent(q, "") shows
        // only q.
        titleView.setVisibility(title.isEmpty() ? TextView.GONE : TextView.VISIBLE);
        show();
    }
}
