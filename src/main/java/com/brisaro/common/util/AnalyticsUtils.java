/*
 * Writes each analytics event as an info line under the tag Analytics, holding the event name and
 * optionally a value or an amount.
 */
package com.brisaro.common.util;

/**
 * Game analytics. There is no analytics service here: events are logged.
 */
public final class AnalyticsUtils {

    public enum AnalyticsEvents {
        PLAY, SIT, VIRTUAL_GIFT_SENT
    }

    /**
     * The private constructor keeps callers from making instances of this static-only class.
     */
    private AnalyticsUtils() {
    }

    public static void trackEvent(AnalyticsEvents event) {
        Log.info("Analytics", event.name());
    }

    public static void trackValueEvent(AnalyticsEvents event, long value) {
        // For example, PLAY with 5 logs "PLAY value 5".
        Log.info("Analytics", event.name() + " value " + value);
    }

    public static void trackAmountEvent(AnalyticsEvents event, long amount) {
        Log.info("Analytics", event.name() + " amount " + amount);
    }
}
