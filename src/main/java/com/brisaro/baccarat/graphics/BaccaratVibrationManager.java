/*
 * Turns a game event type into one fixed-length vibration. It does nothing unless
 * BaccaratApplication reports vibration enabled, and it fetches the system Vibrator the first time
 * it is needed.
 */
package com.brisaro.baccarat.graphics;

import android.os.Vibrator;

import com.brisaro.baccarat.BaccaratApplication;
import com.brisaro.common.CommonApplication;

public class BaccaratVibrationManager {

    /**
     * Stays null until the first call made while vibration is enabled. After that the same
     * instance is reused.
     */
    public static Vibrator vibrator;

    public static void playBaccaratVibration(VibrationType vibrationType) {
        if (BaccaratApplication.isVibrationEnabled()) {
            if (vibrator == null) {
                // "vibrator" is the value of Context.VIBRATOR_SERVICE.
                vibrator = (Vibrator) CommonApplication.getInstance().getSystemService("vibrator");
            }

            // Durations are in milliseconds. MY_TURN and BETTING both get 200, STOP_BETTING and
            // LITTLE_TIME_LEFT get 300, and RUNNING and VERY_LITTLE_TIME_LEFT get 400.
            switch (vibrationType) {
                case LITTLE_TIME_LEFT:
                    vibrator.vibrate(300);
                    break;
                case VERY_LITTLE_TIME_LEFT:
                    vibrator.vibrate(400);
                    break;
                case MY_TURN:
                    vibrator.vibrate(200);
                    break;
                case BETTING:
                    vibrator.vibrate(200);
                    break;
                case STOP_BETTING:
                    vibrator.vibrate(300);
                    break;
                case RUNNING:
                    vibrator.vibrate(400);
                    break;
            }
        }
    }

    public static enum VibrationType {
       BETTING, STOP_BETTING, RUNNING, MY_TURN, LITTLE_TIME_LEFT, VERY_LITTLE_TIME_LEFT;

       /**
        * Builds a new array on every call, in the same order as the enum declaration.
        */
       public static BaccaratVibrationManager.VibrationType[] getAllTypes() {
           return new BaccaratVibrationManager.VibrationType[]{
               BETTING, STOP_BETTING, RUNNING, MY_TURN, LITTLE_TIME_LEFT, VERY_LITTLE_TIME_LEFT
           };
       }
    }
}
