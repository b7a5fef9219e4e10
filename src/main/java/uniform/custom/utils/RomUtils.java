package uniform.custom.utils;

import android.os.Build;

/**
 * The device's ROM, for failure statistics.
 */
public class RomUtils {

    /**
     * The maker's name and the build's display id, e.g. "Xiaomi_V12.5".
     */
    public static String getRomName() {
        return Build.MANUFACTURER + "_" + Build.DISPLAY;
    }
}
