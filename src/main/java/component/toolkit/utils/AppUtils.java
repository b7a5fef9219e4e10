/*
 * Reads the package name and version name from the Application stored in App, which must be set
 * before either call.
 */
package component.toolkit.utils;

import android.content.pm.PackageManager;

/**
 * The app's own package facts.
 */
public class AppUtils {

    public static String getAppPackageName() {
        return App.getInstance().app.getPackageName();
    }

    public static String getAppVersionName() {
        try {
            return App.getInstance().app.getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returned when the package manager cannot find the app's own package.
            return "";
        }
    }
}
