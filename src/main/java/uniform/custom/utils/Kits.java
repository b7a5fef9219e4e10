/*
 * Reads the screen's pixel width and height from a context's display metrics, and turns dp into
 * pixels through DensityUtils. The Res helper reads colours through the application context held
 * by App, so its callers pass no context.
 */
package uniform.custom.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import component.toolkit.utils.App;

/**
 * Screen size, dp and resource helpers.
 */
public class Kits {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Both dp conversions go to DensityUtils.dp2px; this one takes fractional dp, while Dimens
     * takes a whole number.
     */
    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static class Res {
        public static int getColor(int colorRes) {
            return ContextCompat.getColor(App.getInstance().app, colorRes);
        }
    }

    public static class Dimens {
        public static int dpToPx(int dp) {
            return DensityUtils.dp2px(dp);
        }
    }
}
