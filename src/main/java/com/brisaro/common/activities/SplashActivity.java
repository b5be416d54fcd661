/*
 * Shows a horizontal progress bar while the application's shared resources thread loads, polling
 * it every 100 ms on the main thread. Launch extras are first handed to the application as a map,
 * then forwarded to the next screen. Once the thread is gone or finished, the user goes to the
 * main menu when signed in, otherwise to the login screen.
 */
package com.brisaro.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;

import java.util.HashMap;
import java.util.Map;

import unnamed.ResourceLoader;

/**
 * The launcher: shows the game's resources loading, then goes on to the sign-in, or to the main
 * menu when a user is signed in. The extras it was launched with go along.
 */
public class SplashActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;

    private final Runnable watchLoad = new Runnable() {
        @Override
        public void run() {
            Thread thread = CommonApplication.resourcesThread;
            // Progress is read only from a ResourceLoader; any other thread leaves the bar where
            // it was.
            if (thread instanceof ResourceLoader) {
                progressBar.setProgress(((ResourceLoader) thread).getLoadStep());
            }
            // A null thread counts as loaded, so the splash moves on at its first poll.
            if (thread == null || thread.getState() == Thread.State.TERMINATED) {
                Class<?> next = CommonApplication.isLoggedIn() ? CommonApplication.getInstance().getMainMenuActivityClass()
                        : CommonApplication.getInstance().getLoginActivityClass();
                Intent intent = new Intent(SplashActivity.this, next);
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                // Finishing keeps the splash out of the back stack.
                finish();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Map<String, Object> data = new HashMap<>();
            for (String key : extras.keySet()) {
                data.put(key, extras.get(key));
            }
            CommonApplication.getInstance().onDataReceived(data);
        }
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(getResources().getInteger(R.integer.splash_screen_max));
        setContentView(progressBar);
        handler.post(watchLoad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending poll so that a destroyed splash never starts the next screen.
        handler.removeCallbacks(watchLoad);
    }
}
