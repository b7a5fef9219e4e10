/*
 * Adds listeners for fragment changes to the current activity's views. scanAllFragment reads the
 * activity's fragments and looks at the parent of each fragment's view: a ViewPager gets a page
 * listener, and any other container gets a layout listener. Both kinds of container are remembered
 * so that rescans add nothing twice. clean removes the layout listeners and forgets both sets.
 * Both methods are synchronized because they share these collections.
 */
package com.baidu.activityutil.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.activityutil.listener.FragmentGrobalLayoutListener;
import com.baidu.activityutil.listener.LocalOnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches the containers that hold the current activity's fragments (a layout listener on each)
 * and its ViewPagers (a page listener on each), so fragment page changes are reported.
 */
public class FragmentUtil {
    private static final FragmentUtil INSTANCE = new FragmentUtil();

    /**
     * Each container is kept together with its listener, so clean can remove exactly the listener
     * it added.
     */
    private final Map<ViewGroup, FragmentGrobalLayoutListener> containers = new HashMap<>();
    private final List<ViewPager> pagers = new ArrayList<>();

    public static FragmentUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void scanAllFragment(Activity activity) {
        // Activities without support fragments are left alone.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        for (Fragment fragment : fm.getFragments()) {
            View view = fragment.getView();
            // A fragment that has no view yet, or whose view is not attached to a ViewGroup, is
            // skipped; a later scan can pick it up.
            if (view != null && view.getParent() instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) view.getParent();
                if (container instanceof ViewPager) {
                    watchPager((ViewPager) container, fm);
                } else if (!containers.containsKey(container)) {
                    FragmentGrobalLayoutListener listener =
                            new FragmentGrobalLayoutListener(fm, String.valueOf(container.hashCode()));
                    container.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                    containers.put(container, listener);
                }
            }
        }
    }

    private void watchPager(ViewPager pager, FragmentManager fm) {
        // A pager that is already known keeps its single listener, even though it holds many
        // fragments.
        if (!pagers.contains(pager)) {
            pager.addOnPageChangeListener(new LocalOnPageChangeListener(null, String.valueOf(pager.hashCode()), fm));
            pagers.add(pager);
        }
    }

    /** Stops watching: the paused activity's containers are let go. */
    public synchronized void clean() {
        // Each layout listener is removed from the observer of its own container before the map is
        // emptied.
        for (Map.Entry<ViewGroup, FragmentGrobalLayoutListener> entry : containers.entrySet()) {
            entry.getKey().getViewTreeObserver().removeOnGlobalLayoutListener(entry.getValue());
        }
        containers.clear();
        pagers.clear();
    }
}
