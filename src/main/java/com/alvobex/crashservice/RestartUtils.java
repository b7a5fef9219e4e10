package com.alvobex.crashservice;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;

/**
 * Restarts the app after a crash: the given activity is scheduled to open after the delay, then
 * this process ends.
 */
public class RestartUtils {

    public static void restartApp(Context context, long delayMillis, Class<? extends Activity> activity) {
        schedule(context, delayMillis, activity);
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    /** Sets an alarm that opens the activity in a new task after the delay. */
    static void schedule(Context context, long delayMillis, Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis, pending);
        }
    }
}
