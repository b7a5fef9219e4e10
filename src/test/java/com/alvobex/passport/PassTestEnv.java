package com.alvobex.passport;

import android.app.Application;
import android.os.Looper;

import com.alvobex.passportservicecontainer.PassportContainer;
import com.alvobex.passportservicecontainer.StudentInfoManager;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import component.event.EventDispatcher;
import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import start.AppTest;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The passport tests' world: the stub server, the passport module started as the app starts it. */
public final class PassTestEnv {

    public static StubServer server;
    private static int runs;

    public static Application start() throws Exception {
        server = StubServer.fromFolder(Paths.get("stubs/data")).start(0);
        System.setProperty("meiyu.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        App.getInstance().app = app;
        // The tests of a class share static state: ARouter keeps the first test's application, and
        // the double-tap guard the time of the last tap, on a clock that starts again each test.
        AppTest.routeFrom(app);
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
        PassportContainer.instance.init(app);
        SPUtils.getInstance("user_info").putStringRes("token", "");
        StudentInfoManager.getInstance().clear();
        return app;
    }

    public static void stop() {
        server.stop();
    }

    /** Runs the main looper until the value is there (answers come from the server's thread). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(10);
        }
        T v = value.get();
        assertNotNull(v);
        return v;
    }

    /** The ids of the events sent with the given id from now on. */
    public static List<Object> listen(int id) {
        List<Object> seen = new ArrayList<>();
        EventDispatcher.getInstance().register(id, event -> seen.add(event.getData()));
        return seen;
    }

    /** Logs the seed's first parent in as the server would: a token it issued, stored by the app. */
    public static void loggedIn(String token) {
        server.state("passport").getJSONObject("tokens").put(token, 10001);
        SPUtils.getInstance("user_info").putStringRes("token", token);
    }

    /** The SMS code the server sent to a number, as the phone would show it. */
    public static String smsCode(String phone) {
        return server.state("passport").getJSONObject("sms_codes").getString("86-" + phone);
    }
}
