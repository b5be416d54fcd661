package com.brisaro.common.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * A settings row: a check box bound to a boolean preference.
 */
public class SettingsCheckBox extends LinearLayout {

    private final CheckBox checkBox;

    public SettingsCheckBox(Context context) {
        super(context);
        checkBox = new CheckBox(context);
        addView(checkBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the title and keeps the check box in step with the preference the key names. */
    public void setUp(String title, int preferenceKeyRes, int defaultValueRes) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        final String key = getContext().getString(preferenceKeyRes);
        checkBox.setText(title);
        checkBox.setChecked(preferences.getBoolean(key, getResources().getBoolean(defaultValueRes)));
        checkBox.setOnCheckedChangeListener((button, checked) -> preferences.edit().putBoolean(key, checked).apply());
    }
}
