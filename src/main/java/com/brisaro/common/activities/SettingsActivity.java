/*
 * Builds the settings screen in code as one vertical list. Subclasses add their own check boxes
 * first, then a rules button is appended last, and clicking it calls the subclass's openRules.
 */
package com.brisaro.common.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brisaro.baccarat.R;

/**
 * The games' settings: the game's own check boxes, and its rules.
 */
public abstract class SettingsActivity extends BaseActivity {

    public ViewGroup settingsContainer;
    public ViewGroup.LayoutParams layoutParams;

    public abstract void openRules();

    public abstract void addSettingCheckBoxes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(R.color.dialog_background);
        settingsContainer = container;
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This runs after settingsContainer and layoutParams are set, so subclasses can add their
        // views with these shared parameters. Both fields are null before onCreate.
        addSettingCheckBoxes();
        Button rules = new Button(this);
        rules.setId(R.id.settings_rules);
        rules.setText(R.string.rules);
        rules.setOnClickListener(v -> openRules());
        settingsContainer.addView(rules, layoutParams);
        setContentView(settingsContainer);
    }
}
