/*
 * Intercepts a dialog's window callback so that each finished touch gesture is classified and
 * reported to a DialogClickInfoListener, while every callback still reaches the window's earlier
 * callback. The constructor installs this object on the dialog's window and keeps the callback it
 * replaces, so all window events arrive here from then on. On ACTION_DOWN the start point and
 * times are stored. On ACTION_UP the movement is compared against the touch slop and the hold time
 * against twice the tap timeout, which picks one of six LocalMotionEvent types. All other callback
 * methods only delegate, returning false or null when there was no earlier callback.
 */
package com.baidu.activityutil.listener;

import android.app.Dialog;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.baidu.activityutil.entity.LocalMotionEvent;

import java.lang.reflect.Field;

public class LocalDialogWindowCallback implements Window.Callback{
    Dialog dialog;
    /**
     * The callback the window had before construction; every Window.Callback method forwards to
     * it, so the dialog keeps its normal handling.
     */
    Window.Callback originalCallback;
    /**
     * May be null; gesture reports are skipped while no listener is set.
     */
    DialogClickInfoListener listener;
    MotionEvent lastEvent;
    /**
     * Position of the last ACTION_DOWN; ACTION_UP measures its displacement from this point.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Both times are set together on ACTION_DOWN. startTime decides long versus short press, and
     * gestureStartTime gives each report its duration.
     */
    private long startTime;
    private long gestureStartTime;
    /**
     * Read once in the constructor: touchSlop is in pixels and tapTimeout in milliseconds.
     */
    private int touchSlop, tapTimeout;
    /**
     * Copy of the most recent ACTION_DOWN, handed to the listener with short taps.
     */
    private MotionEvent downEv;
    /**
     * The dialog's getWindow() must be non-null. The old callback is read before setCallback so
     * that delegation targets the previous callback and not this object, which would recurse
     * endlessly.
     */
    public LocalDialogWindowCallback(Dialog dialog){
        touchSlop = ViewConfiguration.getTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        this.dialog = dialog;
        originalCallback = this.dialog.getWindow().getCallback();
        this.dialog.getWindow().setCallback(this);
    }

    /**
     * Can be replaced at any time; gestures that finish later go to the new listener.
     */
    public void setDialogClickInfoListener(DialogClickInfoListener listener){
        this.listener = listener;
    }

    /**
     * Key events are not examined. Returning false when there is no earlier callback reports the
     * event as unhandled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(originalCallback != null) {
            return originalCallback.dispatchKeyEvent(event);
        }else{
            return false;
        }
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if(originalCallback == null){
            return false;
        }else{
            return originalCallback.dispatchKeyShortcutEvent(event);
        }
    }
    /**
     * MotionEvent.obtain makes a copy, so the stored down event stays usable after the framework
     * recycles the original.
     */
    private MotionEvent clone(MotionEvent ev){
        return MotionEvent.obtain(ev);
    }
    // Follows the "next" links via reflection and returns the "child" view of the last node.
    private View findTouchView(Object object) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField sees only fields declared on the node's own class, not inherited ones,
        // and throws NoSuchFieldException when the field is absent.
        Field field = object.getClass().getDeclaredField("next");
        if(field != null) {
            field.setAccessible(true);
            Object child = field.get(object);
            // A null next marks the end of the chain; that node's child field is returned cast to
            // View.
            if(child == null){
                Field childField = object.getClass().getDeclaredField("child");
                childField.setAccessible(true);
                return (View) childField.get(object);
            }else{
                // Recursion depth equals the number of nodes in the chain.
                return findTouchView(child);
            }
        }else{
            return null;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The copy is taken before classification, so the short tap reported on the following
        // ACTION_UP carries the down event that began it.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            downEv = clone(event);
        }

        // getAction is compared with the plain constants, so only exact ACTION_DOWN and ACTION_UP
        // values are handled here; moves, cancels and other actions go straight to the delegate.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY  = event.getY();
                startTime = System.currentTimeMillis();
                gestureStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // The gesture is a swipe when either axis moved more than touchSlop. Example: slop
                // 8, down at (100,100), up at (103,140). dy is 40, which exceeds 8, and 3 < 40
                // selects the vertical branch. dy is positive, so the report is UP_TO_DOWN with
                // from 100 and to 140.
                if((Math.abs(event.getX() - lastX) > touchSlop) || Math.abs(event.getY() - lastY) > touchSlop){
                    // The strict less-than means equal horizontal and vertical movement is
                    // reported as a horizontal swipe.
                    if(Math.abs(event.getX() - lastX) < Math.abs(event.getY() - lastY)){
                        // Screen y grows downward, so a positive dy is a downward swipe.
                        if(event.getY() - lastY > 0){
                            if(listener != null) {
                                LocalMotionEvent info = new LocalMotionEvent();
                                info.from = lastY;
                                info.to = event.getY();
                                info.type = LocalMotionEvent.UP_TO_DOWN;
                                info.time = System.currentTimeMillis();
                                // The duration is measured at release, from the ACTION_DOWN time
                                // to now.
                                info.timelong = System.currentTimeMillis() - gestureStartTime;
                                listener.motionEvent(info);
                            }
                        }else{
                            if(listener != null) {
                                LocalMotionEvent info = new LocalMotionEvent();
                                info.from = lastY;
                                info.to = event.getY();
                                info.type = LocalMotionEvent.DOWN_TO_UP;
                                info.time = System.currentTimeMillis();
                                info.timelong = System.currentTimeMillis() - gestureStartTime;
                                listener.motionEvent(info);
                            }
                        }
                    }else{
                        // A positive dx means the finger moved to the right.
                        if(event.getX() - lastX > 0){
                            if(listener != null) {
                                LocalMotionEvent info = new LocalMotionEvent();
                                info.from = lastX;
                                info.to = event.getX();
                                info.type  = LocalMotionEvent.LEFT_TO_RIGHT;
                                info.time = System.currentTimeMillis();
                                info.timelong = System.currentTimeMillis() - gestureStartTime;
                                listener.motionEvent(info);
                            }
                        }else{
                            if(listener != null) {
                                LocalMotionEvent info = new LocalMotionEvent();
                                info.from =  lastX;
                                info.to =  event.getX();
                                info.type = LocalMotionEvent.RIGHT_TO_LEFT;
                                info.time = System.currentTimeMillis();
                                info.timelong = System.currentTimeMillis() - gestureStartTime;
                                listener.motionEvent(info);
                            }
                        }
                    }

                }else{
                    // Within the slop, hold time picks the type. With a 100 ms tapTimeout, a 250
                    // ms hold exceeds 200 and is reported as ORIGIN_LONG_TIME, while a 150 ms tap
                    // is ORIGIN_SHORT_TIME.
                    if(Math.abs(System.currentTimeMillis() - startTime) > tapTimeout * 2){
                        if(listener != null) {
                            LocalMotionEvent info = new LocalMotionEvent();
                            // Long presses set no from, to or downEvent.
                            info.type = LocalMotionEvent.ORIGIN_LONG_TIME;
                            info.time = System.currentTimeMillis();
                            info.timelong = System.currentTimeMillis() - gestureStartTime;
                            listener.motionEvent(info);
                        }
                    }else{
                        if(listener != null) {
                            LocalMotionEvent info = new LocalMotionEvent();
                            info.type = LocalMotionEvent.ORIGIN_SHORT_TIME;
                            // For short taps, from and to hold the release point's x and y, not a
                            // start and end on one axis.
                            info.from = event.getX();
                            info.to = event.getY();
                            info.time = System.currentTimeMillis();
                            info.timelong = System.currentTimeMillis() - gestureStartTime;
                            // The listener gets the stored copy itself. A later ACTION_DOWN
                            // replaces the field but not the reference already handed over.
                            info.downEvent = downEv;
                            listener.motionEvent(info);
                        }
                    }
                }
                break;
        }
        // After any report the event still goes to the earlier callback, so classification never
        // consumes a touch; the result is whatever that callback returns.
        if(originalCallback == null){
            return  false;
        }else{
            return originalCallback.dispatchTouchEvent(event);

        }
    }

    /**
     * Trackball, generic-motion and accessibility events are passed through without
     * classification.
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if(originalCallback == null){
            return  false;
        }else{
            return originalCallback.dispatchTrackballEvent(event);

        }

    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if(originalCallback == null){
            return  false;
        }else{
            return originalCallback.dispatchGenericMotionEvent(event);

        }

    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if(originalCallback == null){
            return  false;
        }else{
            return originalCallback.dispatchPopulateAccessibilityEvent(event);

        }

    }

    /**
     * Panel and menu hooks only delegate; null and false are the neutral answers when there was no
     * earlier callback.
     */
    @Override
    public View onCreatePanelView(int featureId) {
        if(originalCallback != null) {
            return originalCallback.onCreatePanelView(featureId);
        }else{
            return null;
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if(originalCallback != null) {
            return originalCallback.onCreatePanelMenu(featureId, menu);
        }else{
            return false;
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if(originalCallback != null) {
            return originalCallback.onPreparePanel(featureId, view, menu);
        }else{
            return  false;
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if(originalCallback != null) {
            return originalCallback.onMenuOpened(featureId, menu);
        }else{
            return false;
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if(originalCallback != null) {
            return originalCallback.onMenuItemSelected(featureId, item);
        }else{
            return false;
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if(originalCallback != null) {
            originalCallback.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        // Prints a marker to standard output on every content change before delegating.
        System.out.println("WindowCallbacks");
        if(originalCallback != null) {
            originalCallback.onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(originalCallback != null) {
            originalCallback.onWindowFocusChanged(hasFocus);
        }

    }

    @Override
    public void onAttachedToWindow() {
        if(originalCallback != null) {
            originalCallback.onAttachedToWindow();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        if(originalCallback != null) {
            originalCallback.onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if(originalCallback != null) {
            originalCallback.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        if(originalCallback != null) {
            return originalCallback.onSearchRequested();
        }else{
            return false;
        }
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        if(originalCallback != null) {
            return originalCallback.onSearchRequested(searchEvent);
        }else{
            return false;
        }
    }

    /**
     * Both action-mode overloads forward to the matching overload of the earlier callback, or
     * return null if there was none.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        if(originalCallback != null){
            return originalCallback.onWindowStartingActionMode(callback);
        }else{
            return null;
        }
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if(originalCallback != null){
            return originalCallback.onWindowStartingActionMode(callback, type);
        }else{
            return null;
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if(originalCallback != null){
            originalCallback.onActionModeStarted(mode);
        }

    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        // The early return does the same null check as the other methods, written the other way
        // round.
        if(originalCallback == null){
            return;
        }
        originalCallback.onActionModeFinished(mode);

    }
}
