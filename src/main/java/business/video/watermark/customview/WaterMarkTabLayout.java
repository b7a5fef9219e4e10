/*
 * Lays out children left to right and wraps them onto a new row when the next one would pass the
 * available width. onMeasure works out each child's rectangle into childBounds and sizes the
 * group. onLayout then places children from that list by index, so it depends on a measure pass
 * having run with the same children.
 */
package business.video.watermark.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WaterMarkTabLayout extends ViewGroup {

    /**
     * One {left, top, right, bottom} array per child, in child order and relative to this view's
     * origin. It is rebuilt on every measure pass.
     */
    private List<int[]> childBounds;

    public WaterMarkTabLayout(Context context) {
        this(context, null);
    }

    public WaterMarkTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBounds();
    }

    private void initBounds() {
        childBounds = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算子View高度
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        childBounds.clear();
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        // An UNSPECIFIED width sets no limit, so all children stay on one row.
        int available = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);

        // 1. 计算子View在布局中的位置
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout.LayoutParams layoutParams;
            View child = getChildAt(i);
            layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;

            // 换行
            if(lineWidth + childWidth > available) {
                lineWidth = 0;
                height += lineHeight;
                lineHeight = 0;
            }
            lineHeight = Math.max(lineHeight, childHeight);
            int[] bounds = new int[4];
            bounds[0] = lineWidth + layoutParams.leftMargin;
            bounds[1] = height + layoutParams.topMargin;
            lineWidth += childWidth;
            bounds[2] = lineWidth - layoutParams.rightMargin;
            bounds[3] = height + childHeight - layoutParams.bottomMargin;
            childBounds.add(bounds);
            if (lineWidth > maxWidth) {
                maxWidth = lineWidth;
            }
        }

        // 2. 计算ViewGroup自己的精确大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Outside EXACTLY, the width is the widest row and the height is the finished rows plus
        // the last row. If the example's rows are 30 and 20 high, that gives 60 wide and 30+20=50
        // tall.
        width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : maxWidth;
        int measuredHeight = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : height + lineHeight;
        setMeasuredDimension(width, measuredHeight);
    }

    // Children carry LinearLayout's params, margins included, from XML or added without any.
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new LinearLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof LinearLayout.LayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 1. 设置子View摆放位置
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Index i must line up with the child order used in onMeasure, and the stored bounds
            // are applied as they are.
            int[] bounds = childBounds.get(i);
            View child = getChildAt(i);
            child.layout(bounds[0], bounds[1], bounds[2], bounds[3]);
        }
    }
}
