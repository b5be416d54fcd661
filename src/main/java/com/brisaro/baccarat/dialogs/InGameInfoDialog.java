/*
 * Shows a full-screen info dialog whose content is scaled to fit once laid out, and passes
 * close-button taps to the listener given at construction.
 */
package com.brisaro.baccarat.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.brisaro.baccarat.R;
import com.brisaro.common.util.Utilities;

public class InGameInfoDialog extends Dialog {
	private final InGameInfoDialogListener listener;

	public interface InGameInfoDialogListener {
		void onClose();
	}

	public InGameInfoDialog(Context context, InGameInfoDialogListener listener) {
		super(context, R.style.FullScreenDialogTheme);

		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ingame_info_dialog);

		final FrameLayout parentLayout = (FrameLayout) findViewById(R.id.parentLayout);
		// Scaling waits for layout because the fit scale depends on the laid-out size. 0.9 is
		// passed to getFitScale, and the same factor goes to X and Y to keep proportions.
		Utilities.runAfterLayout(parentLayout, new Runnable() {
	         public void run() {
	         	float desiredScaleFactor = Utilities.getFitScale(parentLayout, 0.9F);

	     		parentLayout.setScaleX(desiredScaleFactor);
	     		parentLayout.setScaleY(desiredScaleFactor);
	         }
	     });

		View closeBtn = findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog does not dismiss itself; closing is left to the listener.
				listener.onClose();
			}
		});
	}
}
