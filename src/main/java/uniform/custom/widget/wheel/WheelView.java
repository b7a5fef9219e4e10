/*
 * Draws a window of adapter item views from an offscreen vertical LinearLayout instead of laying
 * them out as children. buildItems keeps only the items within visibleItems/2+1 of the current one
 * and recycles the old views. onDraw translates the layout so the current item lands between the
 * two lines, plus the drag offset. Touch moves add up in scrollingOffset; each time it passes half
 * an item height, moveTo shifts the current item by one, rebuilds the window and tells the
 * changing listeners. Scrolling listeners hear only the first move and the release.
 */
package uniform.custom.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.widget.wheel.adapter.WheelTextAdapter;

/**
 * A vertical picker: the items of its adapter around the current one, the current one between two
 * lines in the middle. Dragging moves the items; each time an item passes the middle it becomes
 * the current one and the changing listeners are told; letting go settles on it.
 */
public class WheelView extends View {
    /**
     * Never attached to the view tree. measureItems and onDraw measure, lay out and draw it by
     * hand.
     */
    private final LinearLayout itemsLayout;
    /**
     * Views removed by buildItems, handed back to the adapter one at a time as cached views.
     */
    private final List<View> recycled = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private WheelTextAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Adapter index of the layout's first child, used to find the current item's row within the
     * window.
     */
    private int firstItem;
    /**
     * Pixels the items are shifted from rest by the drag in progress. It is reset to zero on
     * release.
     */
    private int scrollingOffset;
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /** A new adapter starts again at its first item. */
    public void setViewAdapter(WheelTextAdapter adapter) {
        viewAdapter = adapter;
        // Old views are dropped rather than recycled, since they came from the previous adapter.
        recycled.clear();
        itemsLayout.removeAllViews();
        currentItem = 0;
        scrollingOffset = 0;
        buildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void moveTo(int index) {
        int old = currentItem;
        currentItem = index;
        buildItems();
        // Listeners are called on a copy, so one may add another listener while being notified.
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    private void buildItems() {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            recycled.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // With visibleItems 5, half is 3. At current item 10 of 100 the window is items 7 to 13;
        // at item 1 it is items 0 to 4.
        int half = visibleItems / 2 + 1;
        firstItem = Math.max(0, currentItem - half);
        int last = Math.min(viewAdapter.getItemsCount() - 1, currentItem + half);
        for (int i = firstItem; i <= last; i++) {
            // Each rebuild recycles every old view and reuses them in order, so a view usually
            // ends up showing a different index than before.
            View item = viewAdapter.getItem(i, recycled.isEmpty() ? null : recycled.remove(0), itemsLayout);
            itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        measureItems(getWidth());
        invalidate();
    }

    private void measureItems(int width) {
        // Before the first layout the width is 0, so the items are measured at their natural
        // width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    private int getItemHeight() {
        return itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureItems(width);
        // The height is visibleItems item heights (for example 5 × 40 px = 200 px) unless the
        // parent's spec limits it. It is 0 until an adapter supplies items.
        setMeasuredDimension(width, resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measureItems(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        // With height 200 and item height 40, the current row spans 80 to 120, and the lines are
        // drawn at 80 and 120.
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Moves the current row's top (its offset in the window times the item height) to
        // centerTop, then adds the drag offset.
        canvas.translate(0, centerTop - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingStarted(this);
                    }
                }
                scrollingOffset += (int) (event.getY() - lastY);
                lastY = event.getY();
                // A floor of 1 keeps the loops finite when no item has been measured yet.
                int itemHeight = Math.max(getItemHeight(), 1);
                // With item height 40, a downward offset of 25 passes 20, so it becomes -15 and
                // the previous item becomes current. The loops stop at the first and last items,
                // so at an end the offset keeps growing until release.
                while (scrollingOffset > itemHeight / 2 && currentItem > 0) {
                    scrollingOffset -= itemHeight;
                    moveTo(currentItem - 1);
                }
                while (scrollingOffset < -itemHeight / 2 && currentItem < viewAdapter.getItemsCount() - 1) {
                    scrollingOffset += itemHeight;
                    moveTo(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Letting go snaps straight back to rest without animation. The current item stays
                // wherever the last crossing left it.
                scrollingOffset = 0;
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingFinished(this);
                    }
                }
                invalidate();
                break;
        }
        return true;
    }
}
