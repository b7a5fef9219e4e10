/*
 * Extends CommonPaddingView into a vertical nested-scrolling child that shares each drag with a
 * cooperating parent and turns short taps into fresh down/up pairs. dispatchTouchEvent screens for
 * taps and hands every other event to onTouchEvent. On each move, onTouchEvent first offers the
 * distance to the parent and reports its own estimated share and the rest. It then decides whether
 * the inherited touch handling gets the move, a cancel or a restarted down. lastTouchY,
 * nestedOffsetY and cancelDispatched carry this state through one gesture and are reset on
 * ACTION_DOWN, while a NestedScrollingChildHelper made by every constructor backs all
 * nested-scrolling calls.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class CommonPaddingScrollView extends CommonPaddingView implements NestedScrollingChild {

    public static final String TAG = CommonPaddingScrollView.class.getSimpleName();
    /**
     * Top of this view in its window as read on layout; zero means it has not been recorded yet.
     */
    private int windowTopY = 0;
    private NestedScrollingChildHelper nestedHelper;
    /**
     * Raw y of the last handled touch, corrected for any shift of this view in its window, used to
     * size the next move.
     */
    private int lastTouchY;
    /**
     * Reused out-arrays filled by the helper: index 1 holds the vertical distance the parent
     * consumed, or this view's vertical shift in its window.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * Sum of window shifts during the current gesture, added to incoming y so coordinates stay
     * relative to where the gesture began.
     */
    private int nestedOffsetY;
    /**
     * True after a cancel has gone to the inherited handler and before a synthetic down restarts
     * it.
     */
    private boolean cancelDispatched;
    private MotionEvent downEvent;
    private float tapDownX = 0, tapDownY = 0;// 最后一次按下的位置
    private float downX, downY;

    public CommonPaddingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrolling();
    }

    public CommonPaddingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrolling();
    }

    public CommonPaddingScrollView(Context context) {
        super(context);
        initScrolling();
    }

    private void initScrolling() {
        // The helper must exist before setNestedScrollingEnabled, which delegates to it.
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tapDownX = ev.getX();
                tapDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // a short tap is replayed as a fresh down/up pair
                if (Math.abs(tapDownX - ev.getX()) < 10
                        && Math.abs(tapDownY - ev.getY()) < 10) {
                    // Example: a down at (100, 200) and an up at (105, 207) differ by 5 and 7,
                    // both under 10, so the pair is replayed, while an up at (100, 215) is not and
                    // reaches onTouchEvent. The replayed up is stamped 100 ms after the down, and
                    // returning here keeps the real up away from onTouchEvent.
                    super.dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis(),
                            System.currentTimeMillis(), MotionEvent.ACTION_DOWN,
                            ev.getX(), ev.getY(), 0));
                    super.dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis() + 100,
                            System.currentTimeMillis() + 100, MotionEvent.ACTION_UP,
                            ev.getX(), ev.getY(), 0));
                    return true;
                }
                break;
        }
        // Every other event goes straight to onTouchEvent rather than super.dispatchTouchEvent,
        // and each one is reported as handled whatever onTouchEvent returns.
        onTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Raw copy taken before ev is shifted; on moves it is offset only by this move's window
        // shifts, and it is recycled at the end.
        MotionEvent event = MotionEvent.obtain(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // Raw y, read before the shift below, drives the delta math, while the shifted ev is what
        // down and up pass on.
        int eventY = (int) ev.getY();
        ev.offsetLocation(0, nestedOffsetY);
        boolean res = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = eventY;
                // Asks for a parent that will take vertical nested scrolls; the dispatch calls on
                // moves return false when none accepted.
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
                // Positive when the finger moves up. Example: lastTouchY 500 and eventY 470 give
                // 30; if the parent consumes 20 and shifts this view by -20, 10 remains and
                // lastTouchY becomes 490.
                int deltaY = lastTouchY - eventY;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                final int scrollY = getScrollY();
                lastTouchY = eventY - scrollOffset[1];
                // Only the lower bound of zero is applied: with scrollY 0 and deltaY -30,
                // dyConsumed is 0 and all -30 goes to the parent as unconsumed. Nothing is
                // scrolled here; the split is only reported.
                int newScrollY = Math.max(0, scrollY + deltaY);
                int dyConsumed = newScrollY - scrollY;
                int dyUnconsumed = deltaY - dyConsumed;

                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastTouchY -= scrollOffset[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Any parent consumption or window shift sends a single cancel at (0, 0), so the
                // inherited drag stops instead of moving along with the parent.
                if (scrollConsumed[1] != 0 || scrollOffset[1] != 0) {
                    if (!cancelDispatched) {
                        cancelDispatched = true;
                        MotionEvent tmp = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                        super.onTouchEvent(tmp);
                        tmp.recycle();
                    }
                } else {
                    if (cancelDispatched) {
                        cancelDispatched = false;
                        // Restarts the inherited drag at the current point, so the distance
                        // covered while the parent scrolled is not replayed.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(event);
                    } else {
                        res = super.onTouchEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // The action is masked, so a second finger landing also ends the nested scroll.
            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                res = super.onTouchEvent(ev);
                break;
        }
        event.recycle();
        // Only the down, up and plain-forwarding paths set res; moves that send a cancel or
        // restart return false.
        return res;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int[] location = new int[2];
        getLocationInWindow(location);

        // The first layout with a nonzero top records it and calls setViewFooterFillHeightDp(250);
        // while the top reads 0 this repeats on every layout.
        if (windowTopY == 0) {
            windowTopY = location[1];
            setViewFooterFillHeightDp(250);
        }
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
