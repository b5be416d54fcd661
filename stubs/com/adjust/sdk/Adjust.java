// Stand-in for the Adjust analytics SDK (an AAR, not served as a jar): tracked events are only logged.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event.eventToken);
    }
}
