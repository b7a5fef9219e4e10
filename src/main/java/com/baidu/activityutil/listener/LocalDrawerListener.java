/*
 * Wraps a DrawerLayout.DrawerListener so that opening or closing the drawer also records a page
 * change through PageChangeUtil, using the code and FragmentManager given at construction. The
 * record is made before the event is passed to the wrapped listener. Slide and state-change events
 * only delegate, and a null wrapped listener is allowed.
 */
package com.baidu.activityutil.listener;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.baidu.activityutil.util.PageChangeUtil;

public class LocalDrawerListener implements DrawerLayout.DrawerListener{
    DrawerLayout.DrawerListener wrappedListener;
    private String code;
    private FragmentManager fm;
    public LocalDrawerListener(DrawerLayout.DrawerListener listener, String code, FragmentManager fm){
        this.wrappedListener = listener;
        this.code = code;
        this.fm = fm;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if(wrappedListener != null){
            wrappedListener.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Opening and closing make the same addFragment call, so the arguments do not show which
        // of the two happened.
        PageChangeUtil.getInstance().addFragment(false, code, true, fm);
        if(wrappedListener != null){
            wrappedListener.onDrawerOpened(drawerView);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        PageChangeUtil.getInstance().addFragment(false, code, true, fm);
        if(wrappedListener != null){
            wrappedListener.onDrawerClosed(drawerView);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if(wrappedListener != null){
            wrappedListener.onDrawerStateChanged(newState);
        }
    }
}
