/*
 * Sets up the Baccarat game's process-wide state when the Android application starts. onCreate
 * fills the shared Constants (server, platform, game ids, device info, timeouts) and then hands
 * over to the superclass. It then registers the view, response and activity classes, loads the
 * font on its own thread and queues resource loading on a one-thread executor. Static fields and
 * helpers give the rest of the app the font, table data, screen size and vibration preference.
 */
package com.brisaro.baccarat;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;

import com.brisaro.baccarat.graphics.AllPrecomputations;
import com.brisaro.baccarat.graphics.BaccaratResources;
import com.brisaro.baccarat.responses.StatisticsResponse_8;
import com.brisaro.baccarat.responses.TablesResponse_8;
import com.brisaro.baccarat.views.StatisticsSpecificView;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.platform.Constants;
import com.brisaro.common.platform.GameId;
import com.brisaro.common.platform.GameSubId;
import com.brisaro.common.platform.PlatformId;
import com.brisaro.common.platform.RestServer;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaccaratApplication extends CommonApplication {

	/**
	 * Stays null until the font thread started in onCreate has finished loading the asset.
	 */
	public static Typeface typeface;

	public static volatile boolean initialized = false;

	public static TablesResponse_8 tablesResponse;

	/**
	 * Converts both pixel sizes to dp by dividing by density and keeps the larger. For example,
	 * 1080x1920 px at density 3.0 gives 360x640 dp, so it returns 640.
	 */
	public static float getLargestScreenDimensionDp() {
		Resources r = getContext().getResources();
		DisplayMetrics dm = r.getDisplayMetrics();
		float heightDp = dm.heightPixels / dm.density;
		float widthDp = dm.widthPixels / dm.density;
		float largestSideInDp = widthDp >= heightDp ? widthDp : heightDp;
		return largestSideInDp;
	}

	/**
	 * Has no core threads and at most one worker, so queued tasks run one after another. The idle
	 * worker ends after 5 seconds.
	 */
	public final static ExecutorService executor = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	@Override
	public void onCreate() {
		// Sets REST_SERVER first, so the configureForRelease call further down receives true.
		useReleaseServer();

		Constants.API_VERSION_NUMBER = getString(R.string.api_version_number);
		Constants.PLATFORM = PlatformId.ANDROID;
		Constants.GAME_ID = GameId.BACCARAT;
		Constants.GAME_SUB_ID = GameSubId.valueOf(getString(R.string.game_sub_id));
		Constants.DEVICE_MODEL = Build.MODEL;
		Constants.OS_VERSION = Build.VERSION.RELEASE;
		Constants.GAME_PACKAGE = getPackageName();
		Constants.API_VERSION_NAME = "2.0";

//		Normal Timeout 7s
		Constants.DEFAULT_NORMAL_TIME_OUT = 7000;
//		DelayedTimeout 20s
		Constants.DEFAULT_DELAYED_TIME_OUT = 20000;


		// Runs only after every Constants field above has been assigned.
		super.onCreate();

		// The last five class names come from string resources. If one can't be found, the stack
		// trace is printed and the setters after it are skipped.
		try {
			setStatisticsViewClass(StatisticsSpecificView.class);
			setStatisticsResponseClass(StatisticsResponse_8.class);
			setMainResponseClass(Class.forName(getString(R.string.main_response_class)));
			setMainMenuActivityClass(Class.forName(getString(R.string.main_menu_activity_class)));
			setLoginActivityClass(Class.forName(getString(R.string.login_activity_class)));
			setSplashScreenActivityClass(Class.forName(getString(R.string.splash_screen_activity_class)));
			setSettingsActivityClass(Class.forName(getString(R.string.settings_activity_class)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		new Thread(){
			@Override
			public void run() {
				typeface = Typeface.createFromAsset(BaccaratApplication.this.getAssets(),"ArchivoNarrow_Bold.otf");
			}
		}.start();

		configureForRelease(Constants.REST_SERVER == RestServer.RELEASE_PLATFORM_LOAD_BALANCER_SERVER);
		executor.submit(()->{
			initResources();
		});
	}

	@Override
	public boolean supportsPrecomputation() {
		return true;
	}

	/**
	 * A freshly built BaccaratResources thread is in the NEW state, so it is stored as the shared
	 * resourcesThread and started at once.
	 */
	public static void initResources() {
		CommonApplication.resourcesThread = new BaccaratResources();
		if(CommonApplication.resourcesThread.getState() == Thread.State.NEW){
			CommonApplication.resourcesThread.start();
		}
	}

	@Override
	public void precomputeResources() {
		AllPrecomputations.precompute(Constants.DEVICE_SCREEN_WIDTH, Constants.DEVICE_SCREEN_HEIGHT);
		CommonApplication.resourcesThread = new BaccaratResources();
	}

	@Override
	public void onDataReceived(Map map) {

	}

	public final void useReleaseServer() {
		Constants.REST_SERVER = RestServer.RELEASE_PLATFORM_LOAD_BALANCER_SERVER;
		CommonApplication.releaseServer = true;
	}

	public static boolean isVibrationEnabled() {
		// Looks up the vibration preference by its string-resource key and falls back to the
		// boolean default from resources.
		return CommonApplication.instance.getPreferences().getBoolean(CommonApplication.instance.getString(R.string.quick_settings_vibration_preference_key), CommonApplication.instance.getResources().getBoolean(R.bool.quick_settings_vibration_preference_default_value));
	}
}
