/*
 * Reports each finished touch gesture on an activity's window. The public constructor slips this
 * wrapper in between the window and its old callback. dispatchTouchEvent keeps a copy of each down
 * event, and on the next up passes both to classify, whose result goes to the listener set by
 * setChangeListener. Until a listener is set nothing is reported, and every touch still reaches
 * the old callback unchanged.
 */
package com.baidu.activityutil.listener;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

import com.baidu.activityutil.entity.LocalMotionEvent;

/**
 * Installs itself as the activity window's callback, forwarding every call to the one it
 * replaced. Each finished gesture is first classified, as on a dialog (LocalDialogWindowCallback):
 * a swipe (types 1-4), a long press (5) or a tap (6, carrying its down event), and reported to the
 * ChangeListener.
 */
public class LocalWindowCallback extends WindowCallbackWrapper {
    private final int touchSlop;
    private final int tapTimeout;
    private ChangeListener listener;
    private MotionEvent downEvent;

    public LocalWindowCallback(Activity activity) {
        this(activity.getWindow(), ViewConfiguration.get(activity).getScaledTouchSlop());
    }

    /**
     * The old callback must be read before setCallback runs; in the other order getCallback would
     * return this wrapper, and every call would forward to itself.
     */
    private LocalWindowCallback(Window window, int touchSlop) {
        super(window.getCallback());
        this.touchSlop = touchSlop;
        this.tapTimeout = ViewConfiguration.getTapTimeout();
        window.setCallback(this);
    }

    public void setChangeListener(ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A copy is kept because the framework may reuse the event object it passes in once
            // dispatch returns.
            downEvent = MotionEvent.obtain(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP && downEvent != null && listener != null) {
            listener.motionEvent(classify(downEvent, event));
        }
        // Forwarding comes after the report, so the listener learns of the gesture before the
        // wrapped callback handles the up.
        return super.dispatchTouchEvent(event);
    }

    private LocalMotionEvent classify(MotionEvent down, MotionEvent up) {
        LocalMotionEvent info = new LocalMotionEvent();
        float dx = up.getX() - down.getX();
        float dy = up.getY() - down.getY();
        info.time = System.currentTimeMillis();
        info.timelong = up.getEventTime() - down.getEventTime();
        // A move beyond the touch slop on either axis makes a swipe, and the larger axis decides
        // its direction (a tie counts as horizontal). With a slop of 16, dx=30 and dy=-80 give a
        // vertical swipe with dy<0, so DOWN_TO_UP from down.y to up.y.
        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
            boolean vertical = Math.abs(dx) < Math.abs(dy);
            info.from = vertical ? down.getY() : down.getX();
            info.to = vertical ? up.getY() : up.getX();
            info.type = vertical ? (dy > 0 ? LocalMotionEvent.UP_TO_DOWN : LocalMotionEvent.DOWN_TO_UP)
                    : (dx > 0 ? LocalMotionEvent.LEFT_TO_RIGHT : LocalMotionEvent.RIGHT_TO_LEFT);
        } else {
            // timelong is measured from the event timestamps, while time is wall-clock. With a 100
            // ms tap timeout, a still touch held 250 ms is a long press and one held 150 ms is a
            // tap.
            info.type = info.timelong > 2L * tapTimeout ? LocalMotionEvent.ORIGIN_LONG_TIME
                    : LocalMotionEvent.ORIGIN_SHORT_TIME;
            info.downEvent = down;
        }
        return info;
    }
}
