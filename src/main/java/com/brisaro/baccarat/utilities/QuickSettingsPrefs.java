/*
 * Reads three boolean quick-settings flags from the application's preferences, each keyed by a
 * string resource and defaulting to true when nothing has been stored yet. Each call reads the
 * preference again, so a changed setting is seen on the next call.
 */
package com.brisaro.baccarat.utilities;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;

public class QuickSettingsPrefs {

    public static boolean isSoundsEnabled() {
        // The keys come from resources, so they must match the keys the settings screen writes.
        return CommonApplication.getInstance().getPreferences().getBoolean(CommonApplication.getInstance().getString(R.string.quick_settings_sounds_preference_key), true);
    }

    public static boolean isChatBalloonsEnabled() {
        return CommonApplication.getInstance().getPreferences().getBoolean(CommonApplication.getInstance().getString(R.string.quick_settings_chat_balloons_preference_key), true);
    }

    public static boolean isDealerVoiceEnabled() {
        return CommonApplication.getInstance().getPreferences().getBoolean(CommonApplication.getInstance().getString(R.string.quick_settings_dealer_voice_preference_key), true);
    }
}
