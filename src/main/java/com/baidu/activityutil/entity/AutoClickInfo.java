/*
 * Plain holder for one recorded click, whose index starts at -1.
 */
package com.baidu.activityutil.entity;

public class AutoClickInfo {
    public String pageName;
    public String viewId;
    public String viewClass;
    public int index = -1;
    public long time;
}
