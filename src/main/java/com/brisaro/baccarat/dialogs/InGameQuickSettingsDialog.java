/*
 * Keeps four on/off settings (chat balloons, sound effects, vibration and dealer voice) in the
 * default SharedPreferences in step with four checkboxes. Ticking a box, directly or by tapping
 * its row, commits the new value under its string-resource key. The dialog also listens for
 * preference changes, so a write to one of those keys reruns the matching sync method to refresh
 * the box. Each sync method detaches the box's listener while it sets the stored value, so
 * refreshing never writes back. onCreate assigns preferences and must run first; onStop
 * unregisters and tells the listener the dialog closed.
 */
package com.brisaro.baccarat.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.util.Utilities;
import com.brisaro.common.views.MyTextView;

public class InGameQuickSettingsDialog extends Dialog implements SharedPreferences.OnSharedPreferenceChangeListener {
	private LinearLayout chatBalloonsRow;
	private LinearLayout soundRow;
	private LinearLayout vibrationRow;
	private LinearLayout dealerVoiceRow;

	private CheckBox chatBalloonsCheckBox;
	private CheckBox soundCheckBox;
	private CheckBox vibrationCheckBox;
	private CheckBox dealerVoiceCheckBox;

	/**
	 * Null until onCreate; the checkbox listeners and sync methods dereference it without a check.
	 */
	private SharedPreferences preferences;

	/**
	 * Source of the preference keys, the default values and the SharedPreferences instance.
	 */
	private final Context hostContext;
	private final QuickSettingsDialogListener listener;

	public interface QuickSettingsDialogListener {
		void onClose();
	}

	public InGameQuickSettingsDialog(Context hostContext, QuickSettingsDialogListener listener) {
		super(hostContext, R.style.FullScreenDialogTheme);

		this.hostContext = hostContext;
		this.listener = listener;
	}

	/**
	 * Commits synchronously. The write also reaches onSharedPreferenceChanged, whose sync call
	 * sets the box to the value it already has with this listener detached, so the chain stops
	 * there.
	 */
	private final CompoundButton.OnCheckedChangeListener chatBalloonsListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(hostContext.getString(R.string.quick_settings_chat_balloons_preference_key), isChecked);
			editor.commit();
		}
	};

	private final CompoundButton.OnCheckedChangeListener soundListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(hostContext.getString(R.string.quick_settings_sounds_preference_key), isChecked);
			editor.commit();
		}
	};

	private final  CompoundButton.OnCheckedChangeListener vibrationListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(hostContext.getString(R.string.quick_settings_vibration_preference_key), isChecked);
			editor.commit();
		}
	};

	private final CompoundButton.OnCheckedChangeListener dealerVoiceListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(hostContext.getString(R.string.quick_settings_dealer_voice_preference_key), isChecked);
			editor.commit();
		}
	};

	private void syncChatBalloonsCheckBox() {
		chatBalloonsCheckBox.setOnCheckedChangeListener(null);
		// When the key has never been written, the default comes from a boolean resource, so a
		// fresh install shows the resource's value.
		boolean isChecked = preferences.getBoolean(hostContext.getString(R.string.quick_settings_chat_balloons_preference_key),
				hostContext.getResources().getBoolean(R.bool.quick_settings_chat_balloons_preference_default_value));

		// Done with the listener removed so that showing a stored value does not commit it again
		// and re-trigger onSharedPreferenceChanged.
		chatBalloonsCheckBox.setChecked(isChecked);
		chatBalloonsCheckBox.setOnCheckedChangeListener(chatBalloonsListener);
	}

	private void syncSoundCheckBox() {
		soundCheckBox.setOnCheckedChangeListener(null);
		boolean isChecked = preferences.getBoolean(hostContext.getString(R.string.quick_settings_sounds_preference_key), 
				hostContext.getResources().getBoolean(R.bool.quick_settings_sounds_preference_default_value));

		soundCheckBox.setChecked(isChecked);
		soundCheckBox.setOnCheckedChangeListener(soundListener);
	}

	private void syncDealerVoiceCheckBox() {
		dealerVoiceCheckBox.setOnCheckedChangeListener(null);
		boolean isChecked = preferences.getBoolean(hostContext.getString(R.string.quick_settings_dealer_voice_preference_key),
				hostContext.getResources().getBoolean(R.bool.quick_settings_dealer_voice_preference_default_value));

		dealerVoiceCheckBox.setChecked(isChecked);
		dealerVoiceCheckBox.setOnCheckedChangeListener(dealerVoiceListener);
	}

	private void syncVibrationCheckBox() {
		vibrationCheckBox.setOnCheckedChangeListener(null);
		boolean isChecked = preferences.getBoolean(hostContext.getString(R.string.quick_settings_vibration_preference_key), 
				hostContext.getResources().getBoolean(R.bool.quick_settings_vibration_preference_default_value));

		vibrationCheckBox.setChecked(isChecked);
		vibrationCheckBox.setOnCheckedChangeListener(vibrationListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.quick_settings_dialog_layout);

		final FrameLayout parentLayout = (FrameLayout) findViewById(R.id.quick_settings_parent);
		Utilities.runAfterLayout(parentLayout, new Runnable() {
	         public void run() {
	         	float desiredScaleFactor = Utilities.getFitScale(parentLayout, 0.9F);

	     		parentLayout.setScaleX(desiredScaleFactor);
	     		parentLayout.setScaleY(desiredScaleFactor);
	         }
	     });

		// Close only notifies the listener; dismissing is left to it.
		Button closeBtn = (Button) findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClose();
			}
		});

		MyTextView dialogTitle = (MyTextView) findViewById(R.id.quickSettingsDialogTitle);
		dialogTitle.setTypeface(CommonApplication.getInstance().getAppTypeface());
		MyTextView soundEffectsSettingTitle = (MyTextView) findViewById(R.id.sound_effects_text);
		MyTextView dealerVoiceSettingTitle = (MyTextView) findViewById(R.id.dealer_voice_text);
		MyTextView vibroSettingTitle = (MyTextView) findViewById(R.id.vibration_effect_text);
		MyTextView chatBalloonsSettingTitle = (MyTextView) findViewById(R.id.chat_ballons_text);
		chatBalloonsSettingTitle.setTypeface(CommonApplication.getInstance().getAppTypeface());

		vibroSettingTitle.setTypeface(CommonApplication.getInstance().getAppTypeface());
		soundEffectsSettingTitle.setTypeface(CommonApplication.getInstance().getAppTypeface());
		dealerVoiceSettingTitle.setTypeface(CommonApplication.getInstance().getAppTypeface());

		preferences = PreferenceManager.getDefaultSharedPreferences(hostContext);
		// Registration lets the boxes follow preference writes made while the dialog is
		// registered, including the dialog's own commits.
		preferences.registerOnSharedPreferenceChangeListener(this);

		chatBalloonsCheckBox = (CheckBox) findViewById(R.id.quickSettingsDialogChatBallooonsCheckbox);
		chatBalloonsCheckBox.setTypeface(CommonApplication.getInstance().getAppTypeface());
		soundCheckBox = (CheckBox) findViewById(R.id.quickSettingsDialogSoundCheckbox);
		soundCheckBox.setTypeface(CommonApplication.getInstance().getAppTypeface());
		vibrationCheckBox = (CheckBox) findViewById(R.id.quickSettingsDialogVibrationCheckbox);
		vibrationCheckBox.setTypeface(CommonApplication.getInstance().getAppTypeface());
		dealerVoiceCheckBox = (CheckBox) findViewById(R.id.quickSettingsDialogDealerVoiceCheckbox);
		dealerVoiceCheckBox.setTypeface(CommonApplication.getInstance().getAppTypeface());

		chatBalloonsRow = (LinearLayout) findViewById(R.id.quickSettingsDialogChatBallooonsCheckboxLV);
		soundRow = (LinearLayout) findViewById(R.id.quickSettingsDialogSoundCheckboxLV);
		vibrationRow = (LinearLayout) findViewById(R.id.quickSettingsDialogVibrationCheckboxLV);
		dealerVoiceRow = (LinearLayout) findViewById(R.id.quickSettingsDialogDealerVoiceCheckboxLV);
		
		// Makes a tap anywhere on a row toggle that row's checkbox. The fresh CheckBox is a
		// fallback for a view that matches none of the rows; only these four rows get this
		// listener, so one of the branches always replaces it.
		View.OnClickListener fakeCBListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox clickedCB = new CheckBox(getContext());
				// Comparison is by identity against the row fields assigned just above.
				if (v == chatBalloonsRow) {
					clickedCB = chatBalloonsCheckBox;
				} else if (v == soundRow) {
					clickedCB = soundCheckBox;
				} else if (v == vibrationRow) {
					clickedCB = vibrationCheckBox;
				} else if (v == dealerVoiceRow) {
					clickedCB = dealerVoiceCheckBox;
				}

				// Flipping the box fires its checked-change listener, which commits the new value;
				// for example, an unchecked sound box becomes checked and true is stored under the
				// sounds key.
				if (clickedCB.isChecked()) {
					clickedCB.setChecked(false);
				} else {
					clickedCB.setChecked(true);
				}
			}
		};
		
		chatBalloonsRow.setOnClickListener(fakeCBListener);
		soundRow.setOnClickListener(fakeCBListener);
		vibrationRow.setOnClickListener(fakeCBListener);
		dealerVoiceRow.setOnClickListener(fakeCBListener);

		// The initial sync must follow the lookups and the preferences assignment above, since it
		// reads both fields.
		syncChatBalloonsCheckBox();
		syncSoundCheckBox();
		syncVibrationCheckBox();

		syncDealerVoiceCheckBox();

		// The sync calls already attached these same listener objects, so these calls leave each
		// box with the listener it had.
		chatBalloonsCheckBox.setOnCheckedChangeListener(chatBalloonsListener);
		soundCheckBox.setOnCheckedChangeListener(soundListener);
		vibrationCheckBox.setOnCheckedChangeListener(vibrationListener);
		dealerVoiceCheckBox.setOnCheckedChangeListener(dealerVoiceListener);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Keys outside the four are ignored; a null key fails every equals test and changes
		// nothing.
		if (hostContext.getString(R.string.quick_settings_chat_balloons_preference_key).equals(key)) {
			syncChatBalloonsCheckBox();
		} else if (hostContext.getString(R.string.quick_settings_sounds_preference_key).equals(key)) {
			syncSoundCheckBox();
		} else if (hostContext.getString(R.string.quick_settings_vibration_preference_key).equals(key)) {
			syncVibrationCheckBox();
		} else if (hostContext.getString(R.string.quick_settings_dealer_voice_preference_key).equals(key)) {
			syncDealerVoiceCheckBox();
		}
	}

	@Override
	public void onStop() {
		// Guards the case where preferences was never assigned because onCreate did not run.
		if (preferences != null) {
			preferences.unregisterOnSharedPreferenceChangeListener(this);
		}

		// The listener hears onClose on every stop, in addition to the close-button tap.
		listener.onClose();
	}
}
