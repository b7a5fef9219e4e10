/*
 * Pairs a view with its rect and page name. Its type defaults to DEFAULT and can instead mark a
 * list view or view pager parent.
 */
package com.baidu.activityutil.entity;

import android.graphics.Rect;
import android.view.View;

public class LocalViewInfo {
    public Rect rect;
    public View view;
    public String pageName;
    public int type = DEFAULT;
    public static final int DEFAULT = 0;
    public static final int PARENT_LISTVIEW = 1;
    public static final int PARENT_VIEWPAGER = 2;
}
