package zwwl.business.update.widgets;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import zwwl.business.update.R;

/** The update's download notification on Android 8 and later, in its own channel. */
public class ChannelNotifier extends LegacyNotifier {

    public ChannelNotifier() {
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.update_channel_name), NotificationManager.IMPORTANCE_LOW));
    }
}
