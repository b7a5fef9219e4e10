/*
 * Starts a stub server from stubs/data and points the server property at it. It then downloads two
 * config names through XpageConfigManager and reads them back through the IConfigService that
 * ServiceLocator builds from a registered class name. The success callback is expected even though
 * one name has no config, and that name then reads as null. The props settings come from a "props"
 * SharedPreferences file. The finally block stops the server and clears the property, so later
 * tests see neither.
 */
package service.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alvobex.xpageconfigservice.XpageConfigManager;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigServiceTest {

    @Test
    public void theConfigServiceAnswersTheDownloadedConfigAndThePropsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.fromFolder(Paths.get("stubs/data")).start(0);
        System.setProperty("meiyu.server", server.url());
        try {
            // The class is registered before getConfigService is called below.
            ServiceLocator.getInstance().putClassName("configService", "cn.com.alvobex.meiyu.base.serviceimpl.ConfigImpl");
            XpageConfigManager.INSTANCE.init(app, false, "", "", "", "https://xpage.example/");
            final AtomicReference<String> done = new AtomicReference<>();
            XpageConfigManager.INSTANCE.download("dsmy_base_config,no_such_config",
                    () -> { done.set("ok"); return Unit.INSTANCE; }, () -> { done.set("failed"); return Unit.INSTANCE; });
            // Download callbacks reach the main looper, which Robolectric runs only when idled. Up
            // to 500 rounds with 10 ms sleeps give the download about 5 s; if no callback runs in
            // that time, done stays null and the assertion fails.
            for (int i = 0; i < 500 && done.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("ok", done.get());

            IConfigService config = ServiceLocator.getInstance().getConfigService();
            assertTrue(config.getConfig("dsmy_base_config").contains("hide_live_tv_play"));
            // The unknown name is part of the same download, yet it yields null rather than
            // failing the whole download.
            assertNull(config.getConfig("no_such_config"));

            // commit() writes synchronously, so the reads below already see both values.
            app.getSharedPreferences("props", Context.MODE_PRIVATE).edit()
                    .putString("app_ver", "2.0.0").putInt("is_force", 1).commit();
            assertEquals("2.0.0", config.getApp_ver(app));
            assertEquals(1, config.getIs_force(app));
            // is_enable and md5 were never written, so the expected 0 and "" are what the service
            // answers for absent keys.
            assertEquals(0, config.getIs_enable(app));
            assertEquals("", config.getMd5(app));
        } finally {
            server.stop();
            System.clearProperty("meiyu.server");
        }
    }
}
