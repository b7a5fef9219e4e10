/*
 * Thin static wrappers over StatService. setAppKey and init start reporting, and onResume and
 * onPause follow the activity lifecycle. Fragment attach and detach mark the start and end of a
 * page named by its tag. Events are sent with a count and optional attributes.
 */
package component.mtj;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.mobstat.StatService;

import java.util.Map;

/**
 * The app's page and event statistics, reported to Baidu Mobile Stats.
 */
public class StatisticsHelper {

    public static void setAppKey(String appKey) {
        StatService.setAppKey(appKey);
    }

    public static void init(Application app) {
        StatService.start(app);
    }

    public static void setChannel(Context context, String channel) {
        StatService.setAppChannel(context, channel, true);
    }

    public static void onResume(Activity activity) {
        StatService.onResume(activity);
    }

    public static void onPause(Activity activity) {
        StatService.onPause(activity);
    }

    /**
     * The tag names the page, and the matching onFragmentDetach must pass the same tag so
     * StatService can close that page.
     */
    public static void onFragmentAttach(Context context, String tag) {
        StatService.onPageStart(context, tag);
    }

    public static void onFragmentDetach(Context context, String tag) {
        StatService.onPageEnd(context, tag);
    }

    /**
     * Shorthand that reports a single occurrence of the event with no attributes.
     */
    public static void onStatisticEvent(Context context, String eventId, String label) {
        onStatisticEvent(context, eventId, label, 1, null);
    }

    public static void onStatisticEvent(Context context, String eventId, String label, int count, Map<String, String> attributes) {
        StatService.onEvent(context, eventId, label, count, attributes);
    }

    public static String getCuid(Context context) {
        return StatService.getCuid(context);
    }
}
