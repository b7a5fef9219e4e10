/*
 * Checks LoginInterceptor's decision for each kind of route. A stub passport is registered by
 * class name, so the test steers it through static fields. The process helper runs the interceptor
 * once and turns its callback into the string "continue" or "interrupt".
 */
package cn.com.alvobex.meiyu.base.route;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import service.interfaces.IPassport;
import service.interfaces.ServiceTransfer;

import static org.junit.Assert.assertEquals;

/** The route rule of the login interceptor: a route asking for login while logged out goes to login instead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginInterceptorTest {

    /**
     * Static because the stub is registered by class name and not as an instance, so its answers
     * can only come from shared state. loginRequests is never reset and counts across the whole
     * test.
     */
    static boolean loggedIn;
    static int loginRequests;

    @Test
    public void loginRoutesGoToLoginWhileLoggedOutOthersContinue() {
        ServiceTransfer.$().setImplClassName("passport", Passport.class.getName());
        loggedIn = false;
        // A route with login true while logged out is interrupted, and login is requested exactly
        // once.
        assertEquals("interrupt", process(new Postcard("/webview/hybrid", "webview").withBoolean("login", true)));
        assertEquals(1, loginRequests);
        assertEquals("continue", process(new Postcard("/webview/hybrid", "webview").withBoolean("login", false)));
        // A route without the login extra continues, the same as login false.
        assertEquals("continue", process(new Postcard("/root/page", "root")));
        loggedIn = true;
        assertEquals("continue", process(new Postcard("/webview/hybrid", "webview").withBoolean("login", true)));
        // Logged in, the route continues and the count stays at 1, so no second login is
        // requested.
        assertEquals(1, loginRequests);
    }

    private static String process(Postcard postcard) {
        // The one-slot array lets the anonymous callback hand back its outcome. The value is read
        // right after process returns, so a callback that came later would leave null.
        final String[] result = new String[1];
        new LoginInterceptor().process(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard p) {
                result[0] = "continue";
            }

            @Override
            public void onInterrupt(Throwable exception) {
                result[0] = "interrupt";
            }
        });
        return result[0];
    }

    /** The login state the interceptor asks. */
    public static class Passport implements IPassport {
        public String getName() { return ""; }
        /**
         * isLogin reads the field on each call, so flipping loggedIn between calls changes what
         * the interceptor sees.
         */
        public boolean isLogin() { return loggedIn; }
        public String getUserName() { return ""; }
        public String getUserIcon() { return ""; }
        public String getUserUid() { return ""; }
        public String getUid() { return ""; }
        public String getToken() { return ""; }
        public void loginLose() { }
        public String getUserJsonToString() { return ""; }
        /**
         * Only counts calls. Its arguments are ignored, and the test checks that it runs just for
         * login routes while logged out.
         */
        public void gotoLoginPage(boolean isClear, int requestCode) { loginRequests++; }
    }
}
