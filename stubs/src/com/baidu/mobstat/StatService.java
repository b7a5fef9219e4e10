package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu Mobile Stats SDK (an analytics service, which is not rebuilt here; the one
 * version Maven Central serves, com.baidu.mobstat:mtj-sdk 4.0.7.6, has no trackWebViewInit or
 * getCuid, which the app calls): it keeps what the app reports in memory, one line a report, and
 * gives the device a stable id.
 */
public final class StatService {

    /** The reports so far, e.g. "event RE202 label". */
    public static final List<String> RECORDS = new CopyOnWriteArrayList<>();

    private StatService() {
    }

    public static void setAppKey(String appKey) {
        RECORDS.add("appKey " + appKey);
    }

    public static void start(Context context) {
        RECORDS.add("start");
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        RECORDS.add("channel " + channel);
    }

    public static void onResume(Context context) {
        RECORDS.add("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        RECORDS.add("pause " + context.getClass().getName());
    }

    public static void onPageStart(Context context, String page) {
        RECORDS.add("pageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        RECORDS.add("pageEnd " + page);
    }

    public static void onEvent(Context context, String eventId, String label, int count, Map<String, String> attributes) {
        RECORDS.add("event " + eventId + " " + label + (attributes == null ? "" : " " + attributes));
    }

    public static void recordException(Context context, Throwable e) {
        RECORDS.add("exception " + e);
    }

    public static void trackWebViewInit(Activity activity, WebView webView, WebChromeClient client) {
        RECORDS.add("webView " + activity.getClass().getName());
    }

    /** The device's id for statistics: made once and kept. */
    public static synchronized String getCuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mobstat", Context.MODE_PRIVATE);
        String cuid = sp.getString("cuid", null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }
}
