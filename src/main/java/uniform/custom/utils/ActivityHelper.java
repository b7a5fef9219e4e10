package uniform.custom.utils;

import android.app.Activity;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Window set-up that must run before an activity's super.onCreate: the screens draw their own
 * header, so the window has no title bar.
 */
public class ActivityHelper {

    public static void init(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
