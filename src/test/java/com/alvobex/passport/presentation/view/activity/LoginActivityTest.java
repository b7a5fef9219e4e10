/*
 * Drives the login screen and the module's entry screen under Robolectric, against the environment
 * that PassTestEnv starts before each test and stops after it. Tests reach LoginActivity through
 * open, which waits until the screen has loaded its data before anything is typed. Inputs are set
 * with type and actions with performClick. Outcomes are then read back from PassportHelper,
 * PassportManager, the SPUtils stores, the latest toast and the started intents. Login, logout and
 * loading finish asynchronously, so each of these checks waits through PassTestEnv.await instead
 * of asserting at once.
 */
package com.alvobex.passport.presentation.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvobex.passport.PassTestEnv;
import com.alvobex.passport.PassportManager;
import com.alvobex.passport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.SPUtils;
import service.passport.PassportHelper;

import static com.alvobex.passport.PassTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Application from PassTestEnv.start; pages started from outside any activity are read from
     * its shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PassTestEnv.start();
    }

    @After
    public void tearDown() {
        PassTestEnv.stop();
    }

    /**
     * Builds and fully sets up the activity for the intent, then blocks until the number-type
     * label shows +86, so no test types into a screen that is still loading.
     */
    private LoginActivity open(Intent intent) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // the country list came: the code shown is the default country's
        await(() -> "+86".contentEquals(text(activity, R.id.tv_num_type)));
        return activity;
    }

    /**
     * Returns the raw CharSequence, which is why callers compare it with contentEquals rather than
     * equals.
     */
    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    /**
     * setText fires the field's text watchers just as typing does, and the buttons' clickable
     * state in inputsDecideWhichButtonsWork depends on that.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void codeLoginFromTheAppLogsInAndReloadsTheApp() throws Exception {
        // Collects what PassTestEnv.listen hears for 5242880, the same number passed to
        // gotoLoginPage, so the test can see the app being told after login.
        List<Object> reloads = PassTestEnv.listen(5242880);
        // The page is opened through PassportHelper, so the intent is taken from the application's
        // shadow and only then turned into an activity.
        PassportHelper.getInstance().gotoLoginPage(true, 5242880);
        Intent started = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        LoginActivity activity = open(started);
        // An eleven-digit number enables the code button, and the code the server issued for that
        // number is fetched with PassTestEnv.smsCode rather than guessed.
        type(activity, R.id.et_num_input, "13800000001");
        activity.findViewById(R.id.tv_identify_get).performClick();
        String code = await(() -> PassTestEnv.smsCode("13800000001"));
        type(activity, R.id.et_identify, code);
        ((CheckBox) activity.findViewById(R.id.passCheckBox)).setChecked(true);
        // The agreement box is ticked first because the login click is refused without it, as
        // inputsDecideWhichButtonsWork shows.
        activity.findViewById(R.id.tv_login_common).performClick();

        // Both waits must pass before the checks: the session exists, and the listener has heard
        // at least one entry; login_type 0 marks a code login.
        await(() -> PassportHelper.getInstance().isLoggedIn());
        await(() -> !reloads.isEmpty());
        assertEquals("李家长", PassportManager.getInstance().getParentName());
        assertEquals(0, SPUtils.getInstance("passport_sp_common_config").getInt("login_type", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordAndWeChatLogin() throws Exception {
        LoginActivity activity = open(new Intent());
        // tv_login_type switches to password mode; a wrong password toasts the server's error and
        // leaves nobody logged in.
        activity.findViewById(R.id.tv_login_type).performClick();
        ((CheckBox) activity.findViewById(R.id.passCheckBox)).setChecked(true);
        type(activity, R.id.et_num_input, "parent1@example.com");
        type(activity, R.id.et_identify, "wrong-password");
        activity.findViewById(R.id.tv_login_common).performClick();
        // Waits for any toast to appear at all, then compares its text on the next line.
        await(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(PassportHelper.getInstance().isLoggedIn());

        // the auth code WeChat hands back through wxapi.WXEntryActivity
        EventDispatcher.getInstance().dispatch(new Event(1118488, "wx-code-parent"));
        // The dispatched event carries the WeChat auth code, so this login is stored as login_type
        // 2 together with the openid the server returned.
        await(() -> PassportHelper.getInstance().isLoggedIn());
        assertEquals(2, SPUtils.getInstance("passport_sp_common_config").getInt("login_type", -1));
        assertEquals("wx-openid-10001", SPUtils.getInstance("passport_sp_common_config").getString("wx_openId"));
    }

    @Test
    public void inputsDecideWhichButtonsWork() throws Exception {
        LoginActivity activity = open(new Intent());
        TextView identify = activity.findViewById(R.id.tv_identify_get);
        TextView login = activity.findViewById(R.id.tv_login_common);
        // Ten digits leave the code button off and eleven turn it on; for the login button a
        // two-character code is too short and six characters are enough.
        type(activity, R.id.et_num_input, "1380000000");
        assertFalse(identify.isClickable());
        type(activity, R.id.et_num_input, "13800000001");
        assertTrue(identify.isClickable());
        type(activity, R.id.et_identify, "12");
        assertFalse(login.isClickable());
        type(activity, R.id.et_identify, "123456");
        assertTrue(login.isClickable());
        // the agreement box must be ticked
        login.performClick();
        // Because the agreement box is still unticked, the click only toasts its tip, and the
        // empty token map on the server proves no login request was sent.
        assertEquals(activity.getString(R.string.pass_checkbox_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(PassTestEnv.server.state("passport").getJSONObject("tokens").isEmpty());

        // password mode: other hint, no code button, six characters at least
        activity.findViewById(R.id.tv_login_type).performClick();
        assertEquals(activity.getString(R.string.input_num_or_email), ((EditText) activity.findViewById(R.id.et_num_input)).getHint().toString());
        assertEquals(android.view.View.GONE, identify.getVisibility());
        type(activity, R.id.et_num_input, "13800000001");
        type(activity, R.id.et_identify, "abcde");
        // With the same eleven-digit number, five password characters leave login off and six turn
        // it on.
        assertFalse(login.isClickable());
        type(activity, R.id.et_identify, "abcdef");
        assertTrue(login.isClickable());
    }

    @Test
    public void agreementOpensItsPageAndLeavingTellsTheApp() throws Exception {
        // The agreement text carries clickable spans; the second one opens the privacy page in
        // WebViewCommonActivity, whose WebView is the first child of ll_container and whose header
        // shows the title.
        LoginActivity activity = open(new Intent());
        TextView agreement = activity.findViewById(R.id.tv_agreement);
        Spannable text = (Spannable) agreement.getText();
        assertEquals("用户协议和隐私政策", text.toString());
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        spans[1].onClick(agreement);
        Intent page = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(WebViewCommonActivity.class.getName(), page.getComponent().getClassName());
        WebViewCommonActivity web = Robolectric.buildActivity(WebViewCommonActivity.class, page).setup().get();
        assertEquals("https://agreement.example/app/privacy-agreement",
                shadowOf((android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(R.id.ll_container)).getChildAt(0)).getLastLoadedUrl());
        assertEquals("隐私政策", ((pass.uniform.custom.widget.CustomHeaderView) web.findViewById(R.id.rl_header)).titleView.getText().toString());

        // Tapping the header's right text leaves the login screen: the listener for 1118486 hears
        // it and the activity finishes.
        List<Object> left = PassTestEnv.listen(1118486);
        ((pass.uniform.custom.widget.CustomHeaderView) activity.findViewById(R.id.rl_header)).rightText.performClick();
        await(() -> !left.isEmpty());
        assertTrue(activity.isFinishing());
    }

    /** The module's own screen (EnterActivity). */
    @Test
    public void theModuleScreenSavesItsSettingsShowsTheTokenAndLogsOutAndIn() throws Exception {
        // A logged-in session with token t-enter and a saved product line prefill EnterActivity,
        // which shows the token in tv_name.
        PassTestEnv.loggedIn("t-enter");
        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("product_line", "30003");
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertEquals("t-enter", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("30003", ((EditText) activity.findViewById(R.id.et_input_product_line)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_input_product_line)).setText("20002");
        ((EditText) activity.findViewById(R.id.et_verify)).setText("3");
        // btn_init saves the product line into zgxt_sp_common_config and the et_verify count into
        // gsp as xpage_times.
        activity.findViewById(R.id.btn_init).performClick();
        assertEquals("20002", SPUtils.getInstance("zgxt_sp_common_config").getString("product_line"));
        assertEquals(3, SPUtils.getInstance("gsp").getInt("xpage_times", 0));
        // the next start applies the saved count; an empty count saves 0
        EnterActivity next = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertEquals(3, SPUtils.getInstance("gsp").getInt("xpage_times", 0));
        ((EditText) next.findViewById(R.id.et_verify)).setText("");
        next.findViewById(R.id.btn_init).performClick();
        // The read uses 3 as its default, so a result of 0 proves that 0 was actually written and
        // that the key was not simply missing.
        assertEquals(0, SPUtils.getInstance("gsp").getInt("xpage_times", 3));

        // While logged in, tv_login only toasts; after logout the same click starts LoginActivity
        // from the application.
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("已是登录状态", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_logout).performClick();
        await(() -> "退出登录回调成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, PassportHelper.getInstance().isLoggedIn());

        activity.findViewById(R.id.tv_login).performClick();
        Intent login = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
