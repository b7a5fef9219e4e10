package start;

import android.app.Application;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** A test of the booted app: the stub server around the class, routes started from this test's application. */
public abstract class AppTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stopServing() {
        TestServer.stop();
    }

    @Before
    public void routeFromThisTestsApp() throws Exception {
        routeFrom(RuntimeEnvironment.getApplication());
    }

    /** ARouter starts once a JVM and keeps the application of the test that started it: routes start from app instead. */
    public static void routeFrom(Application app) throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    /** The next activity started, waiting for ARouter's threads to hand it on. */
    protected static Intent next(Application app) throws Exception {
        Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
