/*
 * Drives the area picker dialog under Robolectric by feeding its three wheels synthetic touch
 * drags, then reads each wheel's current item, the text sizes of the item views on screen, and
 * what confirm and cancel do. drag sends a down, one move per item and an up, each 40px apart, so
 * every call shifts a wheel by whole items. shownTexts reaches the wheel's private item layout by
 * reflection to see what is shown. Both tests build a bare Activity, show the dialog and find the
 * wheels by id before dragging.
 */
package business.mine.presentation.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import business.mine.R;
import uniform.custom.widget.wheel.WheelView;

/** The area picker: three cascading wheels over the bundled divisions. */
@RunWith(RobolectricTestRunner.class)
public class SelectAreaDialogTest {

    /** Drags a wheel up by the given number of 40dp items (one item at mdpi is 40px). */
    static void drag(WheelView wheel, int items) {
        // All events share the down time t so the wheel sees one gesture; each move rises 40px
        // from y 200, so with items 2 the moves land at 160 and 120 and the up at 120.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        for (int i = 1; i <= items; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, 200 - 40 * i, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, 10, 200 - 40 * items, 0));
    }

    /** The item views the wheel shows now. */
    static java.util.List<android.view.View> shownTexts(WheelView wheel) {
        try {
            // itemsLayout is private, so renaming it in WheelView shows up here as an
            // AssertionError at run time, not as a compile error.
            java.lang.reflect.Field f = WheelView.class.getDeclaredField("itemsLayout");
            f.setAccessible(true);
            android.view.ViewGroup items = (android.view.ViewGroup) f.get(wheel);
            java.util.List<android.view.View> views = new java.util.ArrayList<>();
            for (int i = 0; i < items.getChildCount(); i++) views.add(items.getChildAt(i));
            return views;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void wheelsCascadeAndConfirmHandsOnTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectAreaDialog dialog = new SelectAreaDialog(activity);
        String[] chosen = new String[3];
        dialog.setAddressListener((p, c, d) -> {
            chosen[0] = p.getPtxt();
            chosen[1] = c.getCtxt();
            chosen[2] = d.getDtxt();
        });
        dialog.show();
        WheelView province = dialog.findViewById(R.id.wv_address_province);
        WheelView city = dialog.findViewById(R.id.wv_address_city);
        WheelView dist = dialog.findViewById(R.id.wv_address_dist);

        drag(province, 1);                       // 浙江省: 杭州市, 上城区
        drag(city, 1);                           // 宁波市: 海曙区
        drag(dist, 2);                           // 鄞州区
        // City 1 and district 2 count from the top of the lists that the province and city choices
        // loaded.
        assertEquals(1, city.getCurrentItem());
        assertEquals(2, dist.getCurrentItem());
        drag(province, 1);                       // 广东省 resets city and district
        assertEquals(2, province.getCurrentItem());
        assertEquals(0, city.getCurrentItem());
        assertEquals(0, dist.getCurrentItem());

        // Confirm hands the listener each wheel's current entry, so after the reset the first city
        // and district of the third province come back, and the dialog closes.
        dialog.findViewById(R.id.tv_area_sure).performClick();
        assertEquals("广东省", chosen[0]);
        assertEquals("广州市", chosen[1]);
        assertEquals("越秀区", chosen[2]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chosenItemIsEnlargedAndCancelDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectAreaDialog dialog = new SelectAreaDialog(activity);
        dialog.show();
        WheelView city = dialog.findViewById(R.id.wv_address_city);
        drag(dialog.findViewById(R.id.wv_address_province), 2);   // 广东省: 广州市, 深圳市
        drag(city, 1);
        // found counts matches, so the size comparison below is only trusted when both cities are
        // among the shown item views.
        float shenzhen = 0, guangzhou = 0;
        int found = 0;
        for (android.view.View v : shownTexts(city)) {
            TextView t = (TextView) v;
            if ("深圳市".contentEquals(t.getText())) { shenzhen = t.getTextSize(); found++; }
            if ("广州市".contentEquals(t.getText())) { guangzhou = t.getTextSize(); found++; }
        }
        assertEquals(2, found);
        assertTrue(shenzhen > guangzhou);

        dialog.findViewById(R.id.tv_area_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
