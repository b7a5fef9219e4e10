/*
 * Boots the app against the stub server through AppTest and checks the hotfix path from end to
 * end. The main screen's check downloads the patch named in the shell config to patch.apk in the
 * app-private "hotfix" directory. It then starts a service with that file's path under
 * patch_path_extra. The second test serves changed patch bytes and calls the check with versions
 * 3.0.0 and 2.9.0, expecting no file and no service carrying that extra. The download completes in
 * its own time, so patch() polls for the file while idling the main looper.
 */
package zwwl.business.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import business.video.VideoTestStart;

import cn.com.alvobex.meiyu.main.presentation.view.activity.MainActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.AppTest;
import start.TestServer;


/** The hotfix check: the config's patch for this version, downloaded, checked and handed to Tinker. */
@RunWith(RobolectricTestRunner.class)
public class HotfixManagerTest extends AppTest {

    /**
     * Robolectric gives each test a fresh application, and this field is set when the test
     * instance is created, so it holds that test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        VideoTestStart.started();
    }

    private File patch() throws InterruptedException {
        // getDir creates the private directory if it is missing, so only the file itself has to be
        // waited for.
        File patch = new File(app.getDir("hotfix", Context.MODE_PRIVATE), "patch.apk");
        // Waits up to 200 rounds of 50 ms of looper time plus 10 ms of real time. It returns even
        // if the file never appears, so callers assert on the file's content or on exists().
        for (int i = 0; i < 200 && !patch.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The extra 200 ms and the final idle let work that follows the file's creation post to
        // the main looper and run before the checks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return patch;
    }

    @Test
    public void thePatchForThisVersionIsDownloadedAndHandedToTinker() throws Exception {
        // About 2 s after the main screen starts.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        File patch = patch();
        main.pause().stop().destroy();
        assertEquals("meiyu 3.0.0 patch 1", new String(Files.readAllBytes(patch.toPath()), StandardCharsets.UTF_8));
        // Tinker's patch service is started with the patch (it can't apply one here).
        String handed = null;
        // Drains every service start recorded on the shadow application and keeps the path from
        // the last one carrying the patch extra.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.hasExtra("patch_path_extra")) handed = service.getStringExtra("patch_path_extra");
        }
        assertEquals(patch.getAbsolutePath(), handed);
    }

    @Test
    public void aPatchOfAnotherMd5OrVersionIsNotApplied() throws Exception {
        // The config comes from the stub server's "shell" state, so the check sees the same config
        // the app downloads.
        JSONObject config = TestServer.server.state("shell").getJSONObject("configs").getJSONObject("dsmy_android_doushen_hotfix_config");
        // The served bytes are changed so the file no longer matches the config's md5; with
        // version 3.0.0 no patch file may remain.
        TestServer.server.putFile("patch-3.0.0.apk", "changed".getBytes(StandardCharsets.UTF_8));
        try {
            HotfixManager.checkHotfix(config.toJSONString(), "3.0.0");
            assertFalse(patch().exists());
            // Version 2.9.0 does not match the config's version, so no service with
            // patch_path_extra may be started.
            HotfixManager.checkHotfix(config.toJSONString(), "2.9.0");
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                assertFalse(service.hasExtra("patch_path_extra"));
            }
        } finally {
            // Restores the patch bytes that the other test expects, even when an assertion above
            // fails.
            TestServer.server.putFile("patch-3.0.0.apk", "meiyu 3.0.0 patch 1".getBytes(StandardCharsets.UTF_8));
        }
    }
}
