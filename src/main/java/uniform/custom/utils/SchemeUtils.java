/*
 * Works with other apps through VIEW intents built from a scheme URL, sent through the application
 * context held by App. It can look up which package handles a scheme, check whether a package is
 * installed, and launch the scheme, with a null scheme ignored each time.
 */
package uniform.custom.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import component.toolkit.utils.App;

/**
 * Other apps reached by URL scheme.
 */
public class SchemeUtils {

    private static Intent viewIntent(String scheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        // Android requires NEW_TASK when an activity is started from the application context
        // rather than an activity, as openScheme does.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The package of the app that opens the scheme, or null when none does.
     */
    public static String getPackageNameByScheme(String scheme) {
        if (scheme == null) {
            return null;
        }
        // Resolving with flags 0 asks for the single activity the system would pick for this
        // intent, without starting it.
        ResolveInfo info = App.getInstance().app.getPackageManager().resolveActivity(viewIntent(scheme), 0);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    public static boolean isAppInstalled(String packageName) {
        // Checks through the package manager lookup in PayUtils; a null name counts as not
        // installed instead of being passed on.
        return packageName != null && PayUtils.isInstalled(App.getInstance().app, packageName);
    }

    public static void openScheme(String scheme) {
        if (scheme == null) {
            return;
        }
        try {
            // When no app handles the scheme the exception is swallowed, so the call does nothing.
            App.getInstance().app.startActivity(viewIntent(scheme));
        } catch (ActivityNotFoundException e) {
            // No app opens this scheme.
        }
    }
}
