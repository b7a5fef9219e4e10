package com.baidu.activityutil.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.activityutil.entity.AutoClickInfo;
import com.baidu.activityutil.entity.LocalMotionEvent;

/**
 * Resolves a tap to the view under it, and a view to its click record.
 */
public class ViewUtil {

    public static View getRootView(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().getDecorView();
    }

    /**
     * The deepest shown, clickable view under the gesture's down point, or null.
     */
    public static View findTheClickView(Activity activity, LocalMotionEvent event) {
        View root = getRootView(activity);
        if (root == null || event == null || event.downEvent == null) {
            return null;
        }
        return findClickable(root, (int) event.downEvent.getRawX(), (int) event.downEvent.getRawY());
    }

    private static View findClickable(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !contains(view, x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findClickable(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private static boolean contains(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight())
                .contains(x, y);
    }

    /**
     * The view's id name ("" without an id), class and page, and its position when it is an item
     * of a list; null for no view.
     */
    public static AutoClickInfo getIdOfView(View view) {
        if (view == null) {
            return null;
        }
        AutoClickInfo info = new AutoClickInfo();
        info.viewId = "";
        if (view.getId() != View.NO_ID) {
            try {
                info.viewId = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                info.viewId = String.valueOf(view.getId());
            }
        }
        info.viewClass = view.getClass().getName();
        info.pageName = view.getContext() instanceof Activity
                ? view.getContext().getClass().getSimpleName() : "";
        info.time = System.currentTimeMillis();
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof AdapterView) {
                info.index = ((AdapterView<?>) parent).getPositionForView(child);
                break;
            }
            if (parent instanceof RecyclerView) {
                info.index = ((RecyclerView) parent).getChildAdapterPosition(child);
                break;
            }
        }
        return info;
    }
}
