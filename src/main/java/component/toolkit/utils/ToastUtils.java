/*
 * Shows short toasts by posting their creation to the main thread through TaskExecutor, so any
 * thread may call them.
 */
package component.toolkit.utils;

import android.content.Context;
import android.widget.Toast;

import component.thread.TaskExecutor;

/**
 * Short toasts, shown on the main thread whatever thread asks.
 */
public class ToastUtils {

    public static void t(String msg) {
        showToast(App.getInstance().app, msg);
    }

    /**
     * Takes a string resource and a Gravity value; the toast sits at that gravity with no offset.
     */
    public static void t(final int stringRes, final int gravity) {
        TaskExecutor.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(App.getInstance().app, stringRes, Toast.LENGTH_SHORT);
                toast.setGravity(gravity, 0, 0);
                toast.show();
            }
        });
    }

    public static void showToast(final Context context, final String msg) {
        // A null context or message drops the toast without error.
        if (context == null || msg == null) return;
        TaskExecutor.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding the passed context.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
