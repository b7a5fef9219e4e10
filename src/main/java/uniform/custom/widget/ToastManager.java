package uniform.custom.widget;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.widget.AnimationToast.AnimationToastInterface;

/**
 * Tracks the animated toasts on screen. One toast shows per activity at a time: a toast that is
 * added closes the ones already there (they animate out with dismiss).
 */
public class ToastManager {
    private static final List<AnimationToastInterface> TOASTS = new ArrayList<>();

    public static void addToast(Activity activity, AnimationToastInterface toast) {
        List<AnimationToastInterface> older = new ArrayList<>();
        synchronized (TOASTS) {
            for (AnimationToastInterface item : TOASTS) {
                if (item != toast && item.getActivity() == activity) {
                    older.add(item);
                }
            }
            if (!TOASTS.contains(toast)) {
                TOASTS.add(toast);
            }
        }
        for (AnimationToastInterface item : older) {
            item.dismiss();
        }
    }

    public static void removeToast(AnimationToastInterface toast) {
        synchronized (TOASTS) {
            TOASTS.remove(toast);
        }
    }

    /** The toasts of the activity still on screen. */
    public static List<AnimationToastInterface> getToasts(Activity activity) {
        List<AnimationToastInterface> result = new ArrayList<>();
        synchronized (TOASTS) {
            for (AnimationToastInterface item : TOASTS) {
                if (item.getActivity() == activity) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
