/*
 * Installs CrashHandler over a stub previous handler and feeds it two exceptions through the
 * default handler. Every callback is recorded in one list. With debug off, a crash is recorded and
 * then the app restarts; with debug on, it is recorded and then passed to the previous handler
 * without a restart. The handler captured at construction is put back after the test.
 */
package com.alvobex.crashservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    /**
     * Captured before the test replaces it, so restore can reinstate the runner's own handler.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void aCrashIsRecordedThenRestartsInReleaseAndGoesToThePreviousHandlerInDebug() {
        final List<String> steps = new ArrayList<>();
        // Set before init so that CrashHandler finds this stub as the handler it falls back to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> steps.add("previous:" + e.getMessage()));
        CrashHandler handler = CrashHandler.getInstance();
        handler.setDebug(false);
        handler.init(RuntimeEnvironment.getApplication(), new CrashListener() {
            @Override
            public void restartApp() {
                steps.add("restart");
            }

            @Override
            public void recordException(Throwable e) {
                steps.add("record:" + e.getMessage());
            }
        });
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("one"));
        // Same handler instance; only the debug flag changes between the two crashes.
        handler.setDebug(true);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("two"));
        // The order matters: the record step comes before restart or previous for each crash.
        assertEquals("[record:one, restart, record:two, previous:two]", steps.toString());
    }
}
