/*
 * Sends links through the app's registered router and checks the screens they start. It reads
 * started intents from the application's shadow: peek leaves an intent queued and next removes it.
 * Each table path is also resolved through ARouter's LogisticsCenter without navigating.
 */
package cn.com.alvobex.meiyu.base.route;

import android.content.Intent;

import cn.com.alvobex.meiyu.main.presentation.view.activity.MainActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import service.interfaces.ServiceTransfer;
import start.AppTest;
import start.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Routing on the booted app: dsmy links through the app's router (RouterImpl → RouteCenter
 * → ARouter with the route tables, extras from the link's query), the outside-browser and shop
 * links, links of no known form dropped; every path of the modules' tables resolves; an object
 * extra goes through the JSON service.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteCenterTest extends AppTest {

    @Test
    public void dsmyLinksOpenTheirScreens() throws Exception {
        // Query parameters become typed extras. main_index arrives as the int 1, since getIntExtra
        // would otherwise answer its default of 0.
        ServiceTransfer.$().getRouter().route(RuntimeEnvironment.getApplication(),
                "dsmy://com.alvobex.meiyu/view/root/page?secLevelViewK=mine&main_index=1");
        // The start happens off the calling thread, so the test waits with peek, which leaves the
        // intent for next to take.
        TestServer.await(() -> peek() != null);
        Intent page = next();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("mine", page.getStringExtra("secLevelViewK"));
        assertEquals(1, page.getIntExtra("main_index", 0));

        // The webview/out link starts an ACTION_VIEW intent whose data is the url query value, as
        // the asserts check.
        ServiceTransfer.$().getRouter().route(RuntimeEnvironment.getApplication(),
                "dsmy://com.alvobex.meiyu/view/webview/out?url=https://h5.service.example/nameiyu/a");
        Intent out = next();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://h5.service.example/nameiyu/a", out.getDataString());

        // The shop link only shows a toast and starts no screen.
        ServiceTransfer.$().getRouter().route(RuntimeEnvironment.getApplication(), "dsmy://com.alvobex.meiyu/view/doushenshop");
        assertEquals("跳转示例商城", ShadowToast.getTextOfLatestToast());

        ServiceTransfer.$().getRouter().route(RuntimeEnvironment.getApplication(), "https://h5.service.example/x");
        ServiceTransfer.$().getRouter().route(RuntimeEnvironment.getApplication(), "dsmy://com.alvobex.meiyu/action/close?a=1");
        // Every earlier intent was taken with next, so null here proves that neither the plain
        // https link nor the action/close link started anything.
        assertNull(peek());
    }

    @Test
    public void everyTablePathResolvesAndObjectExtrasTravelAsJson() throws Exception {
        String[] paths = {"/root/page", "/root/splash", "/root/guide", "/root/oldagreement", "/webview/hybrid",
                "/webview/normal", "/webview/horizontal/normal", "/share1/test", "/login/pages", "/web/common",
                "/user/students", "/user/addarea", "/update/force", "/feedback/feedService"};
        for (String path : paths) {
            Postcard card = ARouter.getInstance().build(path);
            // completion fills in the destination from the loaded route tables without starting
            // anything. A path missing from the tables leaves no destination or fails here.
            LogisticsCenter.completion(card);
            assertNotNull(path, card.getDestination());
        }

        HashMap<String, String> student = new HashMap<>();
        student.put("name", "小明");
        // The map goes in with withObject. It arrives as a string extra holding the name, which is
        // how this test sees the JSON conversion.
        ARouter.getInstance().build("/root/guide").withObject("student_info", student).navigation(RuntimeEnvironment.getApplication());
        TestServer.await(() -> peek() != null);
        assertTrue(next().getStringExtra("student_info").contains("小明"));
    }

    private static Intent peek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
