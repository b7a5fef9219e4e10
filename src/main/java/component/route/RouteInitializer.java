package component.route;

import android.app.Application;

/**
 * A module's route start-up: the same as RouteManager.init (ARouter starts once).
 */
public class RouteInitializer {

    public static void init(Application app, boolean debug, String moduleName, String packageName, Object extra) {
        RouteManager.init(app, debug, moduleName, packageName, extra);
    }
}
