/*
 * Turns each global-layout callback into ChangeListener.onLayoutChange, and does nothing when
 * built with a null listener.
 */
package com.baidu.activityutil.listener;

import android.view.ViewTreeObserver;

public class LocalOnGrobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    private ChangeListener listener;
    public LocalOnGrobalLayoutListener(ChangeListener listener){
        this.listener = listener;
    }
    @Override
    public void onGlobalLayout() {
        if(listener!= null){
            listener.onLayoutChange();
        }
    }
}
