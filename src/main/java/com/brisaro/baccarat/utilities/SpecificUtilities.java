/*
 * Starts BaccaratActivity for a result, passing the server address, port, table, game server and
 * auto-sit choice as extras, then marks the game activity as started in the application state.
 */
package com.brisaro.baccarat.utilities;

import android.app.Activity;
import android.content.Intent;

import com.brisaro.baccarat.activities.BaccaratActivity;
import com.brisaro.common.CommonApplication;

public class SpecificUtilities {
    public static void startBaccaratActivity(Activity activity, String address, int port, long tableId, int gameServerId, boolean toSitAutomatically) {
        Intent intent = new Intent(activity, BaccaratActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("address", address);
        intent.putExtra("port", port);
        intent.putExtra("tableId", tableId);
        intent.putExtra("gameServerId", gameServerId);
        intent.putExtra("sitAutomatically", toSitAutomatically);

        // The caller's onActivityResult receives this same request code.
        activity.startActivityForResult(intent, 131072);
        // The flag is set right after the launch request, not when the new activity actually
        // appears.
        CommonApplication.getInstance().setGameActivityStarted(true);
    }
}
