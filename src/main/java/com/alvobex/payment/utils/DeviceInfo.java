/*
 * Static helpers that read device and app details from a Context: package info and version name,
 * telephony device id, Wi-Fi MAC, and display size. Most failures become fallback values rather
 * than exceptions. A failed package lookup gives a null version name and a fixed default package
 * name. The device id is text when the permission is denied or "" when no context is given. The
 * MAC is "" on a null context or error. Screen size is 0 for a null context.
 */
package com.alvobex.payment.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {

    /**
     * Null when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        return versionName;
    }

    /**
     * 获取当前应用的PackageInfo
     *
     * @return PackageInfo，获取失败时为null
     */
    public static PackageInfo getPackageInfo(Context context) {

        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;

    }

    /**
     * 获取deviceId
     *
     * @param context Context
     * @return 获取设备唯一DeviceId
     */
    public static String getDeviceId(Context context) {
        // Checks the permission against the application context held by PermissionChecker, not
        // against the context passed in, and returns this text rather than null.
        if (PermissionChecker.getInstance().isPermissionDenied(Manifest.permission.READ_PHONE_STATE)) {
            return "Permission denied";
        }
        // Stays "" when context or TelephonyManager is null; getDeviceId itself may still return
        // null.
        String deviceId = "";
        if (context != null) {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                deviceId = telManager.getDeviceId();
            }
        }
        return deviceId;
    }

    /**
     * WiFi设备唯一的mac地址
     *
     * @param context Context
     * @return 设备唯一mac地址
     */
    public static String getWifiMacAddress(Context context) {
        String macAdress = "";
        if (context == null) {
            return macAdress;
        }
        try {
            WifiManager wifiManager =
                    (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // Any exception from the Wi-Fi service is caught and logged, leaving "".
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                macAdress =  wifiManager.getConnectionInfo().getMacAddress();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAdress;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Only the null check returns 0. getDisplayMetrics does no null check of its own, so
        // callers must pass a non-null context.
        if (context == null)
            return 0;
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        if (context == null)
            return 0;
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕显示指标
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE
        );
        // Metrics of the default display, in pixels.
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        return dm;
    }

    public static String getPackageName(Context context){
        PackageInfo info =  DeviceInfo.getPackageInfo(context);
        // Falls back to a fixed package name when the package info is missing.
        return info != null ? info.packageName : "com.zgxt.app";
    }
}
