package component.route;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts ARouter with the app's route tables. ARouter finds its tables by scanning the APK's dex
 * files, which this host has none of; it reads its route-map cache instead (the "SP_AROUTER_CACHE"
 * preferences, valid for the package's version), so the table classes of each module that exists
 * are written there first.
 */
public class RouteManager {

    private static final String PREFIX = "com.alibaba.android.arouter.routes.ARouter$$";
    private static final String[] MODULES = {"arouterapi", "app", "mine", "passport", "feedback", "payment",
            "video", "update", "web"};
    private static final String[] KINDS = {"Root$$", "Interceptors$$", "Providers$$"};

    public static synchronized void init(Application app, boolean debug, String scheme, String packageName, Object extra) {
        writeRouteMap(app);
        if (debug) ARouter.openLog();
        ARouter.init(app);
    }

    private static void writeRouteMap(Application app) {
        Set<String> tables = new HashSet<>();
        for (String module : MODULES) {
            for (String kind : KINDS) {
                String name = PREFIX + kind + module;
                try {
                    Class.forName(name, false, RouteManager.class.getClassLoader());
                    tables.add(name);
                } catch (ClassNotFoundException absent) {
                    // that module has no table of this kind
                }
            }
        }
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences sp = app.getSharedPreferences("SP_AROUTER_CACHE", Application.MODE_PRIVATE);
        sp.edit().putStringSet("ROUTER_MAP", tables)
                .putString("LAST_VERSION_NAME", versionName)
                .putInt("LAST_VERSION_CODE", versionCode)
                .commit();
    }
}
