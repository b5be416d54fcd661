/*
 * Checks the main menu once AppDriver has launched the app to it. The resource-loading thread has
 * ended and Play is usable, and the settings screen stores its check boxes and opens the bundled
 * rules page. Feedback leaves as a send intent to another app, and the special leave dialog is
 * offered only in a first session without progress.
 */
package com.brisaro.baccarat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.brisaro.baccarat.AppDriver;
import com.brisaro.baccarat.BaccaratApplication;
import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainMenuActivityTest {

    private AppDriver app;

    @Before
    public void launch() throws Exception {
        app = new AppDriver().launch();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theStartReachesTheMainMenuWithPlayEnabledOnceTheResourcesAreLoaded() {
        MainMenuActivity menu = (MainMenuActivity) app.current();
        // A TERMINATED state shows the resource thread has ended by the time the menu is checked.
        assertEquals(Thread.State.TERMINATED, CommonApplication.resourcesThread.getState());
        assertEquals(2, ((ViewGroup) app.find("mm_game_buttons")).getChildCount());
        assertTrue(menu.playButton.isEnabled());
        // Full alpha shows the button is drawn as enabled, not only flagged so.
        assertEquals(1f, menu.playButton.getAlpha(), 0f);
        assertTrue(menu.exploreButton.hasOnClickListeners());
    }

    @Test
    public void settingsSaveTheirCheckBoxesAndOpenTheRules() {
        app.tap("mm_settings");
        SettingsActivity settings = (SettingsActivity) app.current();
        // The settings container holds four rows; the first one holds the vibration check box.
        assertEquals(4, settings.settingsContainer.getChildCount());
        CheckBox vibration = AppDriver.firstOfType(settings.settingsContainer.getChildAt(0), CheckBox.class);
        assertEquals(settings.getString(R.string.settings_vibration_effects), vibration.getText().toString());
        assertTrue(BaccaratApplication.isVibrationEnabled());
        // Vibration starts on, and a single click on its box turns the stored setting off
        // immediately.
        vibration.performClick();
        assertFalse(BaccaratApplication.isVibrationEnabled());

        app.tap("settings_rules");
        // The rules open in a dialog whose WebView loads the HTML file from the app's assets.
        WebView page = AppDriver.firstOfType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/baccarat_rules.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsAMailWithTheUsersIds() {
        app.tap("mm_support");
        app.tap("dialog_button_1");
        // otherApps records the intents handed to other applications; the first one is the mail.
        Intent mail = app.otherApps.get(0);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject carries the user's general_uid after the text "Id: ".
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Id: " + CommonApplication.getInstance().getCurrentUser().general_uid));
    }

    @Test
    public void theSpecialLeaveIsForAFirstSessionWithoutProgress() {
        MainMenuActivity menu = (MainMenuActivity) app.current();
        assertTrue(CommonApplication.isFirstSession());
        assertTrue(menu.isEligibleToShowSpecialLeaveDialog());
        // Any progress, here 0.5, makes the menu no longer eligible for the special leave dialog.
        CommonApplication.getInstance().getUserProfile().progress = 0.5f;
        assertFalse(menu.isEligibleToShowSpecialLeaveDialog());
    }
}
