/*
 * Builds a status line and a retry button in code and starts a guest sign-in at once. The request
 * runs on a single-thread executor and its answer is handled back on the UI thread: a 200 answer
 * is stored with setUser and opens the registered main menu, while any other result re-enables
 * retry.
 */
package com.brisaro.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaro.baccarat.R;
import com.brisaro.common.CommonApplication;
import com.brisaro.common.platform.requests.GuestLoginRequest;
import com.brisaro.common.platform.responses.MainResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Signs in as a guest with the platform, keeps the answer as the signed-in user and opens the
 * main menu; when no answer comes, it offers to try again.
 */
public class LoginActivity extends Activity {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private TextView status;
    private Button retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        retry = new Button(this);
        retry.setText(R.string.network_connection_problems_dialog_retry);
        retry.setOnClickListener(v -> signIn());
        root.addView(status);
        root.addView(retry);
        setContentView(root);
        signIn();
    }

    private void signIn() {
        status.setText(R.string.signing_in);
        // Retry stays disabled while a request is in flight, so taps cannot queue duplicate
        // sign-ins.
        retry.setEnabled(false);
        executor.submit(() -> {
            final MainResponse user = new GuestLoginRequest<>(CommonApplication.getInstance().getMainResponseClass()).call().first;
            runOnUiThread(() -> {
                if (user != null && user.code == 200) {
                    CommonApplication.getInstance().setUser(user);
                    Intent intent = new Intent(this, CommonApplication.getInstance().getMainMenuActivityClass());
                    // The launch extras, such as the popup or table id that the main menu reads,
                    // are carried over to it.
                    if (getIntent().getExtras() != null) {
                        intent.putExtras(getIntent().getExtras());
                    }
                    startActivity(intent);
                    // Finishing takes sign-in off the back stack, so back from the menu does not
                    // return here.
                    finish();
                } else {
                    status.setText(R.string.network_connection_problems_dialog_text);
                    retry.setEnabled(true);
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }
}
