/*
 * Checks the file logger end to end under Robolectric. After a release-mode init, logged lines
 * stay buffered until a flush writes them to the xlog files. Debug lines are filtered out and the
 * flushed text includes a version line. Nothing logged after close is written.
 */
package com.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XLoggerTest {

    /**
     * Joins every file in the directory as UTF-8 text, so assertions see all log files at once.
     * The directory must exist, since listFiles gives null otherwise.
     */
    private static String readLogs(File dir) throws Exception {
        StringBuilder text = new StringBuilder();
        for (File f : dir.listFiles()) {
            text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    @Test
    public void releaseLogKeepsInfoAndErrorDropsDebugAndWritesOnFlush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app-specific external files folder, where the logger's output is looked for.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files/xlog");
        XLogger.INSTANCE.init(app, false);
        XLogger.INSTANCE.debug("tag", "debug line");
        XLogger.info("pay_success", "orderNo: 7");
        XLogger.INSTANCE.error("tag", "error line");
        // Nothing is on disk yet, because lines stay buffered until flush.
        assertFalse(readLogs(dir).contains("orderNo: 7"));
        XLogger.INSTANCE.flush(true);
        String log = readLogs(dir);
        assertTrue(log.contains("VERSION_NAME: 3.0.0"));
        assertTrue(log.contains("[pay_success] orderNo: 7"));
        assertTrue(log.contains("error line"));
        assertFalse(log.contains("debug line"));
        XLogger.INSTANCE.close();
        // Logged through the instance after close, to show that a closed logger writes nothing
        // even when flushed.
        XLogger.INSTANCE.info("tag", "after close");
        XLogger.INSTANCE.flush(true);
        assertFalse(readLogs(dir).contains("after close"));
    }
}
