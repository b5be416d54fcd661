/*
 * Baccarat's version of the shared settings screen: it opens the rules page from a bundled asset,
 * and it fills the inherited settings container with three check boxes for vibration, chat
 * balloons and game actions in chat.
 */
package com.brisaro.baccarat.activities;

import com.brisaro.baccarat.R;
import com.brisaro.common.views.SettingsCheckBox;

import unnamed.WebPageOpener;

/**
 * SettingsActivity
 *
 * The Settings Activity class
 * Overrides the methods that are baccarat specific from
 * the Settings Activity of the app common project
 */
public class SettingsActivity extends com.brisaro.common.activities.SettingsActivity {

    @Override
    public void openRules() {
        // open baccarat rules
        final WebPageOpener webPageOpener = new WebPageOpener(this);
        // The page is read from the app's own assets folder, so the rules show without network
        // access.
        webPageOpener.open("file:///android_asset/baccarat_rules.html");
    }

    @Override
    public void addSettingCheckBoxes() {
        // vibration
        final SettingsCheckBox vibrationSettingsCheckBox = new SettingsCheckBox(this);
        // Each box gets a label, a preference key resource and a default boolean resource, so its
        // first state comes from the resource until the user changes it; the boxes are added in
        // this order.
        vibrationSettingsCheckBox.setUp(
                getString(R.string.settings_vibration_effects),
                R.string.quick_settings_vibration_preference_key,
                R.bool.quick_settings_vibration_preference_default_value
        );
        settingsContainer.addView(vibrationSettingsCheckBox, layoutParams);

        // chat balloons
        final SettingsCheckBox chatBalloonsSettingsCheckBox = new SettingsCheckBox(this);
        chatBalloonsSettingsCheckBox.setUp(
                getString(R.string.settings_display_chat_balloons_during_game),
                R.string.quick_settings_chat_balloons_preference_key,
                R.bool.quick_settings_chat_balloons_preference_default_value
        );
        settingsContainer.addView(chatBalloonsSettingsCheckBox, layoutParams);

        // games actions in chat
        final SettingsCheckBox showActionsSettingsCheckBox = new SettingsCheckBox(this);
        showActionsSettingsCheckBox.setUp(
                getString(R.string.settings_display_game_actions_in_chat),
                R.string.quick_settings_show_actions_preference_key,
                R.bool.quick_settings_show_actions_preference_default_value
        );
        settingsContainer.addView(showActionsSettingsCheckBox, layoutParams);
    }

}
