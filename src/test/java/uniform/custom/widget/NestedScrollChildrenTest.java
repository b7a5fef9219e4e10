/*
 * Checks that CommonPaddingScrollView and NestedScrollWebView report drags to a nested-scrolling
 * parent. Parent accepts every nested scroll and logs each onNestedScroll as consumed/unconsumed
 * dy. While pulling is set, it also moves the child by the unconsumed part. For the WebView, two
 * dynamic proxies are wrapped around its provider, so the touch actions reaching the WebView's own
 * handling are recorded. That record shows how a pull takes the gesture and how the WebView
 * resumes afterwards.
 */
package uniform.custom.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NestedScrollChildrenTest {

    /** A parent like a pull-to-refresh layout: while pulling, it moves the child by what the child left unconsumed. */
    static class Parent extends FrameLayout {
        /**
         * Each entry is "dyConsumed/dyUnconsumed"; a 20 px downward drag at the top logs "0/-20".
         */
        final List<String> scrolls = new ArrayList<>();
        boolean pulling;

        Parent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            return true;
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            scrolls.add(dyConsumed + "/" + dyUnconsumed);
            if (pulling) {
                // dyUnconsumed is negative for a downward drag, so subtracting it moves the child
                // down: -20 gives a translation of 20.
                target.setTranslationY(target.getTranslationY() - dyUnconsumed);
            }
        }
    }

    private static MotionEvent touch(int action, int y) {
        // Down time, event time and x are fixed, so only the action and y differ between events;
        // moves from 300 to 320 make a 20 px drag.
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }

    /** The actions the WebView's own touch handling receives. */
    private static List<Integer> webViewTouches(WebView view) throws Exception {
        List<Integer> actions = new ArrayList<>();
        // WebViewProvider and its ViewDelegate are hidden framework types, so they are loaded by
        // name and reached through reflection.
        Class<?> providerType = Class.forName("android.webkit.WebViewProvider");
        Class<?> delegateType = Class.forName("android.webkit.WebViewProvider$ViewDelegate");
        Object provider = ReflectionHelpers.getField(view, "mProvider");
        Object delegate = providerType.getMethod("getViewDelegate").invoke(provider);
        // Records the masked action of each onTouchEvent, then forwards every call to the original
        // delegate, so the WebView still handles touches normally.
        Object recording = Proxy.newProxyInstance(delegateType.getClassLoader(), new Class<?>[]{delegateType}, (p, m, a) -> {
            if (m.getName().equals("onTouchEvent")) {
                actions.add(((MotionEvent) a[0]).getActionMasked());
            }
            return m.invoke(delegate, a);
        });
        // Swaps mProvider for a proxy that returns the recording delegate from getViewDelegate and
        // forwards every other method. From then on, the WebView's touch handling goes through the
        // recorder.
        ReflectionHelpers.setField(view, "mProvider", Proxy.newProxyInstance(providerType.getClassLoader(), new Class<?>[]{providerType},
                (p, m, a) -> m.getName().equals("getViewDelegate") ? recording : m.invoke(provider, a)));
        return actions;
    }

    @Test
    public void paddingScrollViewTellsTheParentWhatItScrolled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Parent parent = new Parent(activity);
        activity.setContentView(parent);
        CommonPaddingScrollView view = new CommonPaddingScrollView(activity);
        parent.addView(view);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
        // dragging down at the top: nothing scrolled, all 20 px left to the parent
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 320));
        assertEquals("0/-20", parent.scrolls.get(0));
    }

    @Test
    public void webViewTellsTheParentWhatItScrolledAndScrollsAgainOnceThePullEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Parent parent = new Parent(activity);
        activity.setContentView(parent);
        NestedScrollWebView view = new NestedScrollWebView(activity);
        parent.addView(view);
        List<Integer> seen = webViewTouches(view);
        // With pulling on, the first move shifts the WebView down by the 20 px it left unconsumed.
        parent.pulling = true;
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 320));
        // With the pull off, the next two moves log -30 and -10, and the WebView's own handling
        // gets a fresh down before the move.
        parent.pulling = false;
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 330));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 340));
        assertEquals("[0/-20, 0/-30, 0/-10]", parent.scrolls.toString());
        // the pull took the gesture with a cancel; the rest of it starts a fresh drag with a down
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE), seen);
    }
}
