package component.toolkit.utils;

import android.app.Application;

/**
 * Holds the Application, set at start-up.
 */
public class App {

    private static final App INSTANCE = new App();

    public Application app;

    public static App getInstance() {
        return INSTANCE;
    }
}
