/*
 * Checks what the app's own start-up leaves behind in the test process. It finds the registered
 * implementations through the service, business and component registries. It waits for the
 * background work that sets the market channel and downloads config from the test server. It also
 * listens on the event bus while an activity starts and stops.
 */
package cn.com.alvobex.meiyu;

import android.app.Activity;

import business.interfaces.BusinessTransfer;

import cn.com.alvobex.meiyu.base.businessimpl.HotfixBusinessImpl;
import cn.com.alvobex.meiyu.base.businessimpl.LiveBusinessImpl;
import cn.com.alvobex.meiyu.base.businessimpl.UpdateManagerImpl;
import cn.com.alvobex.meiyu.base.componentimpl.ActivityLifeCycleImpl;
import cn.com.alvobex.meiyu.base.serviceimpl.BaseApiImpl;
import cn.com.alvobex.meiyu.base.serviceimpl.ConfigImpl;
import cn.com.alvobex.meiyu.base.serviceimpl.NetImpl;
import cn.com.alvobex.meiyu.base.serviceimpl.PassportImpl;
import cn.com.alvobex.meiyu.base.serviceimpl.RouterImpl;
import cn.com.alvobex.meiyu.base.serviceimpl.ThrowingScreenImpl;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.interfaces.ComponentManager;
import component.toolkit.helper.MarketChannelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import service.inter.ServiceLocator;
import service.interfaces.ServiceTransfer;
import service.web.constants.UAConstants;
import start.AppTest;
import start.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Process start: the manifest's Tinker shell creates DsjyTinkerApp, whose start-up runs. */
@RunWith(RobolectricTestRunner.class)
public class DsjyTinkerAppTest extends AppTest {

    @Test
    public void startRegistersTheImplementationsDownloadsConfigAndReportsForeground() throws Exception {
        // The application object the runner built must be a ZwwlDsmyApp, so every check below
        // depends on that class's start-up.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZwwlDsmyApp);
        // Each lookup returns whatever class start-up registered for that slot. A failed
        // instanceof means a registration was skipped or a different class was put in.
        assertTrue(ServiceTransfer.$().getBaseApi() instanceof BaseApiImpl);
        assertTrue(ServiceTransfer.$().getRouter() instanceof RouterImpl);
        assertTrue(ServiceTransfer.$().getPassport() instanceof PassportImpl);
        assertTrue(ServiceLocator.getInstance().getConfigService() instanceof ConfigImpl);
        assertTrue(ServiceLocator.getInstance().getNetService() instanceof NetImpl);
        assertTrue(ServiceLocator.getInstance().getThrowScreenService() instanceof ThrowingScreenImpl);
        assertTrue(BusinessTransfer.$().getUpdate() instanceof UpdateManagerImpl);
        assertTrue(BusinessTransfer.$().getHotfixService() instanceof HotfixBusinessImpl);
        assertTrue(BusinessTransfer.$().getLiveBusiness() instanceof LiveBusinessImpl);
        assertTrue(ComponentManager.getInstance().getActivityLifeCycle("activityLifeCycle") instanceof ActivityLifeCycleImpl);

        // The background thread sets the market channel (no channel in the package: "online");
        // the config download keeps every id the server answers.
        TestServer.await(() -> "online".equals(MarketChannelHelper.getInstance(RuntimeEnvironment.getApplication()).getChannelID()));
        // The download finishes on another thread, so the test waits for the condition instead of
        // reading the config at once. A config still null here means no answer for this id was
        // kept.
        TestServer.await(() -> ServiceLocator.getInstance().getConfigService().getConfig("dsmy_base_config") != null);
        // The same worker sets the web views' User-Agent parts first.
        assertEquals("UA -LiveCore- demo_phone_android", UAConstants.getInstance().appendTo("UA"));

        // Front / back: the first started activity sends 5, the last stopped one 1002.
        final List<Integer> events = new ArrayList<>();
        // One listener serves both event types, so the list keeps the order in which the two kinds
        // arrive.
        EventListener listener = event -> events.add(event.getType());
        EventDispatcher.getInstance().addEventListener(5, listener);
        EventDispatcher.getInstance().addEventListener(1002, listener);
        // setup() takes the activity through create, start and resume, making it the first started
        // activity. pause().stop() then makes it the last stopped one.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        // Only the first and last entries are checked, so other 5 or 1002 events recorded in
        // between do not fail the test.
        assertEquals(5, (int) events.get(0));
        assertEquals(1002, (int) events.get(events.size() - 1));
    }
}
