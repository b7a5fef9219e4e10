/*
 * Plain data holder for an activity and object names. The constructor sets the three last-prefixed
 * fields to null explicitly.
 */
package com.baidu.activityutil.entity;

import android.app.Activity;

public class OrbitEntity {
    public OrbitEntity() {
        lastFragment = null;
        lastObjName = null;
        lastObj = null;
    }

    public Activity activity;
    public String presentName;
    public String objName;

    public String lastFragment;
    public String lastObjName;
    public Object lastObj;
}
