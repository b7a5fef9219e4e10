/*
 * Walks a view tree and puts one drawer listener on each DrawerLayout it finds, remembering every
 * drawer it has already handled so that repeated scans add no second listener.
 */
package com.baidu.activityutil.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.activityutil.listener.LocalDrawerListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Finds the DrawerLayouts under a root view and has each report its opening and closing.
 */
public class DrawerLayoutUtil {
    /**
     * Weak keys let a drawer that is no longer used be collected while it is still in the set.
     */
    private static final Set<DrawerLayout> WATCHED = Collections.newSetFromMap(new WeakHashMap<DrawerLayout, Boolean>());

    public static void lookForDrawerLayout(View root) {
        if (root instanceof DrawerLayout) {
            DrawerLayout drawer = (DrawerLayout) root;
            synchronized (WATCHED) {
                // add returns false for a drawer already seen, so the listener is attached only
                // once.
                if (WATCHED.add(drawer)) {
                    // The fragment manager is passed only when the drawer sits in a
                    // FragmentActivity; otherwise it is null.
                    FragmentManager fm = drawer.getContext() instanceof FragmentActivity
                            ? ((FragmentActivity) drawer.getContext()).getSupportFragmentManager() : null;
                    drawer.addDrawerListener(new LocalDrawerListener(null, String.valueOf(drawer.hashCode()), fm));
                }
            }
        }
        // The search also goes inside drawers, so drawers nested in other drawers are found.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                lookForDrawerLayout(group.getChildAt(i));
            }
        }
    }
}
