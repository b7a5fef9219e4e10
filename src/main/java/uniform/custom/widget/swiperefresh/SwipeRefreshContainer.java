/*
 * Watches vertical drags in onInterceptTouchEvent and claims a gesture once it passes the touch
 * slop in a direction the target can no longer scroll. onTouchEvent then shifts the target. On a
 * release at least 64 dp from the start, it sets the refreshing or loading flag and calls the
 * matching listener. The caller must clear the flag with setRefreshing(false) or
 * setLoadingMore(false); until then every touch passes straight to the target. The spinner is a
 * child added after the target, and updateSpinner places it at the top or the bottom.
 */
package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh around one target view: a pull down while the target is at its top refreshes,
 * a pull up while it is at its end loads more (each only when enabled). A spinner shows while
 * refreshing or loading.
 */
public class SwipeRefreshContainer extends FrameLayout {
    private final int touchSlop;
    /**
     * Distance in pixels that a release must reach: 64 dp, which is 192 px at density 3. It also
     * caps how far the target shifts.
     */
    private final int triggerDistance;
    private View target;
    private final ProgressBar spinner;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = false;
    private boolean refreshing;
    private boolean loadingMore;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private float downY;
    /**
     * 1 for a pull down to refresh, -1 for a pull up to load more, and 0 while no drag is claimed.
     */
    private int dragDirection;

    public SwipeRefreshContainer(Context context) {
        this(context, null);
    }

    public SwipeRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child from the layout becomes the target, unless setTargetView already chose
        // one.
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
        addSpinner();
    }

    private void addSpinner() {
        if (spinner.getParent() == null) {
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        }
    }

    /** Puts the view in the container, in place of the previous target. */
    public void setTargetView(View view) {
        if (target != null) {
            removeView(target);
        }
        target = view;
        if (view.getParent() == null) {
            // Index 0 keeps the target below the spinner in drawing order.
            addView(view, 0);
        }
        addSpinner();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        updateSpinner();
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        updateSpinner();
    }

    private void updateSpinner() {
        // Refreshing wins the placement: the spinner sits at the bottom only when loading more
        // without refreshing.
        spinner.setVisibility(refreshing || loadingMore ? VISIBLE : GONE);
        ((LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
                | (loadingMore && !refreshing ? Gravity.BOTTOM : Gravity.TOP);
        spinner.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh or load is in progress, no new pull can start.
        if (target == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) returning false means the target is at its top, and (1)
                // returning false means it is at its end. Once set, the direction stays for the
                // rest of the gesture.
                if (dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)) {
                    dragDirection = 1;
                } else if (-dy > touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) {
                    dragDirection = -1;
                }
                return dragDirection != 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragDirection == 0) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The target follows at half the finger distance, capped at triggerDistance. At
                // density 3, a 100 px pull shifts it 50 px and a 500 px pull shifts it 192 px.
                target.setTranslationY(dragDirection * Math.min(Math.abs(dy) / 2, triggerDistance));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.setTranslationY(0);
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                // The threshold is checked against the finger distance, not the shift, so a 192 px
                // pull triggers even though the target moved only 96 px. CANCEL never triggers.
                if (released && dragDirection == 1 && dy >= triggerDistance) {
                    setRefreshing(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (released && dragDirection == -1 && -dy >= triggerDistance) {
                    setLoadingMore(true);
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }
}
