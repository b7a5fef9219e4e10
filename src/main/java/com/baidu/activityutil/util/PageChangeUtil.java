package com.baidu.activityutil.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.activityutil.listener.ChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages on screen and their times. An activity is a page with the code of its class's simple
 * name; a shown fragment is a page coded "activityCode-FragmentName". A page's start is reported
 * when it appears and its end when it goes.
 */
public class PageChangeUtil {
    private static final PageChangeUtil INSTANCE = new PageChangeUtil();

    private ChangeListener changeListener;
    private Activity current;
    /** Shown pages: code to parent code (null for an activity). */
    private final Map<String, String> pages = new LinkedHashMap<>();
    private boolean finishApp;

    public static PageChangeUtil getInstance() {
        return INSTANCE;
    }

    public void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public void setFinishApp(boolean finishApp) {
        this.finishApp = finishApp;
    }

    public static String codeOf(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public synchronized void addActivity(Activity activity) {
        current = activity;
        start(codeOf(activity), "activity", null);
    }

    /** Ends the activity's page and the pages of its fragments. */
    public synchronized void popActivity(Activity activity) {
        String code = codeOf(activity);
        for (String page : new ArrayList<>(pages.keySet())) {
            if (page.equals(code) || page.startsWith(code + "-")) {
                end(page);
            }
        }
        if (current == activity) {
            current = null;
        }
    }

    /** Tells the listener when no page is left and the app is not finishing. */
    public synchronized void checkInBackground(Activity activity) {
        if (pages.isEmpty() && !finishApp && changeListener != null) {
            changeListener.checkInBackground();
        }
    }

    /**
     * Brings the fragment pages in line with the fragments shown now: new ones start, gone ones
     * end. The manager is the current activity's when none is given.
     */
    public synchronized void addFragment(boolean isActivity, String parentCode, boolean isDrawer, FragmentManager fm) {
        if (current == null) {
            return;
        }
        if (fm == null && current instanceof FragmentActivity) {
            fm = ((FragmentActivity) current).getSupportFragmentManager();
        }
        if (fm == null) {
            return;
        }
        String activityCode = codeOf(current);
        List<String> shown = new ArrayList<>();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null
                    && fragment.getUserVisibleHint()) {
                shown.add(activityCode + "-" + fragment.getClass().getSimpleName());
            }
        }
        for (String page : new ArrayList<>(pages.keySet())) {
            if (page.startsWith(activityCode + "-") && !shown.contains(page)) {
                end(page);
            }
        }
        for (String page : shown) {
            start(page, isDrawer ? "drawer" : "fragment", parentCode == null ? activityCode : parentCode);
        }
    }

    private void start(String code, String type, String parentCode) {
        if (pages.containsKey(code)) {
            return;
        }
        pages.put(code, parentCode);
        if (changeListener != null) {
            changeListener.getActivityOrFragmentStartTime(code, System.currentTimeMillis(), type, parentCode);
        }
    }

    private void end(String code) {
        pages.remove(code);
        if (changeListener != null) {
            changeListener.getActivityOrFragmentEndTime(code, System.currentTimeMillis());
        }
    }
}
