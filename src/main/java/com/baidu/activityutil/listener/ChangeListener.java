/*
 * Callbacks that ActivityUtil implements and hands to PageChangeUtil, LocalInstrumentation and
 * LocalWindowCallback, so that lifecycle steps, gestures, page timings, layout changes and dialog
 * events all reach one object.
 */
package com.baidu.activityutil.listener;

import android.app.Activity;

import com.baidu.activityutil.entity.AutoClickInfo;
import com.baidu.activityutil.entity.LocalMotionEvent;

public interface ChangeListener {
    public void onActivityCreate(Activity activity);

    public void onActivityResume(Activity activity);

    public void onActivityPause(Activity activity);

    public void checkInBackground();

    public void onActivityDestroy(Activity activity);

    public void onActivityStart(Activity activity);

    public void onActivityStop(Activity activity);

    public void motionEvent(LocalMotionEvent event);

    /**
     * code identifies an activity or fragment. ActivityUtil takes the text after its last '-' as
     * the page name.
     */
    public void getActivityOrFragmentStartTime(String code, long startTime, String type, String parentCode);

    public void getActivityOrFragmentEndTime(String code, long endTime);
    public void pressBackBtn();

    public void onLayoutChange();
    
	public void getDialogClickInfo(AutoClickInfo clickInfo);
	
	public void getDialogShowOrDismiss(String dialogName,int state,long time);
}
