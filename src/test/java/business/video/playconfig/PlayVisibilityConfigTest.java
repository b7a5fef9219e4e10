/*
 * Checks that PlayVisibilityConfig follows the dsmy_base_config document: the test places a value
 * on the stub server, has XpageConfigManager download it, and waits for the success callback
 * before reading the two flags. A later download of a non-JSON value sets the live flag back to
 * not hidden.
 */
package business.video.playconfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import business.video.VideoTestStart;

import com.alvobex.xpageconfigservice.XpageConfigManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppTest;
import start.TestServer;

import stubserver.StubServer;

/** The cast buttons' visibility from the downloaded base config. */
@RunWith(RobolectricTestRunner.class)
public class PlayVisibilityConfigTest extends AppTest {

    private static void download(StubServer server, Object baseConfig) throws InterruptedException {
        server.state("shell").getJSONObject("configs").put("dsmy_base_config", baseConfig);
        AtomicBoolean done = new AtomicBoolean();
        // The first lambda runs on success; the failure lambda does nothing, so a failed download
        // leaves done false and until simply times out without failing.
        XpageConfigManager.INSTANCE.download("dsmy_base_config", () -> {
            done.set(true);
            return null;
        }, () -> null);
        VideoTestStart.until(done::get);
    }

    @Test
    public void castButtonsHideAsTheBaseConfigSaysAndShowOnABadOne() throws Exception {
        VideoTestStart.started();
        com.alibaba.fastjson.JSONObject base = new com.alibaba.fastjson.JSONObject();
        base.put("hide_live_tv_play", true);
        base.put("hide_replay_tv_play", false);
        download(TestServer.server, base);
        assertTrue(PlayVisibilityConfig.INSTANCE.isLiveTvHidden());
        assertFalse(PlayVisibilityConfig.INSTANCE.isReplayTvHidden());
        download(TestServer.server, "not json");
        assertFalse(PlayVisibilityConfig.INSTANCE.isLiveTvHidden());
    }
}
