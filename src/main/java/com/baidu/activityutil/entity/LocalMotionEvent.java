/*
 * Summary of one touch gesture: its down event, timing fields, the from and to values, and a type
 * from the constants below. ActivityUtil.motionEvent acts only on ORIGIN_SHORT_TIME.
 */
package com.baidu.activityutil.entity;

import android.view.MotionEvent;

public class LocalMotionEvent {
    public MotionEvent downEvent;
    public long time;
    public long timelong;
    public float from;
    public float to;
    public int type;


    public static final int LEFT_TO_RIGHT = 1;
    public static final int RIGHT_TO_LEFT = 2;
    public static final int UP_TO_DOWN = 3;
    public static final int DOWN_TO_UP = 4;
    public static final int ORIGIN_LONG_TIME = 5;
    public static final int ORIGIN_SHORT_TIME = 6;
}
