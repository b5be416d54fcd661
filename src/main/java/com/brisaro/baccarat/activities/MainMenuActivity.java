/*
 * Runs the baccarat main menu: it builds a play button and an explore-tables button, ignores taps
 * that come too soon after the last accepted one, and hands each network request to the inherited
 * `executor`. Background tasks make a blocking request, then post the result to the UI thread,
 * which starts the game activity or shows an error, a message or a dialog. Play asks the server
 * for a table and joins the first one returned. Explore fetches the table list, caches it in
 * `BaccaratApplication.tablesResponse` and shows a picker dialog. Joining a friend's table reads
 * that cache and fetches only when it is null or empty. Each network task stores itself in
 * `retryRunnable` before calling out, and `onCreate` must run first because the click and dialog
 * callbacks use the views and dialogs it creates.
 */
package com.brisaro.baccarat.activities;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brisaro.baccarat.BaccaratApplication;
import com.brisaro.baccarat.R;
import com.brisaro.baccarat.dialogs.ExploreTablesDialog;
import com.brisaro.baccarat.responses.OnlineFriendsResponse_8;
import com.brisaro.baccarat.responses.OnlineFriends_8;
import com.brisaro.baccarat.responses.TableResponse_8;
import com.brisaro.baccarat.responses.TablesResponse_8;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.interpolation.Easing.Ease;
import com.brisaro.common.platform.Constants;
import com.brisaro.common.platform.responses.GameServerResponse;
import com.brisaro.common.platform.responses.OnlineUser;
import com.brisaro.common.platform.responses.enumerations.Popup;
import com.brisaro.common.platform.responses.enumerations.VirtualGoodType;
import com.brisaro.common.util.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

import com.brisaro.baccarat.interfaces.ExploreTablesDialogListener;
import com.brisaro.baccarat.requests.GetBaccaratTablesRequest;
import com.brisaro.baccarat.requests.PlayLiveBaccaratRequest;
import com.brisaro.baccarat.utilities.SpecificUtilities;
import com.brisaro.common.util.Log;
import com.brisaro.common.util.Utilities;

import unnamed.OnlineFriendsPanelListener;
import unnamed.EaseInterpolator;
import unnamed.ButtonsDialog;
import unnamed.DialogButtonListener;

/**
 * `executor`, `retryRunnable`, the progress and network-error runnables, `messageDialog` and
 * `onlineFriendsPanel` are not declared here, so they come from the common base menu activity that
 * this class extends.
 */
public class MainMenuActivity extends com.brisaro.common.activities.MainMenuActivity
{
    /**
     * Both are inflated in `onCreate` from the same layout; the click listener tells them apart by
     * reference, so these fields must hold the exact views that were registered.
     */
    public FrameLayout playButton;
    public FrameLayout exploreButton;

    /**
     * Null until the first successful table fetch, then replaced by a new instance on every later
     * fetch.
     */
    public ExploreTablesDialog exploreTablesDialog;
    /**
     * Its OK button reopens `exploreTablesDialog`; it is shown only from that dialog's
     * `onAllSeatsFull` callback, so the field is set by then.
     */
    public ButtonsDialog       allSeatsFullDialog;
    /**
     * Button index 0 is cancel and index 1 is buy chips, in the order of the arrays given in
     * `onCreate`.
     */
    public ButtonsDialog notEnoughChipsDialog;

    /**
     * Shared by both menu buttons, and by the play button again when `resourcesLoadStatus`
     * re-enables it.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The timestamp is a static in `Constants`, so the delay spans every button that uses
            // it: a tap on explore right after an accepted tap on play is also dropped.
            if (System.currentTimeMillis() - Constants.BUTTONS_LAST_CLICK_TS < Constants.BUTTONS_CLICK_ENABLE_DELAY) return;
            // Only accepted taps reach this line, so a burst of rejected taps never extends the
            // lockout.
            Constants.BUTTONS_LAST_CLICK_TS = System.currentTimeMillis();

            if (v == playButton)
            {executor.submit(playLiveRunnable);}
            else if (v == exploreButton)
            {executor.submit(exploreTablesRunnable);}
        }
    };

    /**
     * Reached from a button tap on the executor thread or, through `handlePopup`, on the UI
     * thread; either way it only checks connectivity and queues the real request, so it never
     * blocks.
     */
    public Runnable playLiveRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (CommonApplication.isNetworkAvailable())
            {
                // A fresh instance is used each time, so `retryRunnable` inside it points at this
                // attempt.
                executor.submit(new PlayLiveRunnable());
            }
            else
            {
                // With no network the retry target is the profile reload, not the play request.
                retryRunnable = getProfileDetailsRunnable;
                runOnUiThread(showNetworkErrorDialogRunnable);
            }
        }
    };

    /**
     * Same pattern as `playLiveRunnable`, but it queues the single shared `fetchTablesRunnable`
     * instance.
     */
    public Runnable exploreTablesRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (CommonApplication.isNetworkAvailable())
            {
                executor.submit(fetchTablesRunnable);
            }
            else
            {
                retryRunnable = getProfileDetailsRunnable;
                runOnUiThread(showNetworkErrorDialogRunnable);
            }
        }
    };

    /**
     * Runs on the executor thread. The progress bar is shown before the blocking request, and
     * every later branch hides it on the UI thread. A null `result.first` is treated as a network
     * failure.
     */
    public class PlayLiveRunnable implements Runnable
    {
        @Override
        public void run()
        {
            // Set before the request, so a retry from the error dialog reruns this same attempt.
            retryRunnable = this;
            runOnUiThread(showProgressBarRunnable);

            final Pair result = new PlayLiveBaccaratRequest(CommonApplication.getInstance().getUserProfile().access_code, CommonApplication.getInstance().getGameServer().id).call();

            runOnUiThread(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The activity may have begun closing while the request was in flight;
                            // the UI is then left alone.
                            if (isFinishing()) {return;}

                            if (result.first != null && TablesResponse_8.TablesResponse_8Code.valueOf(((TablesResponse_8) result.first).code) == TablesResponse_8.TablesResponse_8Code.SUCCESS)
                            {
                                hideProgressBarRunnable.run();

                                // Joins only the first table in the list, so a SUCCESS response
                                // must hold at least one table. The last argument is true when
                                // `seatsPlaying` is 0 or 1 and false from 2 upward. The address is
                                // always the current game server's.
                                SpecificUtilities.startBaccaratActivity(MainMenuActivity.this,
                                        CommonApplication.getInstance().getGameServer().ip,
                                        CommonApplication.getInstance().getGameServer().port,
                                        ((TablesResponse_8) result.first).tables.get(0).id,
                                        CommonApplication.getInstance().getGameServer().id,
                                        ((TablesResponse_8) result.first).tables.get(0).seatsPlaying <= 1);

                                AnalyticsUtils.trackEvent(AnalyticsUtils.AnalyticsEvents.PLAY);
                            }
                            else
                            {
                                hideProgressBarRunnable.run();

                                if (result.first == null)
                                {
                                    showNetworkErrorDialogRunnable.run();
                                }
                                else
                                {
                                    // Codes not listed here end the handling with no message
                                    // shown.
                                    switch (TablesResponse_8.TablesResponse_8Code.valueOf(((TablesResponse_8) result.first).code))
                                    {
                                        case GENERAL_USER_IS_NOT_FOUND:
                                            generalUserIsNotFound();
                                            break;
                                        case NOT_ENOUGH_CHIPS_TO_ENTER_A_TABLE:
                                            // Queued on the executor instead of run here, because
                                            // this block runs on the UI thread.
                                            executor.submit(handleShowOfflineOfferDialogChips);
                                            break;
                                        case ALL_TABLES_ARE_FULL:
                                            // The message is skipped when the base class has no
                                            // `messageDialog`.
                                            if (messageDialog != null) { messageDialog.showMessage(R.string.all_tables_are_full);}
                                            break;
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Joins a table by id, for the friend-join flow. It runs wholly on the executor thread,
     * including the activity start. A non-empty cache is taken as final: if the id is missing from
     * it, the join is abandoned and no fresh list is fetched.
     */
    public class GetTablesAndJoinRunnable implements Runnable
    {
        public final int tableId;

        public GetTablesAndJoinRunnable(final int tableId)
        {
            this.tableId = tableId;
        }

        @Override
        public void run()
        {
            // No later line clears it, so it stays set even when the cached path succeeds.
            retryRunnable = this;

            TableResponse_8 table = null;

            // The cache is empty both when it was never filled and when the last fetch returned no
            // tables; in both cases control falls through to the fetch below.
            if (BaccaratApplication.tablesResponse != null && BaccaratApplication.tablesResponse.tables.size() > 0)
            {
                for (TableResponse_8 t : BaccaratApplication.tablesResponse.tables)
                {
                    if (t.id == tableId)
                    {
                        table = t;
                        break;
                    }
                }

                // The server id comes from the matched table, while the ip and port are the
                // current game server's; the last argument is false.
                if (table != null)
                {
                    // table found, proceeding to join
                    SpecificUtilities.startBaccaratActivity(MainMenuActivity.this,
                            CommonApplication.getInstance().getGameServer().ip,
                            CommonApplication.getInstance().getGameServer().port,
                            tableId,
                            table.game_server_id,
                            false);
                    return;
                }
                else
                {
                    // error, cannot found table with given id, can not be joined, aborting
                    Log.warn("MainMenuActivity", "GetTablesAndJoinRunnable could not match id, can't join table, aborting");
                    // Returning here skips the fetch, so a stale cache can block a join until it
                    // is refreshed elsewhere.
                    return;
                }
            }

            // if the above was not handled, it means we need to get tables before proceeding with join

            // -- start get tables runnable --
            runOnUiThread(showProgressBarRunnable);

            // The blocking fetch runs on this background thread, and its result is handled on the
            // same thread instead of being posted.
            Pair result = new GetBaccaratTablesRequest(CommonApplication.getInstance().getUserProfile().access_code, CommonApplication.getInstance().getGameServer().id).call();

            if (result.first != null && TablesResponse_8.TablesResponse_8Code.valueOf(((TablesResponse_8) result.first).code) == TablesResponse_8.TablesResponse_8Code.SUCCESS)
            {
                // Filling the cache lets later joins skip this request.
                BaccaratApplication.tablesResponse = (TablesResponse_8) result.first;

                runOnUiThread(hideProgressBarRunnable);

                for (TableResponse_8 t : BaccaratApplication.tablesResponse.tables)
                {
                    if (t.id == tableId)
                    {
                        table = t;
                        break;
                    }
                }

                if (table != null)
                {
                    // table found, proceeding to join
                    SpecificUtilities.startBaccaratActivity(MainMenuActivity.this,
                            CommonApplication.getInstance().getGameServer().ip,
                            CommonApplication.getInstance().getGameServer().port,
                            tableId,
                            table.game_server_id,
                            false);
                    return;
                }
                else
                {
                    // error, cannot found table with given id
                    Log.warn("MainMenuActivity", "GetTablesAndJoinRunnable could not match id, can't join table, aborting");
                    return;
                }
            }
            else
            {
                // Posted, because this branch runs off the UI thread.
                runOnUiThread(hideProgressBarRunnable);

                if (result.first == null)
                {
                    runOnUiThread(showNetworkErrorDialogRunnable);
                }
                else
                {
                    // Only the missing-user code is handled here, and `generalUserIsNotFound` is
                    // called on the background thread; other codes end silently.
                    switch (TablesResponse_8.TablesResponse_8Code.valueOf(((TablesResponse_8) result.first).code))
                    {
                        case GENERAL_USER_IS_NOT_FOUND:
                            generalUserIsNotFound();
                            break;
                    }
                }
            }
        }
    }

    /**
     * A single final instance is shared by the explore button and the popup, so `retryRunnable =
     * this` always points to this object.
     */
    public final Runnable fetchTablesRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            retryRunnable = this;
            runOnUiThread(showProgressBarRunnable);

            final Pair result = new GetBaccaratTablesRequest(CommonApplication.getInstance().getUserProfile().access_code, CommonApplication.getInstance().getGameServer().id).call();

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isFinishing()) {return;}

                    if (result.first != null && TablesResponse_8.TablesResponse_8Code.valueOf(((TablesResponse_8) result.first).code) == TablesResponse_8.TablesResponse_8Code.SUCCESS)
                    {
                        // Written on the UI thread, while `GetTablesAndJoinRunnable` reads and
                        // writes the same static from the executor thread.
                        BaccaratApplication.tablesResponse = (TablesResponse_8) result.first;

                        hideProgressBarRunnable.run();

                        // The old dialog is closed before the field is overwritten, so the field
                        // keeps at most one live instance.
                        if (exploreTablesDialog != null)
                        {
                            exploreTablesDialog.hide();
                            exploreTablesDialog.cancel();
                        }

                        exploreTablesDialog = new ExploreTablesDialog(MainMenuActivity.this);
                        exploreTablesDialog.addListener(new ExploreTablesDialogListener()
                        {
                            @Override
                            public void onTableSelected(long tableId, int gameServerId, boolean amIAloneOnTable)
                            {
                                // The table id and server id come from the dialog, while the ip
                                // and port are always the current server's.
                                SpecificUtilities.startBaccaratActivity(MainMenuActivity.this,
                                        CommonApplication.getInstance().getGameServer().ip,
                                        CommonApplication.getInstance().getGameServer().port,
                                        tableId, gameServerId,
                                        amIAloneOnTable);
                            }

                            @Override
                            public void onNotEnoughChips()
                            {
                                // When the dialog reports that chips are short or seats are full,
                                // it is closed and the matching dialog from `onCreate` takes its
                                // place.
                                exploreTablesDialog.dismiss();
                                notEnoughChipsDialog.show();
                            }

                            @Override
                            public void onAllSeatsFull()
                            {
                                exploreTablesDialog.dismiss();
                                allSeatsFullDialog.show();
                            }
                        });
                        exploreTablesDialog.show();
                    }
                    else
                    {
                        hideProgressBarRunnable.run();

                        if (result.first == null)
                        {
                            showNetworkErrorDialogRunnable.run();
                        }
                        else
                        {
                            // Unlike the other tasks, an authentication failure is handled the
                            // same way as a missing user.
                            switch (TablesResponse_8.TablesResponse_8Code.valueOf(((TablesResponse_8) result.first).code))
                            {
                                case GENERAL_USER_IS_NOT_FOUND:
                                case AUTHENTICATION_FAILED:
                                    generalUserIsNotFound();
                                    break;
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * The dialogs are built before the buttons can be tapped, because callbacks from the explore
     * dialog show them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /*
         * Dialogs initialization
         */
        this.notEnoughChipsDialog = new ButtonsDialog(this, R.string.not_enough_chips_title, R.string.not_enough_chips_description_without_earn_chips, new int[]{R.layout.general_dialog_black_button, R.layout.general_dialog_green_button}, new int[]{R.string.cancel, R.string.buy_chips});
        this.notEnoughChipsDialog.setListener(new DialogButtonListener()
        {
            @Override
            public void onButtonClick(int buttonIndex)
            {
                notEnoughChipsDialog.dismiss();
                // Index 1 is the green buy chips button; the shop opens on the executor, filtered
                // to chips.
                if (buttonIndex == 1){executor.submit(new OpenShopTask(VirtualGoodType.CHIPS));}
            }
        });

        this.allSeatsFullDialog = new ButtonsDialog(this, R.string.sorry, R.string.all_seats_full, new int[]{R.layout.general_dialog_green_button}, new int[]{R.string.ok});
        this.allSeatsFullDialog.setListener(new DialogButtonListener()
        {
            @Override
            public void onButtonClick(int buttonIndex)
            {
                allSeatsFullDialog.dismiss();
                // Returns the user to the table picker that was dismissed in `onAllSeatsFull`.
                exploreTablesDialog.show();
            }
        });

        /*
         * UI
         */
        final LinearLayout gameButtonsLayout = findViewById(R.id.mm_game_buttons);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // They are inflated without a parent, so their size comes only from the layout params
        // passed to `addView` below.
        playButton    = (FrameLayout) layoutInflater.inflate(R.layout.main_menu_button_layout, null);
        exploreButton = (FrameLayout) layoutInflater.inflate(R.layout.main_menu_button_layout, null);

        playButton.setOnClickListener(buttonClickListener);
        exploreButton.setOnClickListener(buttonClickListener);

        playButton    .setBackgroundResource(R.drawable.main_menu_buttons_play_selector);
        exploreButton .setBackgroundResource(R.drawable.main_menu_explore_tables_selector);

        // The indicator child of the shared button layout is removed from both buttons.
        playButton.removeView(playButton.findViewById(R.id.mm_indicator));
        exploreButton.removeView(exploreButton.findViewById(R.id.mm_indicator));

        // Each button is 44% of the screen height tall and 90% of that wide, or 33% tall when
        // width/height is 1.4 or less. Example: 1920x1080 has a ratio of 1.78, so the height is
        // (int)475.2 = 475, the width is (int)427.68 = 427, and the side margins are (int)43.2 =
        // 43.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams((int)(0.44f * Constants.DEVICE_SCREEN_HEIGHT * 0.9f), (int)(0.44f * Constants.DEVICE_SCREEN_HEIGHT));
        if (Constants.DEVICE_SCREEN_WIDTH / (float) Constants.DEVICE_SCREEN_HEIGHT <= 1.4f)
        {buttonLayoutParams = new LinearLayout.LayoutParams((int)(0.33f * Constants.DEVICE_SCREEN_HEIGHT * 0.9f), (int)(0.33f * Constants.DEVICE_SCREEN_HEIGHT));}
        buttonLayoutParams.setMargins((int)(0.04f * Constants.DEVICE_SCREEN_HEIGHT), 0, (int)(0.04f * Constants.DEVICE_SCREEN_HEIGHT), 0);
        gameButtonsLayout.addView(playButton, buttonLayoutParams);
        gameButtonsLayout.addView(exploreButton, buttonLayoutParams);

        // Starts invisible; after layout it fades to full opacity over 667 ms, following a 333 ms
        // delay and a sine-out ease.
        gameButtonsLayout.setAlpha(0.0f);
        Utilities.runAfterLayout(gameButtonsLayout, new Runnable()
        {
            @Override
            public void run()
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(gameButtonsLayout, "alpha", 1.0f).setDuration(667);
                animator.setInterpolator(new EaseInterpolator(Ease.SINE_OUT));
                animator.setStartDelay(333);
                animator.start();
            }
        });
    }

    /**
     * The same check as `playLiveRunnable`, except that with no network it shows
     * `networkConnectionProblemsDialog` directly rather than posting the error runnable.
     */
    @Override
    public void Play()
    {
        if (CommonApplication.isNetworkAvailable())
        {
            executor.submit(new PlayLiveRunnable());
        }
        else
        {
            retryRunnable = getProfileDetailsRunnable;
            networkConnectionProblemsDialog.show();
        }
    }

    /**
     * Opens a send-intent chooser addressed to the feedback address in the app settings. The
     * subject joins the app name, user uid, version name and number, game, sub-game and platform
     * ids, OS version and device model, separated by " - ".
     */
    @Override
    public void SendFeedback()
    {
        final Intent _Intent = new Intent(Intent.ACTION_SEND);
        _Intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        _Intent.setType("text/html");
        _Intent.putExtra(Intent.EXTRA_SUBJECT, CommonApplication.getInstance().getString(R.string.app_name) + " - "   + "Id: "              + CommonApplication.getInstance().getUserProfile().general_uid +  " - " + "Version Name: " + Constants.GAME_VERSION_NAME +  " - " + "Version Number: " + Constants.GAME_VERSION_NUMBER +  " - " + "Game Id: "       + Constants.GAME_ID.getId() + " - " + "Game Sub Id: "   + Constants.GAME_SUB_ID.getId() + " - " + "Platform Id: "   + Constants.PLATFORM.getId() + " - " + "Android Ver: "   + Constants.OS_VERSION + " - " + "Device: "   + Constants.DEVICE_MODEL);
        _Intent.putExtra(Intent.EXTRA_EMAIL, new String[] { CommonApplication.getInstance().getAppSettings().feedbackEmail });

        // If no app can handle the intent, the `ActivityNotFoundException` is swallowed and the
        // tap does nothing.
        try
        {
            startActivity(_Intent);
        }
        catch (ActivityNotFoundException e) {}
    }

    /**
     * Adds nothing beyond the base implementation.
     */
    @Override
    public void handleOpenSpecificSupportDialog()
    {
        super.handleOpenSpecificSupportDialog();
    }

    /**
     * Joins directly, with no table lookup: it resolves the friend's game server by id and passes
     * true as the last argument. An unknown server id drops the join, with a toast only in debug
     * builds.
     */
    public void joinFriendTable(final OnlineUser onlineUser)
    {
        GameServerResponse gameServerResponse = CommonApplication.getInstance().getGameServerById(onlineUser.game_server_id);
        if (gameServerResponse != null)
        {
            SpecificUtilities.startBaccaratActivity(this, gameServerResponse.ip, gameServerResponse.port, onlineUser.table_id, onlineUser.game_server_id, true);
        }
        else
        {
            if (CommonApplication.getInstance().isDebug) {CommonApplication.getInstance().showToast("Error, gameServerResponse is null", false);}
        }
    }

    @Override
    public void handleJoinFriendOnSpecificTable(int tableId)
    {
        // Queued because the task may make a blocking table request.
        executor.submit(new GetTablesAndJoinRunnable(tableId));
    }

    /**
     * Runs the base handling first, then parses the JSON again into the baccarat response type and
     * converts each entry into an `OnlineUser` for the panel.
     */
    @Override
    public void handleOnlineUsers(String json)
    {
        super.handleOnlineUsers(json);

        List<OnlineUser> onlineUsers = new ArrayList<>();

        List<OnlineFriends_8> list = CommonApplication.getGson().fromJson(json, OnlineFriendsResponse_8.class).onlineFriends;

        // A null list leaves `onlineUsers` empty, and that empty list is still passed to the
        // panel.
        if (list != null)
        {
            for (OnlineFriends_8 o : list)
            {
                OnlineUser onlineUser = new OnlineUser();
                onlineUser.setId(o.onlineUserResponse.id);
                // `inapp_name` is used when present; otherwise `fname` is used.
                onlineUser.setShowName((o.onlineUserResponse.inapp_name == null) ? (o.onlineUserResponse.fname) : (o.onlineUserResponse.inapp_name));
                onlineUser.setGame_server_id(o.onlineUserInfoResponse.game_server_id);
                onlineUser.setTable_id(o.onlineUserInfoResponse.table_id);
                onlineUser.setMinBet(o.onlineUserInfoResponse.minBuyIn);
                onlineUser.setMaxBet(o.onlineUserInfoResponse.maxBuyIn);
                onlineUsers.add(onlineUser);
            }
        }

        if (onlineFriendsPanel != null)
        {
            onlineFriendsPanel.update(onlineUsers);
            // A new selection listener is set on every update and replaces the previous one.
            onlineFriendsPanel.setOnlineFriendsPanelInterface(new OnlineFriendsPanelListener()
            {
                @Override
                public void onFriendSelected(OnlineUser onlineUser)
                {
                    joinFriendTable(onlineUser);
                }
            });
        }
    }

    /**
     * True only in the first session and only when level plus progress equals 0: level 0 with
     * progress 0 gives true, and level 1 gives false.
     */
    @Override
    public boolean isEligibleToShowSpecialLeaveDialog()
    {
        if (!CommonApplication.isFirstSession())
        {
            return false;
        }
        else
        {
            return 0.0f ==(CommonApplication.getInstance().getUserProfile().level + CommonApplication.getInstance().getUserProfile().progress);
        }
    }

    @Override
    public void handlePopup(int popupId)
    {
        super.handlePopup(popupId);

        // PLAY_LIVE and EXPLORE_TABLES post the connectivity-check runnables, which queue the
        // network work; every other popup id is left to the base class.
        switch (Popup.fromId(popupId))
        {
            case PLAY_LIVE:
                runOnUiThread(playLiveRunnable);
                break;
            case EXPLORE_TABLES:
                runOnUiThread(exploreTablesRunnable);
                break;
        }
    }

    @Override
    public void resourcesLoadStatus(boolean resourcesLoaded)
    {
        // Only the play button is gated on resource loading, and the explore button stays active.
        // The click listener is removed as well as the button disabled, and restored once
        // resources load.
        playButton.setEnabled(resourcesLoaded);
        playButton.setAlpha(resourcesLoaded ? 1.0f : 0.5f);
        playButton.setOnClickListener(resourcesLoaded ? buttonClickListener : null);
        Log.info("MainMenuActivity", "Resources Loaded: " + resourcesLoaded);
    }

    @Override
    public void specificPlayBtnTutorial()
    {
        // The tutorial highlights the play button and is given `playLiveRunnable` as its action.
        showTutorial(playButton, Popup.PLAY_LIVE_TUTORIAL.getId(), playLiveRunnable);
    }

    @Override
    public void onResume()
    {
        // The flag is consumed once: the toast shows, then the flag is cleared, so the message
        // appears only on the first resume after it is set.
        if (BaccaratApplication.initialized)
        {
            CommonApplication.getInstance().showToast(getString(R.string.chips_in_play_content), true);

            BaccaratApplication.initialized = false;
        }

        super.onResume();
    }
}
