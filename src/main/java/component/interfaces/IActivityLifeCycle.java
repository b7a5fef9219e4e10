package component.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * The app-wide hook the base activity calls at each lifecycle step.
 */
public interface IActivityLifeCycle {

    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    Activity getCurrentActivity();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
