package com.baidu.activityutil.listener;

import android.view.ViewTreeObserver;

/**
 * Relays every global layout pass to the ChangeListener. A null listener turns each pass into a
 * no-op.
 */
public class LocalOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    private ChangeListener listener;
    public LocalOnGlobalLayoutListener(ChangeListener listener){
        this.listener = listener;
    }
    @Override
    public void onGlobalLayout() {
        if(listener!= null){
            listener.onLayoutChange();
        }
    }
}
