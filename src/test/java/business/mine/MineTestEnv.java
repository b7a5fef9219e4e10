package business.mine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alvobex.passportservicecontainer.StudentInfoManager;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import component.toolkit.utils.SPUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import start.AppTest;
import stubserver.StubServer;

/** The Mine tests' world: the stub server and the app's start steps the Mine screens rest on. */
public final class MineTestEnv {

    public static StubServer server;
    private static int runs;

    private MineTestEnv() {
    }

    /** A fresh server for the test; the app (booted by the manifest) reaches it from now on. */
    public static Application start() throws Exception {
        server = StubServer.fromFolder(Paths.get("stubs/data")).start(0);
        System.setProperty(StubServer.SETTING, server.url());
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the first test's application across tests; the double-tap guard its clock
        AppTest.routeFrom(app);
        ShadowSystemClock.advanceBy(Duration.ofHours(++runs));
        SPUtils.getInstance("user_info").putStringRes("token", "");
        StudentInfoManager.getInstance().clear();
        return app;
    }

    /** Logs the seed's parent 10001 in as the server would: a token it issued, stored by the app. */
    public static void loggedIn() {
        server.state("passport").getJSONObject("tokens").put("token-10001", 10001);
        SPUtils.getInstance("user_info").putStringRes("token", "token-10001");
    }

    public static void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The next activity started (ARouter hands it on from its worker thread). */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
