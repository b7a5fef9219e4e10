/*
 * Application lifecycle callback that reports each activity event to a ChangeListener and then
 * passes the same event to an optional wrapped callback, so the wrapped callback still receives
 * every event. Pause and resume also update PageChangeUtil's activity tracking before the listener
 * runs. Save-instance-state goes only to the wrapped callback.
 */
package com.baidu.activityutil.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.activityutil.util.PageChangeUtil;

public class LocalActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks{
	private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
	private ChangeListener listener;

	public LocalActivityLifecycleCallbacks(ChangeListener listener){
		this.listener = listener;
	}
			
	/**
	 * Sets the callback that each method forwards to after the listener. A null value turns
	 * forwarding off.
	 */
	public void setActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks){
	   	this.activityLifecycleCallbacks = callbacks;
	}
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {	
		if (listener != null) {
			listener.onActivityCreate(activity);
		}
		if (activityLifecycleCallbacks != null) {
			activityLifecycleCallbacks.onActivityCreated(activity, bundle);
		}	
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (listener != null) {
			listener.onActivityDestroy(activity);
		}
		if (activityLifecycleCallbacks != null) {
			activityLifecycleCallbacks.onActivityDestroyed(activity);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Before onActivityPause runs, the activity is removed from PageChangeUtil, the finishing
		// flag that quit sets is cleared, and PageChangeUtil checks whether the app has gone to
		// the background.
		PageChangeUtil.getInstance().popActivity(activity);
		PageChangeUtil.getInstance().setFinishApp(false);
		PageChangeUtil.getInstance().checkInBackground(activity);
		
		
		if (listener != null) {
			listener.onActivityPause(activity);
		}
		if (activityLifecycleCallbacks != null) {
			activityLifecycleCallbacks.onActivityPaused(activity);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// The activity is added to PageChangeUtil before the listener runs.
		PageChangeUtil.getInstance().addActivity(activity);
		if (listener != null) {
			listener.onActivityResume(activity);
		}
		if (activityLifecycleCallbacks != null) {
			activityLifecycleCallbacks.onActivityResumed(activity);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		if (activityLifecycleCallbacks != null) {
			activityLifecycleCallbacks.onActivitySaveInstanceState(activity, bundle);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (listener != null) {
			listener.onActivityStart(activity);
		}
		if (activityLifecycleCallbacks != null) {
			activityLifecycleCallbacks.onActivityStarted(activity);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (listener != null) {
			listener.onActivityStop(activity);
		}
		if (activityLifecycleCallbacks != null) {
			activityLifecycleCallbacks.onActivityStopped(activity);
		}
	}
}
