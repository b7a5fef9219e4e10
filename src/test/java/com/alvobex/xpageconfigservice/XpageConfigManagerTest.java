/*
 * Checks the config download of XpageConfigManager against the stub server. Ids the server answers
 * are stored and read back through XPageConfig, an unknown id stores nothing, and a failed
 * download leaves earlier values in place. setUp starts the server, points StubServer.SETTING at
 * its URL and initialises the manager; tearDown stops the server and clears the property so it
 * does not carry over into other tests.
 */
package com.alvobex.xpageconfigservice;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The server config download: what is answered is kept by id, a failed download keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XpageConfigManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.fromFolder(Paths.get("stubs/data")).start(0);
        System.setProperty(StubServer.SETTING, server.url());
        XpageConfigManager.INSTANCE.init(RuntimeEnvironment.getApplication(), false, "", "https://mobile.example/api/", "", "https://mobile.example/api/");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(StubServer.SETTING);
    }

    @Test
    public void downloadKeepsEachAnsweredIdAndAFailureKeepsThem() throws Exception {
        // Two comma-separated ids go in one request: the known one is kept and parsed as JSON for
        // its my_course_url, and the unknown one reads back null.
        assertTrue(download("dsmy_android_doushen_course_config,no_such_config"));
        assertEquals("https://h5.service.example/nameiyu/myCourse",
                JSON.parseObject(XPageConfig.INSTANCE.getConfig("dsmy_android_doushen_course_config")).getString("my_course_url"));
        assertNull(XPageConfig.INSTANCE.getConfig("no_such_config"));

        // No ids: the server answers its error, the download fails and what was kept stays.
        assertTrue(!download(""));
        assertTrue(XPageConfig.INSTANCE.getConfig("dsmy_android_doushen_course_config").contains("myCourse"));
    }

    /**
     * Turns the callback-based download into a boolean: the first lambda marks success and
     * releases the latch, and the second only releases it. A download that takes more than ten
     * seconds fails the test.
     */
    private boolean download(String keys) throws InterruptedException {
        // A one-element array lets the lambda set the flag, since captured locals must be
        // effectively final; countDown before await makes the write visible to this thread.
        final boolean[] ok = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        XpageConfigManager.INSTANCE.download(keys, () -> {
            ok[0] = true;
            done.countDown();
            return null;
        }, () -> {
            done.countDown();
            return null;
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return ok[0];
    }
}
