package pass.uniform.custom.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open passport screens, and closes them once the user has logged in. */
public class PassCore {

    private static final PassCore INSTANCE = new PassCore();
    private final List<Activity> screens = new ArrayList<>();

    public static PassCore getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        screens.add(activity);
    }

    public void remove(Activity activity) {
        screens.remove(activity);
    }

    public void onLoginSuccess() {
        for (Activity activity : new ArrayList<>(screens)) {
            activity.finish();
        }
    }
}
