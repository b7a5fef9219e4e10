/*
 * Drives the main screen's two web course tabs against the test server set up through AppTest.
 * Each screen test first waits for the course config, then builds MainActivity and finds the tabs
 * in its fragment manager. The tabs load their pages from that config, and the my-course tab shows
 * a login prompt while logged out and reloads after a login event. A course page hears of login,
 * logout and a payment begun from its bridge through the JavaScript function named in its
 * eventDispatchFunction argument.
 */
package service.extension.web.view;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.alvobex.passport.presentation.view.activity.LoginActivity;
import com.alvobex.payment.cashier.presentation.view.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

import cn.com.alvobex.meiyu.main.presentation.view.activity.MainActivity;
import cn.com.alvobex.meiyu.main.presentation.view.course.CourseFragment;
import cn.com.alvobex.meiyu.main.presentation.view.course.MyCourseFragment;
import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.SPUtils;
import service.inter.ServiceLocator;
import service.passport.PassportHelper;
import service.web.system.AgentWebView;
import start.AppTest;
import start.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course tab and the my-course tab of the main screen, logged out unless a test logs in. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabsTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Returns the first fragment of the given type, or fails the test with the type's name
        // when the screen has none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (T) fragment;
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void theTabsLoadTheConfiguredPagesAndTheMyCourseTabAsksForALoginAndReloadsAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tabs take their page URLs from this config, so the screen is built only once the
        // config service holds it.
        TestServer.await(() -> ServiceLocator.getInstance().getConfigService().getConfig("dsmy_android_doushen_course_config") != null);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("main_index", 1)).setup();
        // Runs posted work so the tabs have loaded their pages before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        CourseFragment course = tab(screen.get(), CourseFragment.class);
        assertEquals("https://h5.service.example/nameiyu/course", shadowOf(course.webView).getLastLoadedUrl());
        assertNull(course.headerView);     // the tabs pass hideheader false: no header with a back arrow

        MyCourseFragment myCourse = tab(screen.get(), MyCourseFragment.class);
        assertEquals("https://h5.service.example/nameiyu/myCourse", shadowOf(myCourse.webView).getLastLoadedUrl());
        // While logged out the padding view is in state 5, and its first child holds the login
        // button as its fourth child.
        assertEquals(5, myCourse.paddingView.getViewState());
        Button action = (Button) ((ViewGroup) myCourse.paddingView.getChildAt(0)).getChildAt(3);
        assertEquals("去登录", action.getText().toString());
        action.performClick();
        assertEquals(LoginActivity.class.getName(), next(app).getComponent().getClassName());

        // Blanks the page so that the reload after the login event can be seen.
        myCourse.webView.loadUrl("about:blank");
        // Event 5242880 switches the padding view to state 2 at once; the page reload follows
        // within 3 seconds of looper time.
        EventDispatcher.getInstance().dispatch(new Event(5242880, ""));
        assertEquals(2, myCourse.paddingView.getViewState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("https://h5.service.example/nameiyu/myCourse", shadowOf(myCourse.webView).getLastLoadedUrl());
        screen.pause().stop().destroy();
    }

    /** Events 2 and 25 tell a course tab's page "userLoginStatusChange". */
    @Test
    public void theCoursePageHearsOfALoginAndALogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.await(() -> ServiceLocator.getInstance().getConfigService().getConfig("dsmy_android_doushen_course_config") != null);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        CourseFragment course = tab(screen.get(), CourseFragment.class);
        // The function name is read when each event arrives, so it can be changed before each
        // step.
        course.putArg("eventDispatchFunction", "onLogin");
        course.tryLogin();
        // Builds the login screen from the intent that tryLogin started.
        Robolectric.buildActivity(LoginActivity.class, next(app)).setup();
        // the auth code WeChat hands back through wxapi.WXEntryActivity
        EventDispatcher.getInstance().dispatch(new Event(1118488, "wx-code-parent"));
        // A completed login runs the named function in the page with userLoginStatusChange.
        TestServer.await(() -> "javascript:onLogin('userLoginStatusChange');".equals(shadowOf(course.webView).getLastEvaluatedJavascript()));

        course.putArg("eventDispatchFunction", "onLogout");
        PassportHelper.getInstance().logout();
        TestServer.await(() -> "javascript:onLogout('userLoginStatusChange');".equals(shadowOf(course.webView).getLastEvaluatedJavascript()));
        assertFalse(PassportHelper.getInstance().isLoggedIn());
        screen.pause().stop().destroy();
    }

    /** The course tab's page pays its order at the cashier, as the hybrid page does, and hears "1". */
    @Test
    public void theCoursePagePaysAnOrderAtTheCashierAndHearsItPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.await(() -> ServiceLocator.getInstance().getConfigService().getConfig("dsmy_android_doushen_course_config") != null);
        // Registers the token with the stub passport as user 10001 and stores it as the current
        // user's token, so the screen starts logged in.
        TestServer.server.state("passport").getJSONObject("tokens").put("tok-course", 10001);
        SPUtils.getInstance("user_info").put("token", "tok-course");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        CourseFragment course = tab(screen.get(), CourseFragment.class);
        course.putArg("eventDispatchFunction", "onAppEvent");
        // The page's JavaScript bridge; postMessage is called by reflection as the page would call
        // it, and setAccessible lets the call through even if the bridge class is not public.
        Object bridge = shadowOf(course.webView).getJavascriptInterface(AgentWebView.JS_NAME);
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        // An orderPay request to the OrderBusiness module, carrying the order's fields.
        post.invoke(bridge, "{\"module\":\"OrderBusiness\",\"action\":\"orderPay\",\"params\":{\"order_no\":\"MY202400002\","
                + "\"third_order_no\":\"C202400002\",\"app_id\":\"meiyu\",\"product_name\":\"书法进阶·全年课\",\"order_price\":\"1280.00\",\"is_support_zh\":true}}");
        Intent intent = next(app);
        while (!PayActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = next(app);    // the logged-in main screen's own popup may open the update page first
        }
        // The cashier intent carries the page's fields under its own keys, order_no as order_num,
        // plus the stored token.
        assertEquals("1280.00 书法进阶·全年课 MY202400002 meiyu C202400002 tok-course", String.join(" ", intent.getStringExtra("order_price"),
                intent.getStringExtra("product_name"), intent.getStringExtra("order_num"), intent.getStringExtra("app_id"),
                intent.getStringExtra("third_order_no"), intent.getStringExtra("token")));
        assertArrayEquals(new String[]{"1", "2", "20"}, intent.getStringArrayExtra("pay_channel"));
        // The wallet flag is set while the cashier is open and cleared once the payment finishes.
        assertTrue(SPUtils.getInstance("sp_pay_config").getBoolean("key_is_wallet_sdk", false));

        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // Sets the status the next payment call returns, before the pay button is clicked.
        PayTask.setNextResultStatus("9000");
        cashier.findViewById(com.alvobex.payment.R.id.ll_pay).performClick();
        // The page hears webviewPayResult with 1 through the named function, here with
        // double-quoted arguments.
        TestServer.await(() -> "javascript:onAppEvent(\"webviewPayResult\",\"1\");".equals(shadowOf(course.webView).getLastEvaluatedJavascript()));
        assertFalse(SPUtils.getInstance("sp_pay_config").getBoolean("key_is_wallet_sdk", false));
        screen.pause().stop().destroy();
    }

    /** A web page opened with a title and the default header shows that title in its header. */
    @Test
    public void aPageWithATitleShowsItInItsHeader() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        BaseWebFragment page = new BaseWebFragment().putArgument("title", "课程").putArgument("url", "https://h5.service.example/x");
        // commitNow attaches the fragment synchronously, so its header exists for the assertion.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("课程", page.headerView.tvCenterTitle.getText().toString());
        host.pause().stop().destroy();
    }
}
