package uniform.custom.utils;

import android.os.SystemClock;

/**
 * Debounces taps: a tap within MIN_INTERVAL ms of the previous accepted one is a fast click.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = -MIN_INTERVAL;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
