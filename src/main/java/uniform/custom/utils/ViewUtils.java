package uniform.custom.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * View sizing helpers.
 */
public class ViewUtils {

    /**
     * Gives the spacer the height of the status bar, so content below it is not covered.
     */
    public static void fitStatusBar(Activity activity, View spacer) {
        if (activity == null || spacer == null) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        spacer.setLayoutParams(params);
    }
}
