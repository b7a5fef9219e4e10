package cn.com.alvobex.meiyu.splash.presentation.helper;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import business.interfaces.BusinessTransfer;

import cn.com.alvobex.meiyu.splash.presentation.view.dialog.StartupDialogManager;

import com.alvobex.xpageconfigservice.XPageConfig;
import com.alvobex.xpageconfigservice.XpageConfigManager;

import component.event.Event;
import component.event.EventDispatcher;
import component.interfaces.ComponentManager;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import service.inter.ServiceLocator;
import stubserver.StubServer;
import uniform.custom.activity.ActivityStack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3, the background-return ad: when the app comes back (event 5) after at least
 * backgroundSeconds in the background (event 1002), the ad of the downloaded config shows over
 * the top activity; back sooner, nothing; going to the background dismisses it. The services are
 * registered as DsjyTinkerApp registers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdHelperTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.fromFolder(Paths.get("stubs/data")).start(0);
        server.state("shell").getJSONObject("configs").getJSONObject("dsmy_android_doushen_splash_config_new")
                .getJSONArray("detail").getJSONObject(0).put("backgroundSeconds", 1);
        System.setProperty(StubServer.SETTING, server.url());
        Application app = RuntimeEnvironment.getApplication();
        App.getInstance().app = app;
        MarketChannelHelper.getInstance(app).setChannelId("online");
        ServiceLocator.getInstance().putClassName("configService", "cn.com.alvobex.meiyu.base.serviceimpl.ConfigImpl");
        BusinessTransfer.$().setImpl("VideoBusiness", "cn.com.alvobex.meiyu.base.businessimpl.LiveBusinessImpl");
        ComponentManager.getInstance().register("activityLifeCycle", "cn.com.alvobex.meiyu.base.componentimpl.ActivityLifeCycleImpl");
        XpageConfigManager.INSTANCE.init(app, false, "", "https://mobile.example/api/", "", "https://mobile.example/api/");
        XpageConfigManager.INSTANCE.download("dsmy_android_doushen_splash_config_new", () -> null, () -> null);
        long end = System.currentTimeMillis() + 10000;
        while (XPageConfig.INSTANCE.getConfig("dsmy_android_doushen_splash_config_new") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(StubServer.SETTING);
    }

    @Test
    public void adShowsOverTheTopActivityAfterBackgroundSeconds() throws Exception {
        Activity top = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActivityStack.getInstance().push(top);
        AdHelper.INSTANCE.register();

        EventDispatcher.getInstance().dispatch(new Event<>(1002, ""));
        EventDispatcher.getInstance().dispatch(new Event<>(5, ""));
        shadowOf(top.getMainLooper()).idle();
        assertFalse(StartupDialogManager.instance.isShowing());

        EventDispatcher.getInstance().dispatch(new Event<>(1002, ""));
        Thread.sleep(1100);
        EventDispatcher.getInstance().dispatch(new Event<>(5, ""));
        shadowOf(top.getMainLooper()).idle();
        assertTrue(StartupDialogManager.instance.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        EventDispatcher.getInstance().dispatch(new Event<>(1002, ""));
        assertFalse(StartupDialogManager.instance.isShowing());
    }
}
