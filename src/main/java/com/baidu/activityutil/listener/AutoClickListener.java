/*
 * Receiver that ActivityUtil calls with page start and end times, view clicks, dialog clicks and
 * dialog show or dismiss events.
 */
package com.baidu.activityutil.listener;

import com.baidu.activityutil.entity.AutoClickInfo;

public interface AutoClickListener {
	public void getPageStartInfo(String pageName,String code,long startTime,String parentCode);

	public void getPageEndInfo(String pageName,String code,long endTime);
	
	public void getClickInfo(AutoClickInfo clickInfo);
	
	public void getDialogClickInfo(AutoClickInfo clickInfo);
	
	public void getDialogShowOrDismiss(String dialogName,int state,long time);
}
