/*
 * Keeps track of the activity most recently created or restarted, keeps a shared activity stack in
 * step with create and destroy, and passes resume and pause to statistics. onCreate and onRestart
 * point a weak reference at the given activity and register this listener for event 5. onDestroy
 * pops the activity, and only when it is the current one does it clear the reference and
 * unregister.
 */
package cn.com.alvobex.meiyu.base.componentimpl;

import android.app.Activity;
import android.content.Intent;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.interfaces.IActivityLifeCycle;
import component.mtj.StatisticsHelper;
import component.toolkit.utils.LogUtils;

import java.lang.ref.WeakReference;

import uniform.custom.activity.ActivityStack;

public class ActivityLifeCycleImpl implements EventListener, IActivityLifeCycle {
    //弱引用 activity
    private WeakReference<Activity> activityWeakReference;

    @Override
    public void onCreate(Activity activity) {
        LogUtils.d("onCreate ..: ");
        ActivityStack.getInstance().push(activity);
        activityWeakReference = new WeakReference<>(activity);
        EventDispatcher.getInstance().register(5, this);
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtils.d("onRestart ..: ");
        activityWeakReference = new WeakReference<>(activity);
        EventDispatcher.getInstance().register(5, this);
    }

    @Override
    public void onResume(Activity activity) {
        LogUtils.d("onResume ..: ");
        StatisticsHelper.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtils.d("onPause ..: ");
        StatisticsHelper.onPause(activity);

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        ActivityStack.getInstance().pop(activity);
        // If an older activity is destroyed after a newer one became current, this returns early:
        // create A, create B, destroy A leaves B current and still registered.
        if (activity != getCurrentActivity()) {
            return;
        }
        activityWeakReference = null;
        EventDispatcher.getInstance().unregister(5, this);
    }

    @Override
    public Activity getCurrentActivity() {
        // Null before any onCreate or onRestart, after the current activity is destroyed, or once
        // the activity has been collected.
        if (activityWeakReference != null) {
            return activityWeakReference.get();
        }
        return null;
    }

    @Override
    public void onEvent(Event event) {
        Activity activity = getCurrentActivity();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
