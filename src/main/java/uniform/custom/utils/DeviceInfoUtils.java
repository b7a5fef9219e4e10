/*
 * Reads device and app identifiers from system services and the package manager. Failures are
 * caught, so a missing permission or a withheld value yields null instead of a crash. Screen sizes
 * are the current display metrics in pixels.
 */
package uniform.custom.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Device identifiers for the common request parameters. An identifier the system withholds is
 * null.
 */
public class DeviceInfoUtils {

    /**
     * The annotation only silences lint; runtime checks still apply, and their exceptions end in
     * the catch below.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            // No READ_PHONE_STATE, or the system no longer hands it to apps.
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing Wi-Fi service or missing connection info gives null rather than an
            // exception.
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The version name, or "" when the package is unknown.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = AppInfoUtils.getPackageInfo(context);
        // A package without a version name also gives "", so callers never get null here.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
