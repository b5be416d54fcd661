/*
 * Holds app-wide state in one static instance, set at the start of onCreate, that screens reach
 * through static helpers. At each launch onCreate reads or creates the device id, counts the
 * session in the default preferences, records the version and the screen size in Constants and
 * then, when the game opts in, runs its precomputation. A sign-in or a profile refresh passes its
 * answer to setUser, which the login, connection and game-server lookups then read. The game
 * registers its activity, view and response classes through the setters so shared screens can open
 * them.
 */
package com.brisaro.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.brisaro.common.platform.Constants;
import com.brisaro.common.platform.requests.GetUserProfileRequest;
import com.brisaro.common.platform.responses.AppSettingsResponse;
import com.brisaro.common.platform.responses.GameServerResponse;
import com.brisaro.common.platform.responses.MainResponse;
import com.brisaro.common.platform.responses.StatisticsResponse;
import com.brisaro.common.util.Log;
import com.brisaro.common.views.StatisticsCommonView;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;

/**
 * The application base of the maker's games: device constants, the signed-in user, preferences,
 * toasts, clocks and the screen classes the game registers.
 */
public abstract class CommonApplication extends Application {

    /**
     * Both keys live in the default shared preferences that getPreferences returns, next to any
     * other settings stored there.
     */
    private static final String UDID_PREFERENCE_KEY = "common_udid";
    private static final String SESSIONS_PREFERENCE_KEY = "common_sessions";

    /**
     * Set in onCreate; the static helpers below dereference it, so they assume onCreate has
     * already run.
     */
    public static CommonApplication instance;
    /**
     * awaitResources in the main menu waits on whatever thread is stored here; null means there is
     * nothing to wait for.
     */
    public static Thread resourcesThread;
    public static boolean releaseServer;
    private static int screenState;
    private static final Gson gson = new Gson();

    public boolean isDebug;

    private Typeface typeface;
    /**
     * setUser puts the same object in both fields, so a change made through one, such as new
     * purchase balances, is seen through the other.
     */
    private MainResponse currentUser;
    private MainResponse userProfile;
    private WeakReference<? extends Activity> currentActivity;
    private boolean gameActivityStarted;
    private int sessions;

    private Class<? extends StatisticsCommonView> statisticsViewClass;
    private Class<? extends StatisticsResponse> statisticsResponseClass;
    private Class<?> mainResponseClass;
    private Class<?> mainMenuActivityClass;
    private Class<?> loginActivityClass;
    private Class<?> splashScreenActivityClass;
    private Class<?> settingsActivityClass;

    public abstract boolean supportsPrecomputation();

    public abstract void precomputeResources();

    /** A key/value payload the game was launched with, e.g. a notification's. */
    public abstract void onDataReceived(Map map);

    /**
     * The game sets its own Constants before this runs; the base fills the device's, then lets
     * the game precompute its sizes for the screen.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code run by precomputeResources can already use the
        // static helpers.
        instance = this;
        SharedPreferences preferences = getPreferences();
        Constants.UDID = preferences.getString(UDID_PREFERENCE_KEY, null);
        // With no stored id, on a first launch or after the preferences were cleared, a random
        // UUID is made and saved below; later launches reuse the stored one.
        if (Constants.UDID == null) {
            Constants.UDID = UUID.randomUUID().toString();
        }
        // Counts launches: with no stored count the default 0 gives 1, which is exactly what
        // isFirstSession checks for.
        sessions = preferences.getInt(SESSIONS_PREFERENCE_KEY, 0) + 1;
        // apply writes in the background, so the id and count are in memory at once but reach disk
        // later.
        preferences.edit().putString(UDID_PREFERENCE_KEY, Constants.UDID).putInt(SESSIONS_PREFERENCE_KEY, sessions).apply();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Constants.GAME_VERSION_NAME = info.versionName;
            Constants.GAME_VERSION_NUMBER = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version fields keep their earlier values and start-up carries on.
            Log.error("CommonApplication", "No package info: " + e);
        }
        DisplayMetrics metrics = getDisplayMetrics();
        // The longer side is always taken as the width, whatever the orientation, so a 1080 by
        // 1920 portrait report gives width 1920 and height 1080.
        Constants.DEVICE_SCREEN_WIDTH = Math.max(metrics.widthPixels, metrics.heightPixels);
        Constants.DEVICE_SCREEN_HEIGHT = Math.min(metrics.widthPixels, metrics.heightPixels);
        typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        // Precomputation runs synchronously here on the main thread, after the screen size it may
        // depend on is set.
        if (supportsPrecomputation()) {
            precomputeResources();
        }
    }

    public static CommonApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo network = ((ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isLoggedIn() {
        // A stored user without an access code counts as signed out.
        return instance.currentUser != null && instance.currentUser.access_code != null;
    }

    /** True when the profile and the game server it plays on are known. */
    public static boolean isConnectionReady() {
        // getGameServer takes the first listed server, so a profile with an empty server list is
        // not ready.
        return instance.userProfile != null && instance.getGameServer() != null;
    }

    /** Loads the signed-in user's profile again; it blocks, so it runs off the main thread. */
    public static void prepareConnection() {
        // Without an access code there is nothing to send, so it returns before any request.
        if (!isLoggedIn()) {
            return;
        }
        MainResponse profile = new GetUserProfileRequest<>(instance.currentUser.access_code, instance.getMainResponseClass()).call().first;
        // A missing answer or any code other than 200 keeps the user already stored.
        if (profile != null && profile.code == 200) {
            instance.setUser(profile);
        }
    }

    public static boolean isFirstSession() {
        return instance.sessions == 1;
    }

    public static void setScreenState(int state) {
        screenState = state;
    }

    public void configureForRelease(boolean release) {
        isDebug = !release;
    }

    public MainResponse getCurrentUser() {
        return currentUser;
    }

    public MainResponse getUserProfile() {
        return userProfile;
    }

    /** The signed-in user, from a sign-in or a profile refresh. */
    public void setUser(MainResponse user) {
        currentUser = user;
        userProfile = user;
    }

    public GameServerResponse getGameServer() {
        // The first server in the profile's list is the one used; no profile, no list or an empty
        // list gives null.
        return userProfile == null || userProfile.game_servers == null || userProfile.game_servers.isEmpty() ? null : userProfile.game_servers.get(0);
    }

    public GameServerResponse getGameServerById(int id) {
        if (userProfile != null && userProfile.game_servers != null) {
            // Linear scan returning the first server whose id matches; null when none matches or
            // no profile is loaded.
            for (GameServerResponse server : userProfile.game_servers) {
                if (server.id == id) {
                    return server;
                }
            }
        }
        return null;
    }

    public AppSettingsResponse getAppSettings() {
        // Reads through userProfile without a null check, so it expects a profile to have been set
        // first.
        return userProfile.app_settings;
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public void savePreference(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void setCurrentActivity(WeakReference<? extends Activity> activity) {
        currentActivity = activity;
    }

    public void setGameActivityStarted(boolean started) {
        gameActivityStarted = started;
    }

    public boolean isGameActivityStarted() {
        return gameActivityStarted;
    }

    /** Shows a toast from any thread. */
    public void showToast(final String text, final boolean isLong) {
        // A toast must be made on a thread with a looper, so the call is posted to the main
        // looper; it uses the application as context, so it outlives any one screen.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public Typeface getAppTypeface() {
        return typeface;
    }

    public Typeface getDefaultTypeface() {
        return typeface;
    }

    public Typeface getCommonTypeface() {
        return typeface;
    }

    public Typeface getLabelTypeface() {
        return typeface;
    }

    public Typeface getStrokeTypeface() {
        return typeface;
    }

    public Typeface getNameTypeface() {
        return typeface;
    }

    public Typeface getMessageTypeface() {
        return typeface;
    }

    public void setStatisticsViewClass(Class<? extends StatisticsCommonView> statisticsViewClass) {
        this.statisticsViewClass = statisticsViewClass;
    }

    public Class<? extends StatisticsCommonView> getStatisticsViewClass() {
        return statisticsViewClass;
    }

    public void setStatisticsResponseClass(Class<? extends StatisticsResponse> statisticsResponseClass) {
        this.statisticsResponseClass = statisticsResponseClass;
    }

    public void setMainResponseClass(Class<?> mainResponseClass) {
        this.mainResponseClass = mainResponseClass;
    }

    @SuppressWarnings("unchecked")
    public Class<MainResponse> getMainResponseClass() {
        // Unchecked cast: the registered class is taken to be a MainResponse type, and callers
        // pass it to the platform requests as the type of their answer.
        return (Class<MainResponse>) mainResponseClass;
    }

    public void setMainMenuActivityClass(Class<?> mainMenuActivityClass) {
        this.mainMenuActivityClass = mainMenuActivityClass;
    }

    public Class<?> getMainMenuActivityClass() {
        return mainMenuActivityClass;
    }

    public void setLoginActivityClass(Class<?> loginActivityClass) {
        this.loginActivityClass = loginActivityClass;
    }

    public Class<?> getLoginActivityClass() {
        return loginActivityClass;
    }

    public void setSplashScreenActivityClass(Class<?> splashScreenActivityClass) {
        this.splashScreenActivityClass = splashScreenActivityClass;
    }

    public void setSettingsActivityClass(Class<?> settingsActivityClass) {
        this.settingsActivityClass = settingsActivityClass;
    }

    public Class<?> getSettingsActivityClass() {
        return settingsActivityClass;
    }
}
