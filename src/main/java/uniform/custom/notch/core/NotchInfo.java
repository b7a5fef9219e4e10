package uniform.custom.notch.core;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The display cut-outs of a window: none on a screen without a notch.
 */
public class NotchInfo {
    public final List<Rect> notchRects = new ArrayList<>();
    /** The height of the cut-out at the top, in px. */
    public int notchHeight;

    public boolean hasNotch() {
        return !notchRects.isEmpty();
    }
}
