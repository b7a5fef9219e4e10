/*
 * Every callActivityOn* override first delegates to the wrapped Instrumentation, or to the base
 * class when none was given, and only then informs the listener. The listener therefore sees each
 * activity after its own lifecycle method has run. Resume and pause also update PageChangeUtil
 * before the listener runs: resume adds the activity, and pause removes it, resets the finish-app
 * flag and runs the background check.
 */
package com.baidu.activityutil.listener;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import com.baidu.activityutil.util.PageChangeUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Takes the place of the app's Instrumentation: each activity lifecycle call goes to the one it
 * replaced (it carries that one's state), then is reported to the ChangeListener, with the page
 * bookkeeping of LocalActivityLifecycleCallbacks.
 */
public class LocalInstrumentation extends Instrumentation {
    /**
     * May be null. Each call then falls back to Instrumentation's own implementation.
     */
    private final Instrumentation wrapped;
    private ChangeListener listener;

    public LocalInstrumentation(ChangeListener listener, Instrumentation wrapped) {
        this.listener = listener;
        this.wrapped = wrapped;
        if (wrapped != null) {
            // Only fields declared on Instrumentation itself are copied. Fields added by a
            // subclass of the wrapped object are not.
            for (Field field : Instrumentation.class.getDeclaredFields()) {
                // Static fields belong to the class, not to an instance, so they are skipped.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Each field is tried on its own, so a failure to read or set one field still lets
                // the others copy.
                try {
                    field.setAccessible(true);
                    field.set(this, field.get(wrapped));
                } catch (Exception ignored) {
                    // A field that can't be copied keeps its own value.
                }
            }
        }
    }

    /**
     * May be replaced or set to null at any time. Every callback reads the field when it runs, and
     * null just skips the notification.
     */
    public void setChangeListener(ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        if (wrapped != null) {
            // Delegating first means the activity's own onCreate has run before the listener is
            // told.
            wrapped.callActivityOnCreate(activity, icicle);
        } else {
            super.callActivityOnCreate(activity, icicle);
        }
        if (listener != null) {
            listener.onActivityCreate(activity);
        }
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        if (wrapped != null) {
            wrapped.callActivityOnStart(activity);
        } else {
            super.callActivityOnStart(activity);
        }
        if (listener != null) {
            listener.onActivityStart(activity);
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        if (wrapped != null) {
            wrapped.callActivityOnResume(activity);
        } else {
            super.callActivityOnResume(activity);
        }
        // Added after the wrapped resume and before the listener, so a listener already sees the
        // activity in PageChangeUtil.
        PageChangeUtil.getInstance().addActivity(activity);
        if (listener != null) {
            listener.onActivityResume(activity);
        }
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        if (wrapped != null) {
            wrapped.callActivityOnPause(activity);
        } else {
            super.callActivityOnPause(activity);
        }
        // The pop, the flag reset and the background check run in this order, all after the
        // wrapped pause and before the listener.
        PageChangeUtil.getInstance().popActivity(activity);
        PageChangeUtil.getInstance().setFinishApp(false);
        PageChangeUtil.getInstance().checkInBackground(activity);
        if (listener != null) {
            listener.onActivityPause(activity);
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        if (wrapped != null) {
            wrapped.callActivityOnStop(activity);
        } else {
            super.callActivityOnStop(activity);
        }
        // Stop and destroy only delegate and notify; they leave PageChangeUtil untouched.
        if (listener != null) {
            listener.onActivityStop(activity);
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        if (wrapped != null) {
            wrapped.callActivityOnDestroy(activity);
        } else {
            super.callActivityOnDestroy(activity);
        }
        if (listener != null) {
            listener.onActivityDestroy(activity);
        }
    }
}
