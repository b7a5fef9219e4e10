/*
 * Posts to the decor view so the cut-outs are read once the view is attached and has window
 * insets. The resulting NotchInfo then goes to the listener on the main thread. Below API 28, or
 * with no insets or no cut-out, the listener still receives a NotchInfo, but an empty one.
 */
package uniform.custom.notch;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import uniform.custom.notch.core.NotchInfo;
import uniform.custom.notch.core.NotchListener;

/**
 * Finds a window's display cut-outs (API 28+) once the window is attached, and reports them.
 */
public class NotchManager {
    private static final NotchManager INSTANCE = new NotchManager();

    public static NotchManager getInstance() {
        return INSTANCE;
    }

    public void checkNotch(Activity activity, final NotchListener listener) {
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                NotchInfo info = new NotchInfo();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decor.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null) {
                        info.notchRects.addAll(cutout.getBoundingRects());
                        // Only the top safe inset is kept as the height; cut-outs at the sides or
                        // bottom show up only in the rects.
                        info.notchHeight = cutout.getSafeInsetTop();
                    }
                }
                listener.onNotchPropertyCallback(info);
            }
        });
    }
}
