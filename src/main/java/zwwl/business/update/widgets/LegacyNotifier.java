/*
 * Posts one notification per id through the system NotificationManager and replaces it in place as
 * the download goes on. show keeps the tap intent and posts 0%; each updateProgress reposts the
 * same id with that kept intent; showResult swaps in a dismissable message chosen by state. All of
 * them build through one builder on CHANNEL_ID.
 */
package zwwl.business.update.widgets;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import component.toolkit.utils.App;

import zwwl.business.update.R;

/**
 * The download notification of an update: its progress, then a result that the user taps (state 1
 * downloaded, 2 download failed, 3 the file failed its checks).
 */
public class LegacyNotifier {

    /**
     * ChannelNotifier registers its channel under this id, and builder posts every notification to
     * it.
     */
    static final String CHANNEL_ID = "app_update";

    protected final Context context = App.getInstance().app;
    protected final NotificationManager manager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Set by show and reused by each later updateProgress, so the progress phase keeps the intent
     * given when it started.
     */
    private PendingIntent progressIntent;

    public void cancel(int notificationId) {
        manager.cancel(notificationId);
    }

    public void show(int notificationId, PendingIntent intent) {
        progressIntent = intent;
        updateProgress(notificationId, 0);
    }

    public void updateProgress(int notificationId, int percent) {
        // Posting under the same id replaces the earlier bar. Ongoing keeps it from being swiped
        // away while the download runs.
        manager.notify(notificationId, builder(R.string.update_downloading, progressIntent)
                .setOngoing(true).setProgress(100, percent, false).build());
    }

    public void showResult(int notificationId, int state, PendingIntent intent) {
        // Any state other than 1 or 2, for example 3 or 0, falls through to the check-failed text.
        int text = state == 1 ? R.string.update_download_done
                : state == 2 ? R.string.update_download_failed : R.string.update_check_failed;
        // Auto-cancel removes the result once the user taps it.
        manager.notify(notificationId, builder(text, intent).setAutoCancel(true).build());
    }

    private NotificationCompat.Builder builder(int text, PendingIntent intent) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(text))
                .setContentIntent(intent);
    }
}
