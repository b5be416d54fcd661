/*
 * Forwards error, warn, info and debug messages, with their tag, to the matching android.util.Log
 * level.
 */
package com.brisaro.common.util;

/**
 * The library's log, written to Android's log.
 */
public final class Log {

    /**
     * No instances are made, since the class holds only static methods.
     */
    private Log() {
    }

    public static void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void info(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
