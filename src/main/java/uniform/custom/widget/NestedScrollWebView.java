/*
 * Makes a WebView act as a vertical nested-scrolling child and lets one listener observe its
 * scroll changes. onTouchEvent offers each move to a cooperating parent first and reports its own
 * estimated share and the leftover. It steers the WebView's own touch handling with a single
 * cancel while the parent moves the view, and with a synthetic down once that stops. lastTouchY,
 * nestedOffsetY and cancelDispatched keep this state through one gesture and are reset on
 * ACTION_DOWN. Unlike the padding scroll view, taps are passed through unchanged.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    private NestedScrollingChildHelper nestedHelper;
    /**
     * Raw y of the last move, corrected for window shifts, used to size the next delta.
     */
    private int lastTouchY;
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * Accumulated window shift for the gesture, added to incoming y so the WebView sees
     * coordinates relative to where the gesture began.
     */
    private int nestedOffsetY;
    private boolean cancelDispatched;
    private MotionEvent downEvent;
    private float downX, downY;

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrolling();
    }

    public NestedScrollWebView(Context context) {
        super(context);
        initScrolling();
    }

    /**
     * Receives the same four values as View.onScrollChanged: new and old horizontal and vertical
     * offsets.
     */
    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Holds at most one listener; a later setter call replaces it and null removes it.
     */
    private OnScrollChangeListener scrollListener;

    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        scrollListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView handles the change first, so the listener sees the updated offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private void initScrolling() {
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Raw copy used for moves, while ev itself is shifted below and used for down and up.
        MotionEvent event = MotionEvent.obtain(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventY = (int) ev.getY();
        ev.offsetLocation(0, nestedOffsetY);
        boolean res = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = eventY;
                // Asks for a parent that will take vertical nested scrolls; on moves the dispatch
                // calls return false when none accepted.
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                res = super.onTouchEvent(ev);
                cancelDispatched = false;

                downX = ev.getX();
                downY = ev.getY();
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: lastTouchY 300 and eventY 320 give -20, a downward drag; with
                // getScrollY 5, newScrollY is max(0, -15) = 0, so -5 is reported as consumed and
                // -15 as unconsumed.
                int deltaY = lastTouchY - eventY;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                final int scrollY = getScrollY();
                // Subtracting the shift keeps the next delta from counting the view's own move in
                // the window as finger travel.
                lastTouchY = eventY - scrollOffset[1];
                int newScrollY = Math.max(0, scrollY + deltaY);
                int dyConsumed = newScrollY - scrollY;
                int dyUnconsumed = deltaY - dyConsumed;

                // The parent may shift the view again after the scroll, so lastTouchY and both
                // offsets are corrected a second time.
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastTouchY -= scrollOffset[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Only a move of this view in its window (the parent scrolling it) triggers the
                // single ACTION_CANCEL to the WebView. Consumption alone does not.
                if (scrollOffset[1] != 0) {
                    if (!cancelDispatched) {
                        cancelDispatched = true;
                        MotionEvent tmp = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                        super.onTouchEvent(tmp);
                        tmp.recycle();
                    }
                } else {
                    if (cancelDispatched) {
                        cancelDispatched = false;
                        // When the parent stops consuming, the move is passed on as a down, so the
                        // WebView starts a fresh drag from the current point after its cancel.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(event);
                    } else {
                        res = super.onTouchEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                // The action is masked, so a second finger landing also ends the nested scroll.
                stopNestedScroll();
                res = super.onTouchEvent(ev);
                break;
        }
        event.recycle();
        // Only the down, up and plain-forwarding paths set res; moves that send a cancel or
        // restart return false.
        return res;
    }

    // nested ***********************************************************************//
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
                                           int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

}
