/*
 * Builds its whole layout in code: an optional title, the message, a body for subclass views, and
 * a centred row of buttons. Each button is inflated from its layout, labelled, given an id by its
 * index, and wired to report that index to the listener, or to dismiss the dialog when there is
 * none. show reposts itself to the main thread when called from another thread.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaro.baccarat.R;

/**
 * A message with a row of buttons, each inflated from its own layout and labelled; a tap tells
 * the listener the button's index. It may be shown from any thread.
 */
public class ButtonsDialog extends Dialog {

    /**
     * Button ids are taken by index, so with more than three layouts the lookup runs past this
     * array and throws.
     */
    private static final int[] BUTTON_IDS = {R.id.dialog_button_0, R.id.dialog_button_1, R.id.dialog_button_2};

    protected final TextView titleView;
    protected final TextView contentView;
    /** Where a dialog built on this one puts its own views, between the message and the buttons. */
    protected final LinearLayout body;
    private DialogButtonListener listener;

    public ButtonsDialog(Context context, int titleRes, int contentRes, int[] buttonLayouts, int[] buttonLabels) {
        // Builds the untitled dialog from the content text first, then shows the title, which
        // starts hidden.
        this(context, context.getString(contentRes), buttonLayouts, buttonLabels);
        titleView.setText(titleRes);
        titleView.setVisibility(TextView.VISIBLE);
    }

    public ButtonsDialog(Context context, String message, int[] buttonLayouts, int[] buttonLabels) {
        super(context, R.style.CustomProgressDialogTheme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundResource(R.color.dialog_background);
        // The padding is twice the general dimension on all four sides.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.general_dimension) * 2;
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(context.getResources().getColor(R.color.jackpot_fast_btn_color));
        titleView.setTextSize(20);
        titleView.setVisibility(TextView.GONE);
        root.addView(titleView);
        contentView = new TextView(context);
        contentView.setTextColor(context.getResources().getColor(R.color.white));
        contentView.setText(message);
        root.addView(contentView);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        // buttonLabels must be at least as long as buttonLayouts; any extra labels are ignored.
        for (int i = 0; i < buttonLayouts.length; i++) {
            // The button is inflated with the row as parent for its layout params but not
            // attached, so the addView below adds it once.
            Button button = (Button) LayoutInflater.from(context).inflate(buttonLayouts[i], buttons, false);
            button.setText(buttonLabels[i]);
            button.setId(BUTTON_IDS[i]);
            // A copy made per iteration, so each button reports its own index.
            final int id = i;
            button.setOnClickListener(v -> {
                // With a listener set, closing is left to the listener, and the dialog stays open
                // unless it dismisses.
                if (listener != null) {
                    listener.onButtonClick(id);
                } else {
                    dismiss();
                }
            });
            buttons.addView(button);
        }
        root.addView(buttons);
        setContentView(root);
    }

    public void setListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    /** A dialog that isn't closable leaves only its buttons: back and outside taps do nothing. */
    public void setClosable(boolean closable) {
        setCancelable(closable);
        setCanceledOnTouchOutside(closable);
    }

    public void showMessage(int titleRes, int contentRes) {
        titleView.setText(titleRes);
        titleView.setVisibility(TextView.VISIBLE);
        contentView.setText(contentRes);
        show();
    }

    public void showMessage(int contentRes) {
        // Hides any title that an earlier showMessage left visible.
        titleView.setVisibility(TextView.GONE);
        contentView.setText(contentRes);
        show();
    }

    @Override
    public void show() {
        // Dialog.show must run on the main thread. From any other thread the call is queued there,
        // and this method returns before the dialog appears.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return;
        }
        super.show();
    }
}
