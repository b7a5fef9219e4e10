/*
 * Reports the device's connectivity from the active NetworkInfo, read through the app's context in
 * the no-argument methods. Every check treats a missing context, service or active network as not
 * connected.
 */
package component.toolkit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity of the device (needs ACCESS_NETWORK_STATE).
 */
public class NetworkUtils {

    /**
     * Returns null instead of throwing when the context or the ConnectivityManager is absent.
     */
    private static NetworkInfo active(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected(App.getInstance().app);
    }

    public static boolean isWifiAvailable() {
        NetworkInfo info = active(App.getInstance().app);
        // Requires a connected active network whose type is Wi-Fi, not merely a Wi-Fi interface.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public static String getNetworkTypeStr() {
        NetworkInfo info = active(App.getInstance().app);
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        // Any connected type other than Wi-Fi and mobile, such as Ethernet, is also reported as
        // "mobile".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "mobile";
        switch (info.getSubtype()) {
            case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case android.telephony.TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Every mobile subtype not listed, unknown subtypes included, counts as 3G; HSPA, for
            // example, gives "3g".
            default:
                return "3g";
        }
    }
}
