/*
 * Gives each game screen a single-thread executor on which blocking platform requests run one
 * after another, with results and dialogs posted back through runOnUiThread. onCreate builds the
 * shared progress and message dialogs; onDestroy shuts the executor down. Each inner Runnable
 * wraps a platform call: it reads the signed-in user's access code from CommonApplication, makes
 * the request and acts only on an answer whose code is 200. Hooks such as
 * onFinishGetProfileInGameDetailsRunnable, onHandlerRefresh and onHandlerReady do nothing here and
 * are meant for subclasses.
 */
package com.brisaro.common.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.dialogs.ShopDialog;
import com.brisaro.common.dialogs.UserProfileDialog;
import com.brisaro.common.platform.Parameter;
import com.brisaro.common.platform.RestResource;
import com.brisaro.common.platform.requests.GetGeneralUserProfileImageRequest;
import com.brisaro.common.platform.requests.GetGeneralUserProfileStatisticsAllRequest;
import com.brisaro.common.platform.requests.PlatformRequest;
import com.brisaro.common.platform.requests.GetUserProfileRequest;
import com.brisaro.common.platform.responses.CheckoutPricePointResponse;
import com.brisaro.common.platform.responses.GeneralResponse;
import com.brisaro.common.platform.responses.MainResponse;
import com.brisaro.common.platform.responses.enumerations.VirtualGoodType;

import com.google.gson.JsonObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ButtonsDialog;

/**
 * The base of the games' screens: an executor for platform calls, progress and message dialogs,
 * the profile refresh and the way to the shop.
 */
public abstract class BaseActivity extends Activity {

    /**
     * One thread, so submitted tasks run one at a time in the order given; once onDestroy shuts it
     * down, further submits are rejected.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Dialog progressDialog;
    public ButtonsDialog messageDialog;
    public UserProfileDialog userProfileDialog;
    private boolean offlineOfferShown;

    /** Loads the signed-in user's profile again, then tells onFinishGetProfileInGameDetailsRunnable. */
    public final Runnable getProfileInGameDetailsRunnable = new Runnable() {
        @Override
        public void run() {
            // Both steps run on whatever thread runs this runnable, usually the executor, so an
            // override of the finish hook must post any view work to the UI thread.
            refreshProfile();
            onFinishGetProfileInGameDetailsRunnable();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new Dialog(this, R.style.CustomProgressDialogTheme);
        progressDialog.setContentView(new ProgressBar(this));
        // Not cancelable, so it stays up until code dismisses it, as hideProgress and
        // ProfileStatisticsTask do.
        progressDialog.setCancelable(false);
        messageDialog = new ButtonsDialog(this, "", new int[]{R.layout.general_dialog_green_button}, new int[]{R.string.ok});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    /**
     * Loads the profile of the signed-in user and keeps it; it blocks, so it runs on the executor.
     * Returns the platform's answer, null when none came.
     */
    protected MainResponse refreshProfile() {
        // Needs a signed-in user: the access code is read from getCurrentUser without a check.
        MainResponse profile = new GetUserProfileRequest<>(CommonApplication.getInstance().getCurrentUser().access_code,
                CommonApplication.getInstance().getMainResponseClass()).call().first;
        // Only a 200 answer replaces the stored user, but any answer is returned so callers can
        // act on other codes, as the main menu does with 102.
        if (profile != null && profile.code == 200) {
            CommonApplication.getInstance().setUser(profile);
        }
        return profile;
    }

    public void onFinishGetProfileInGameDetailsRunnable() {
    }

    public boolean isPaymentActivity() {
        return false;
    }

    /** A purchase the platform has verified: the account now holds these balances. */
    public void OnPurchaseSuccess(CheckoutPricePointResponse response) {
        MainResponse user = CommonApplication.getInstance().getCurrentUser();
        // Writes into the stored user object; because setUser keeps one object for both user and
        // profile, the profile shows the new balances too.
        user.chips = response.chips;
        user.diamonds = response.diamonds;
    }

    public void hideProgress() {
        // The dismiss is posted to the UI thread, so this may be called from the executor.
        runOnUiThread(progressDialog::dismiss);
    }

    /** Offers chips: the offline offer the first time, the shop after that. */
    public void getChipsHandler() {
        if (!showOfflineOfferDialog(VirtualGoodType.CHIPS)) {
            // Going through the executor puts the shop after any platform call already queued;
            // OpenShopTask itself posts the dialog back to the UI thread.
            executor.submit(new OpenShopTask(VirtualGoodType.CHIPS));
        }
    }

    /** Shows the offer of the good once per screen; true when it was shown now. */
    public boolean showOfflineOfferDialog(final VirtualGoodType type) {
        if (offlineOfferShown) {
            return false;
        }
        // The flag is set before the dialog shows, so the offer counts as shown even if it is
        // cancelled; it lives on this activity object, so a new screen shows the offer again.
        offlineOfferShown = true;
        final ButtonsDialog offer = new ButtonsDialog(this, R.string.offline_offer_title,
                type == VirtualGoodType.CHIPS ? R.string.offline_offer_chips : R.string.offline_offer_diamonds,
                new int[]{R.layout.general_dialog_black_button, R.layout.general_dialog_green_button},
                new int[]{R.string.cancel, R.string.shop});
        offer.setListener(id -> {
            offer.dismiss();
            // Index 1 is the second button, the green shop button; index 0, cancel, only closes
            // the dialog.
            if (id == 1) {
                executor.submit(new OpenShopTask(type));
            }
        });
        offer.show();
        return true;
    }

    /** The cocktails button of a player: gifts for that player. */
    public void showCocktails(long userId) {
        // Only forwards to onHandlerRefresh, which does nothing unless a subclass overrides it.
        onHandlerRefresh(userId);
    }

    public void onHandlerRefresh(long userId) {
    }

    /** The table's seats are drawn: the game may connect. */
    public void onSeatsRendered() {
        onHandlerReady();
    }

    public void onHandlerReady() {
    }

    /** Opens the shop on the good's tab. */
    public class OpenShopTask implements Runnable {
        public final VirtualGoodType type;

        public OpenShopTask(VirtualGoodType type) {
            this.type = type;
        }

        @Override
        public void run() {
            // The dialog is built on the UI thread, as dialogs must be, since the task itself may
            // run on the executor.
            runOnUiThread(() -> new ShopDialog(BaseActivity.this, type).show());
        }
    }

    /** Loads a player's profile and avatar into the dialog and shows it. */
    public class LoadProfileDetailsTask implements Runnable {
        public final UserProfileDialog dialog;
        public final long userId;
        public final int avatarSize;

        public LoadProfileDetailsTask(UserProfileDialog dialog, long userId, int avatarSize) {
            this.dialog = dialog;
            this.userId = userId;
            this.avatarSize = avatarSize;
        }

        @Override
        public void run() {
            // The avatar request runs first and blocks; its result, possibly null, goes to a
            // ProfileStatisticsTask of type GET whose run is called directly, so both requests
            // happen in turn on this thread.
            new ProfileStatisticsTask(CommonApplication.getInstance().getCurrentUser().access_code, userId,
                    GetGeneralUserProfileStatisticsAllRequest.RequestType.GET, dialog,
                    new GetGeneralUserProfileImageRequest(userId, avatarSize).call().first).run();
        }
    }

    /** Shows a player's profile in the screen's profile dialog. */
    public class GetUserProfileTask extends LoadProfileDetailsTask {
        public GetUserProfileTask(long userId, int avatarSize) {
            // userProfileDialog is read when this task is built, so it must be assigned before; an
            // assignment made afterwards is not seen.
            super(userProfileDialog, userId, avatarSize);
        }
    }

    /** Makes the change to the user's friends or favourites, then shows the player's profile. */
    public class ProfileStatisticsTask implements Runnable {
        public final String accessCode;
        public final long userId;
        public final GetGeneralUserProfileStatisticsAllRequest.RequestType type;
        public final UserProfileDialog dialog;
        private final Bitmap avatar;

        public ProfileStatisticsTask(String accessCode, long userId, GetGeneralUserProfileStatisticsAllRequest.RequestType type, UserProfileDialog dialog) {
            // No avatar is given, so the dialog receives null for it.
            this(accessCode, userId, type, dialog, null);
        }

        ProfileStatisticsTask(String accessCode, long userId, GetGeneralUserProfileStatisticsAllRequest.RequestType type, UserProfileDialog dialog, Bitmap avatar) {
            this.accessCode = accessCode;
            this.userId = userId;
            this.type = type;
            this.dialog = dialog;
            this.avatar = avatar;
        }

        @Override
        public void run() {
            // Progress shows before the blocking request and is dismissed in the same posted block
            // that shows the result, so it goes away whether or not the answer succeeded.
            runOnUiThread(progressDialog::show);
            final JsonObject profile = new GetGeneralUserProfileStatisticsAllRequest(accessCode, userId, type).call().first;
            runOnUiThread(() -> {
                progressDialog.dismiss();
                // A null answer or a code other than 200 leaves the dialog unshown, with no
                // message.
                if (profile != null && profile.get("code").getAsInt() == 200) {
                    dialog.showProfile(profile, avatar);
                }
            });
        }
    }

    /** Adds a player to the user's friends. */
    public class AddFriendTask implements Runnable {
        public final String accessCode;
        public final long userId;

        public AddFriendTask(String accessCode, long userId) {
            this.accessCode = accessCode;
            this.userId = userId;
        }

        @Override
        public void run() {
            JsonObject profile = new GetGeneralUserProfileStatisticsAllRequest(accessCode, userId,
                    GetGeneralUserProfileStatisticsAllRequest.RequestType.ADD_FRIEND).call().first;
            // Success gives a toast; failure is silent, and no progress dialog is shown for this
            // call.
            if (profile != null && profile.get("code").getAsInt() == 200) {
                CommonApplication.getInstance().showToast(getString(R.string.friend_added), false);
            }
        }
    }

    /** Gives the user the name entered, at the table the user is at. */
    public class SubmitTextTask implements Runnable {
        public final String accessCode;
        public final String text;
        public final long tableId;
        public final int mode;

        public SubmitTextTask(String accessCode, String text, long tableId, int mode) {
            this.accessCode = accessCode;
            this.text = text;
            this.tableId = tableId;
            this.mode = mode;
        }

        @Override
        public void run() {
            PlatformRequest<GeneralResponse> request = new PlatformRequest<>(RestResource.CHANGE_NAME, accessCode, GeneralResponse.class);
            // The name and the table id go as parameters of the change-name resource; the access
            // code is given to the request itself.
            request.getClient().AddParam(Parameter.NAME.toString(), text);
            request.getClient().AddParam(Parameter.TABLE_ID.toString(), String.valueOf(tableId));
            GeneralResponse response = request.call().first;
            if (response != null && response.code == 200) {
                // On success the local user's name is changed directly, so screens see it without
                // a profile refresh.
                CommonApplication.getInstance().getCurrentUser().inapp_name = text;
                CommonApplication.getInstance().showToast(getString(R.string.name_changed), false);
            }
        }
    }
}
