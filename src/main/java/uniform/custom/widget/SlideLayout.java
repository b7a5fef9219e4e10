/*
 * Wraps an activity's content in a frame that takes over horizontal drags starting within 20 dp of
 * the left edge. attach must run after the activity's content is in place, because it moves the
 * decor view's first child into this layout and puts this layout in its place. The intercept
 * decides whether a gesture is a drag. onTouchEvent then moves the content and, on release,
 * finishes the activity or snaps the content back.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-back: a drag that starts at the left edge moves the screen with the finger, and a drag
 * past a third of the width closes the activity; a shorter one puts the screen back.
 */
public class SlideLayout extends FrameLayout {
    private final Activity activity;
    private final int edge;
    private float downX;
    private boolean dragging;

    public SlideLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        // Edge width in pixels: 20 dp, which is 60 px at density 3.
        this.edge = (int) (20 * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Moves the window's content into this layout.
     */
    public void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content == null || content == this) {
            return;
        }
        decor.removeView(content);
        addView(content);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = downX <= edge;
        }
        // Takes over only after the finger has moved right more than half the edge width (30 px at
        // density 3), so taps near the edge still reach the children.
        return dragging && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() - downX > edge / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        // Clamped at zero so a drag left of its start point never moves the content leftward.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // CANCEL always snaps back. On a 1080 px wide layout, an UP more than 360 px from
                // the start finishes the activity.
                if (ev.getAction() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                return true;
            default:
                return true;
        }
    }
}
