package uniform.custom.widget.AnimationToast;

import android.app.Activity;

/**
 * Common contract for toasts tracked by ToastManager. In the implementations, cancel2 removes at
 * once and dismiss2 may animate out first.
 */
public interface AnimationToastInterface {
    Activity getActivity();

    void dismiss2();

    boolean isDismissed();

    void show2();

    void cancel2();

    void setOnDismissListener(OnAnimationToastDismissListener onDismissListener);

    interface OnAnimationToastDismissListener{
        void onDismiss(AnimationToastInterface toast);
    }
}
