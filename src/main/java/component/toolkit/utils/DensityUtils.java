package component.toolkit.utils;

/**
 * dp to px with the app's display density.
 */
public class DensityUtils {

    public static int dip2px(float dp) {
        float density = App.getInstance().app.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
