/*
 * Tests ActivityUtil's page and click tracking and two of its wrappers. The first test installs a
 * listener, starts ActivityUtil over the application, taps a button and expects page start, click
 * and page end in that order. It saves the activity thread's Instrumentation by reflection and
 * restores it in finally, along with quit, so whatever the tracking changed does not leak into
 * other tests. The second test feeds raw touches and a key to a dialog window wrapped by
 * LocalDialogWindowCallback. The third checks that LocalActivityLifecycleCallbacks forwards each
 * lifecycle step.
 */
package com.baidu.activityutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.activityutil.entity.AutoClickInfo;
import com.baidu.activityutil.listener.AutoClickListener;
import com.baidu.activityutil.listener.LocalActivityLifecycleCallbacks;
import com.baidu.activityutil.listener.LocalDialogWindowCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityUtilTest {

    /**
     * Sends a down and then an up 50 ms later at the button's centre in screen coordinates; for
     * the 200 by 100 button that is its on-screen position plus 100, 50. The events go through the
     * window callback, so any wrapper the tracking installed sees them.
     */
    private static void tap(FragmentActivity activity, Button button) {
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pagesAndTapsOfAnActivityReachTheListener() throws Exception {
        // mInstrumentation is a hidden field of the activity thread, so it is read by reflection
        // before ActivityUtil starts.
        Object thread = RuntimeEnvironment.getActivityThread();
        Field field = thread.getClass().getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Instrumentation original = (Instrumentation) field.get(thread);
        final List<String> seen = new ArrayList<>();
        try {
            ActivityUtil.getInstance().setAutoClickListener(new AutoClickListener() {
                public void getPageStartInfo(String pageName, String code, long startTime, String parentCode) {
                    seen.add("start " + pageName);
                }

                public void getPageEndInfo(String pageName, String code, long endTime) {
                    seen.add("end " + pageName);
                }

                public void getClickInfo(AutoClickInfo info) {
                    seen.add("click " + info.viewId + " " + info.pageName);
                }

                public void getDialogClickInfo(AutoClickInfo info) {
                }

                public void getDialogShowOrDismiss(String dialogName, int state, long time) {
                }
            });
            ActivityUtil.getInstance().init(RuntimeEnvironment.getApplication());
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
            FragmentActivity activity = controller.get();
            // The content is set between create and start, so the button exists before the page
            // starts; idling the looper lets layout finish before the tap.
            controller.create();
            FrameLayout root = new FrameLayout(activity);
            Button button = new Button(activity);
            // android.R.id.button1 is the id whose name the click entry reports as viewId.
            button.setId(android.R.id.button1);
            // An empty click listener makes the button clickable, so the tap counts as a click.
            button.setOnClickListener(v -> { });
            root.addView(button, new FrameLayout.LayoutParams(200, 100));
            activity.setContentView(root);
            controller.start().resume().visible();
            shadowOf(Looper.getMainLooper()).idle();
            tap(activity, button);
            // pause ends the page and adds the end entry, so the list reads start, click, end.
            controller.pause();
            assertEquals("[start FragmentActivity, click button1 FragmentActivity, end FragmentActivity]", seen.toString());
        } finally {
            ActivityUtil.getInstance().quit();
            field.set(thread, original);
        }
    }

    /** A dialog's window: a tap carries its down event, a swipe its direction, and both, like any key, still reach the dialog. */
    @Test
    public void gesturesOnADialogAreClassifiedAndHandedOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> touched = new ArrayList<>();
        // The dialog subclass records everything that reaches it: action codes 0 and 1 are
        // ACTION_DOWN and ACTION_UP, and 66 is KEYCODE_ENTER.
        android.app.Dialog dialog = new android.app.Dialog(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                touched.add(String.valueOf(event.getAction()));
                return super.dispatchTouchEvent(event);
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                touched.add("key " + event.getKeyCode());
                return super.dispatchKeyEvent(event);
            }
        };
        dialog.setContentView(new Button(activity));
        dialog.show();
        List<String> seen = new ArrayList<>();
        new LocalDialogWindowCallback(dialog).setDialogClickInfoListener(
                info -> seen.add(info.type + (info.downEvent == null ? "" : " down at " + (int) info.downEvent.getX())));
        long now = SystemClock.uptimeMillis();
        android.view.Window.Callback window = dialog.getWindow().getCallback();
        // The first pair moves 2 and 1 pixels and is reported with its down event at x 20 as type
        // 6; the second moves 180 pixels in y and is reported as type 3 with no down event.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 22, 21, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 25, 200, 0));
        // The key adds no listener entry but still reaches the dialog, as the last item of touched
        // shows.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("[6 down at 20, 3]", seen.toString());
        assertEquals("[0, 1, 0, 1, key 66]", touched.toString());
    }

    /** The callbacks set on LocalActivityLifecycleCallbacks hear each step of an activity. */
    @Test
    public void wrappedLifecycleCallbacksHearEveryStep() {
        final List<String> seen = new ArrayList<>();
        // The constructor gets null, and the callbacks to forward to are set on the next line.
        LocalActivityLifecycleCallbacks local = new LocalActivityLifecycleCallbacks(null);
        local.setActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { seen.add("created"); }
            public void onActivityStarted(Activity a) { seen.add("started"); }
            public void onActivityResumed(Activity a) { seen.add("resumed"); }
            public void onActivityPaused(Activity a) { seen.add("paused"); }
            public void onActivityStopped(Activity a) { seen.add("stopped"); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { seen.add("destroyed"); }
        });
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(local);
        // setup runs create, start and resume; the pause, stop and destroy calls that follow
        // complete the six recorded steps, and saving instance state is not recorded.
        Robolectric.buildActivity(FragmentActivity.class).setup().pause().stop().destroy();
        // Unregistered straight away, so activities built later in this process do not add to the
        // list.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(local);
        assertEquals("[created, started, resumed, paused, stopped, destroyed]", seen.toString());
    }
}
