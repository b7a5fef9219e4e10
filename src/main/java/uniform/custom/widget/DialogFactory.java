/*
 * Builds the app's two dialog kinds for an activity, a new instance on each call; callers fill in
 * texts and show it.
 */
package uniform.custom.widget;

import android.app.Activity;

/**
 * Makes the app's standard dialogs.
 */
public class DialogFactory {

    public static ExtraDialog createExtra(Activity activity) {
        return new ExtraDialog(activity);
    }

    public static CustomBaseDialog createBase(Activity activity) {
        return new CustomBaseDialog(activity);
    }
}
