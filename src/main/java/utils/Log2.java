/*
 * Sends every message to android.util.Log under one tag, with a method for each level, some of
 * which take a throwable. log and info both write at the info level.
 */
package utils;

import android.util.Log;

/**
 * The app's log, written through android.util.Log under one tag.
 */
public final class Log2 {
    /**
     * Filtering logcat by this tag shows all of the app's output.
     */
    private static final String TAG = "WATelegramStickers";

    private Log2() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message, Throwable error) {
        Log.i(TAG, message, error);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
