/*
 * Writes to logcat through android.util.Log, skipping any message whose priority is below LEVEL.
 */
package component.toolkit.utils;

import android.util.Log;

/**
 * Logcat logging; LEVEL is the lowest priority written (android.util.Log's constants).
 */
public class LogUtils {

    private static final String TAG = "meiyu";

    public static boolean FILEABLE = false;
    /**
     * With LEVEL set to Log.INFO, d() is skipped while i() and e() still write.
     */
    public static int LEVEL = Log.VERBOSE;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        if (LEVEL <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (LEVEL <= Log.INFO) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }
}
