package com.baidu.activityutil.listener;

import com.baidu.activityutil.entity.LocalMotionEvent;

/**
 * Receives the gestures classified on a dialog's window.
 */
public interface DialogClickInfoListener {
    void motionEvent(LocalMotionEvent event);
}
