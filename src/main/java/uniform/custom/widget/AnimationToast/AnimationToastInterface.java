package uniform.custom.widget.AnimationToast;

import android.app.Activity;

/**
 * Common contract for toasts tracked by ToastManager. In the implementations, cancel removes at
 * once and dismiss may animate out first.
 */
public interface AnimationToastInterface {
    Activity getActivity();

    void dismiss();

    boolean isDismissed();

    void show();

    void cancel();

    void setOnDismissListener(OnAnimationToastDismissListener onDismissListener);

    interface OnAnimationToastDismissListener{
        void onDismiss(AnimationToastInterface toast);
    }
}
