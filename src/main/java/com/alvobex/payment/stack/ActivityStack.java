/*
 * A lazily created singleton that keeps weak references to activities. pushActivity appends one.
 * removeActivity drops the matching entry, pruning any cleared references it passes on the way,
 * and then finishes the activity if it is not already finishing. Because the references are weak,
 * the stack does not keep activities alive.
 */
package com.alvobex.payment.stack;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * Activity任务栈
 */
public class ActivityStack {
    /**
     * Static, but assigned in the constructor, so it exists only after getInstance has run.
     */
    private static Stack<WeakReference<Activity>> stack;
    private static ActivityStack instance;

    private ActivityStack() {
        stack = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        stack.add(new WeakReference<>(activity));
    }

    /**
     * 移除指定activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            // The scan stops at the first match, so entries after it are not pruned, and an
            // activity pushed twice leaves one entry behind.
            for (Iterator<WeakReference<Activity>> iterator = stack.iterator(); iterator.hasNext(); ) {
                WeakReference<Activity> activityWeakReference = iterator.next();
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    iterator.remove();
                    continue;
                }

                if (activityWeakReference.get() == activity) {
                    iterator.remove();
                    break;
                }
            }
            // Skips finish when the activity is already finishing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
