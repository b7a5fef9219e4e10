package component.toolkit.utils;

import androidx.core.content.ContextCompat;

/**
 * Resources read with the app's context.
 */
public class ResourceUtil {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(App.getInstance().app, colorRes);
    }
}
