package uniform.custom.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar styling.
 */
public class StatusBarUtil {

    /**
     * Dark status bar icons, so they stay readable over the light pages of the app (API 23+).
     */
    public static void setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
