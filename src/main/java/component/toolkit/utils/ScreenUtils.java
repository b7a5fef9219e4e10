package component.toolkit.utils;

/**
 * The screen's size in px.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return App.getInstance().app.getResources().getDisplayMetrics().widthPixels;
    }
}
