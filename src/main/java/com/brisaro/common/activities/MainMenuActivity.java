/*
 * On create it wires settings and support, builds the network-error dialog and queues the profile
 * refresh on the executor from BaseActivity; onPostCreate then passes any popup or table extras to
 * the game's hooks. Each resume queues a wait for the resource thread and reports through
 * resourcesLoadStatus, false at once and true when the wait ends, then shows the play tutorial
 * once in the first session. The profile refresh leads to a network-error dialog whose retry
 * resubmits retryRunnable, a return to sign-in for an unknown user, or a friends request whose
 * answer goes to handleOnlineUsers.
 */
package com.brisaro.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.platform.requests.GetOnlineFriendsRequest;
import com.brisaro.common.platform.responses.MainResponse;
import com.brisaro.common.platform.responses.enumerations.VirtualGoodType;
import com.brisaro.common.util.Utilities;
import com.brisaro.common.views.OnlineFriendsPanel;
import com.google.gson.JsonObject;

import unnamed.ButtonsDialog;

/**
 * The games' main menu: the game's buttons, the online friends, settings and support. It refreshes
 * the profile, tells the game when its resources are loaded, and hands on the requests it was
 * launched with (a popup, or a table to join).
 */
public abstract class MainMenuActivity extends BaseActivity {

    public static final String EXTRA_POPUP_ID = "popup_id";
    public static final String EXTRA_TABLE_ID = "table_id";
    /**
     * Matches the 102 that TablesResponse_8Code maps to GENERAL_USER_IS_NOT_FOUND.
     */
    private static final int USER_NOT_FOUND = 102;

    /**
     * What the network dialog's retry submits; it starts out as the profile refresh.
     */
    public Runnable retryRunnable;
    public ButtonsDialog networkConnectionProblemsDialog;
    public OnlineFriendsPanel onlineFriendsPanel;
    private boolean tutorialShown;

    /**
     * These three touch views, so they must run on the UI thread, as the profile refresh does
     * through runOnUiThread.
     */
    public final Runnable showProgressBarRunnable = () -> progressDialog.show();
    public final Runnable hideProgressBarRunnable = () -> progressDialog.dismiss();
    public final Runnable showNetworkErrorDialogRunnable = () -> networkConnectionProblemsDialog.show();
    /**
     * Posts itself to the UI thread, so it can be run from any thread.
     */
    public final Runnable handleShowOfflineOfferDialogChips = () -> runOnUiThread(() -> {
        if (!showOfflineOfferDialog(VirtualGoodType.CHIPS)) {
            executor.submit(new OpenShopTask(VirtualGoodType.CHIPS));
        }
    });

    /** Refreshes the profile, then the online friends. */
    public final Runnable getProfileDetailsRunnable = new Runnable() {
        @Override
        public void run() {
            // Records itself as the retry target before the request, so a retry after failure
            // repeats this refresh.
            retryRunnable = this;
            MainResponse profile = refreshProfile();
            if (profile == null) {
                runOnUiThread(showNetworkErrorDialogRunnable);
                return;
            }
            // Only 102 is handled apart; any other code goes on to the friends request with the
            // access code from this answer.
            if (profile.code == USER_NOT_FOUND) {
                generalUserIsNotFound();
                return;
            }
            final JsonObject friends = new GetOnlineFriendsRequest(profile.access_code).call().first;
            // A missing friends answer is dropped silently.
            if (friends != null) {
                runOnUiThread(() -> handleOnlineUsers(friends.toString()));
            }
        }
    };

    public abstract void Play();

    public abstract void SendFeedback();

    public abstract boolean isEligibleToShowSpecialLeaveDialog();

    public abstract void resourcesLoadStatus(boolean resourcesLoaded);

    public abstract void specificPlayBtnTutorial();

    /** Support offers the feedback mail. */
    public void handleOpenSpecificSupportDialog() {
        final ButtonsDialog support = new ButtonsDialog(this, R.string.support, R.string.support_text,
                new int[]{R.layout.general_dialog_black_button, R.layout.general_dialog_green_button},
                new int[]{R.string.close, R.string.send_feedback});
        support.setListener(id -> {
            support.dismiss();
            if (id == 1) {
                SendFeedback();
            }
        });
        support.show();
    }

    public void handleJoinFriendOnSpecificTable(int tableId) {
    }

    public void handleOnlineUsers(String json) {
    }

    public void handlePopup(int popupId) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_layout);
        onlineFriendsPanel = findViewById(R.id.mm_online_friends);
        // Opens whichever settings class the game registered with CommonApplication.
        findViewById(R.id.mm_settings).setOnClickListener(v -> startActivity(new Intent(this, CommonApplication.getInstance().getSettingsActivityClass())));
        findViewById(R.id.mm_support).setOnClickListener(v -> handleOpenSpecificSupportDialog());
        networkConnectionProblemsDialog = new ButtonsDialog(this, getString(R.string.network_connection_problems_dialog_text),
                new int[]{R.layout.general_dialog_black_button, R.layout.general_dialog_green_button},
                new int[]{R.string.network_connection_problems_dialog_cancel, R.string.network_connection_problems_dialog_retry});
        networkConnectionProblemsDialog.setListener(id -> {
            networkConnectionProblemsDialog.dismiss();
            // Index 1 is the retry button; cancel only closes the dialog.
            if (id == 1) {
                executor.submit(retryRunnable);
            }
        });
        // Set before the first submit, so retry has a target even before the runnable runs.
        retryRunnable = getProfileDetailsRunnable;
        executor.submit(getProfileDetailsRunnable);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        // Each extra is checked with hasExtra first, so the default 0 is never passed on.
        if (intent.hasExtra(EXTRA_POPUP_ID)) {
            handlePopup(intent.getIntExtra(EXTRA_POPUP_ID, 0));
        }
        if (intent.hasExtra(EXTRA_TABLE_ID)) {
            handleJoinFriendOnSpecificTable(intent.getIntExtra(EXTRA_TABLE_ID, 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a game: the flag is cleared so the profile and friends refresh once per
        // return.
        if (CommonApplication.getInstance().isGameActivityStarted()) {
            CommonApplication.getInstance().setGameActivityStarted(false);
            executor.submit(getProfileDetailsRunnable);
        }
        // The wait is queued on the single executor, so it runs after any refresh just submitted
        // and holds back later tasks until the resources are ready.
        resourcesLoadStatus(false);
        executor.submit(() -> {
            awaitResources();
            runOnUiThread(() -> {
                resourcesLoadStatus(true);
                // tutorialShown lives on this activity object, so the hint appears once per menu
                // instance and only in the first session.
                if (CommonApplication.isFirstSession() && !tutorialShown) {
                    tutorialShown = true;
                    specificPlayBtnTutorial();
                }
            });
        });
    }

    /** Blocks until the game's resource thread, whichever is current, has ended. */
    static void awaitResources() {
        Thread thread;
        // The static field is read again on each pass, so a thread that replaces it during the
        // wait is waited for too; null or a finished thread ends the loop.
        while ((thread = CommonApplication.resourcesThread) != null && thread.getState() != Thread.State.TERMINATED) {
            try {
                // join returns at once for a thread not yet started, so an unstarted one is polled
                // every 20 ms until it starts.
                if (thread.getState() == Thread.State.NEW) {
                    Thread.sleep(20);
                } else {
                    thread.join();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the caller goes on to report the resources
                // as loaded.
                return;
            }
        }
    }

    /** The platform no longer knows the user: back to the sign-in. */
    public void generalUserIsNotFound() {
        runOnUiThread(() -> {
            // Clearing the user makes isLoggedIn false before sign-in opens; finish then drops the
            // menu from the back stack.
            CommonApplication.getInstance().setUser(null);
            startActivity(new Intent(this, CommonApplication.getInstance().getLoginActivityClass()));
            finish();
        });
    }

    /** Points at the anchor with a hint; a tap on it runs the action. */
    public void showTutorial(final View anchor, int popupId, final Runnable onTap) {
        // A width of 0 means the anchor has not been laid out yet, so the call is repeated after
        // layout.
        if (anchor.getWidth() == 0) {
            Utilities.runAfterLayout(anchor, () -> showTutorial(anchor, popupId, onTap));
            return;
        }
        final ViewGroup content = findViewById(android.R.id.content);
        final TextView hint = new TextView(this);
        hint.setText(R.string.play_tutorial);
        hint.setTextColor(getResources().getColor(R.color.white));
        hint.setBackgroundResource(R.color.dim);
        hint.setGravity(Gravity.CENTER);
        // A tap removes the hint before running the action, so the action sees the screen without
        // it.
        hint.setOnClickListener(v -> {
            content.removeView(hint);
            onTap.run();
        });
        int[] position = new int[2];
        anchor.getLocationInWindow(position);
        // The hint takes the anchor's size and, through margins set to the anchor's window
        // position, covers it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(anchor.getWidth(), anchor.getHeight());
        params.leftMargin = position[0];
        params.topMargin = position[1];
        content.addView(hint, params);
    }

    @Override
    public void onBackPressed() {
        // When the game declines the special dialog, back behaves as usual.
        if (!isEligibleToShowSpecialLeaveDialog()) {
            super.onBackPressed();
            return;
        }
        final ButtonsDialog leave = new ButtonsDialog(this, R.string.special_leave_title, R.string.special_leave_text,
                new int[]{R.layout.general_dialog_black_button, R.layout.general_dialog_green_button},
                new int[]{R.string.leave, R.string.play});
        leave.setListener(id -> {
            leave.dismiss();
            // Index 0 is the first, leave, button; any other index is the play button.
            if (id == 0) {
                finish();
            } else {
                Play();
            }
        });
        leave.show();
    }
}
