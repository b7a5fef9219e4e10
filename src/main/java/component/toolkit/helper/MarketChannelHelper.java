/*
 * A lazily created holder for the channel id, shared across the process. getInstance uses
 * double-checked locking on a volatile field, so only one instance is created.
 */
package component.toolkit.helper;

import android.content.Context;

/**
 * The market channel the app was installed from, set at start-up.
 */
public class MarketChannelHelper {

    private static volatile MarketChannelHelper instance;

    private String channelId;

    public static MarketChannelHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketChannelHelper.class) {
                if (instance == null) instance = new MarketChannelHelper();
            }
        }
        return instance;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Null until setChannelId has been called.
     */
    public String getChannelID() {
        return channelId;
    }
}
