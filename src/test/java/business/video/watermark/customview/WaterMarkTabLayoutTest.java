/*
 * Checks that WaterMarkTabLayout lays out its children left to right in rows. A child starts a new
 * row once it, with its left margin, would pass the width the parent allows. The layout then sizes
 * itself to its widest row and to the sum of its row heights.
 */
package business.video.watermark.customview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WaterMarkTabLayoutTest {

    @Test
    public void childrenFlowLeftToRightAndWrapBelowTheTallestOfTheRow() {
        WaterMarkTabLayout layout = new WaterMarkTabLayout(RuntimeEnvironment.getApplication());
        int[] heights = {30, 50, 20};
        for (int height : heights) {
            View tab = new View(layout.getContext());
            layout.addView(tab);
            tab.getLayoutParams().width = 100;
            tab.getLayoutParams().height = height;
        }
        ((LinearLayout.LayoutParams) layout.getChildAt(2).getLayoutParams()).leftMargin = 10;
        // Worked case: tabs 0 and 1 fill 200 of the 250 allowed. Tab 2 would need its margin of 10
        // plus its 100, reaching 310, so it wraps. It goes below row one, whose height is 50, the
        // taller of 30 and 50.
        layout.measure(MeasureSpec.makeMeasureSpec(250, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // The width is the widest row's 200, not the 250 bound, and the height is row one's 50
        // plus tab 2's 20.
        assertEquals(200, layout.getMeasuredWidth());
        assertEquals(70, layout.getMeasuredHeight());
        assertEquals(100, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        // After a wrap the left margin is counted from the row's start, so tab 2 sits at x 10, not
        // 0.
        assertEquals(10, layout.getChildAt(2).getLeft());
        assertEquals(50, layout.getChildAt(2).getTop());
    }
}
