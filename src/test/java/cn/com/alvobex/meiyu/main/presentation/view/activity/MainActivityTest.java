/*
 * Checks MainActivity's tab switching. assertShown checks that exactly one of three fragments,
 * found by tag, is visible and that only its icon is selected. The tab is driven by the start
 * intent, by clicks, by new intents and by recreation. Screens built here are collected and torn
 * down after each test, so they leave the shared event bus.
 */
package cn.com.alvobex.meiyu.main.presentation.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.alvobex.meiyu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import service.inter.ServiceLocator;
import start.AppTest;
import start.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: three tabs (the my-course one while its config URL is http), switching
 * with highlight, the tab from main_index at start (an unknown secLevelViewK ignored), from secLevelViewK / main_index on a new intent, kept
 * across recreation, and the first back press.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    /** The screens leave the app's event bus, which outlives a test. */
    @After
    public void close() {
        // pause, stop and destroy run in that order for every screen a test opened, including ones
        // replaced by recreate.
        for (ActivityController<MainActivity> screen : screens) screen.pause().stop().destroy();
    }

    private ActivityController<MainActivity> open(Intent intent) {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        screens.add(screen);
        return screen;
    }

    @Test
    public void tabsSwitchFollowTheIntentAndSurviveRecreation() throws Exception {
        // The course config must be downloaded before the screen is built, because the my-course
        // tab's visibility is decided from it.
        TestServer.await(() -> ServiceLocator.getInstance().getConfigService().getConfig("dsmy_android_doushen_course_config") != null);
        // The unknown secLevelViewK "bogus" is ignored, so the screen starts on tab 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("secLevelViewK", "bogus");
        ActivityController<MainActivity> controller = open(intent);
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tab_my_class).getVisibility());
        assertShown(main, 0);

        main.findViewById(R.id.ll_tab_mine).performClick();
        assertShown(main, 2);

        // On a new intent, secLevelViewK "myCourse" selects tab 1, and main_index 2 then selects
        // tab 2.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("secLevelViewK", "myCourse"));
        assertShown(main, 1);
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("main_index", 2));
        assertShown(main, 2);

        // The screen is rebuilt, and the restored activity must still show tab 2, not the default
        // 0.
        controller.recreate();
        assertShown(controller.get(), 2);

        // The first back press is consumed: onKeyDown returns true and shows the toast instead of
        // leaving.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startsOnMainIndexWithoutSecondLevelView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("main_index", 2);
        assertShown(open(intent).get(), 2);
        // main_index 7 has no tab, so the screen falls back to tab 0.
        Intent bad = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("main_index", 7);
        assertShown(open(bad).get(), 0);
    }

    private static void assertShown(MainActivity main, int index) {
        // Idling the main looper lets pending fragment transactions run before their hidden state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Tags and icons are paired by index, not by name: index 0 is the "class_report" fragment
        // with iv_tab_select, index 1 is "select" with iv_tab_my_class, and index 2 is "mine" with
        // iv_tab_mine.
        String[] tags = {"class_report", "select", "mine"};
        int[] icons = {R.id.iv_tab_select, R.id.iv_tab_my_class, R.id.iv_tab_mine};
        for (int i = 0; i < 3; i++) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertEquals(tags[i], i != index, fragment.isHidden());
            assertEquals(i == index, main.findViewById(icons[i]).isSelected());
        }
        assertFalse(main.isFinishing());
    }
}
