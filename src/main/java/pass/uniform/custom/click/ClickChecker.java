package pass.uniform.custom.click;

import android.os.SystemClock;

/** Guards a button against a second tap within half a second. */
public class ClickChecker {

    private static final long MIN_INTERVAL = 500L;
    private static long lastClick = -MIN_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now >= lastClick && now - lastClick < MIN_INTERVAL;
        if (!fast) {
            lastClick = now;
        }
        return fast;
    }
}
