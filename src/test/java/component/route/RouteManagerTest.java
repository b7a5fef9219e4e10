/*
 * Checks that route initialisation records the discovered route tables in ARouter's cache
 * preferences. ARouter can then resolve a path declared in one of those tables to its implementing
 * class.
 */
package component.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteManagerTest {

    @Test
    public void theRouteTablesThatExistAreHandedToARouterWhichResolvesTheirPaths() {
        Application app = RuntimeEnvironment.getApplication();
        RouteManager.init(app, false, "dsmy", "", null);
        // The set of route-table class names stored under ROUTER_MAP in SP_AROUTER_CACHE after
        // init.
        Set<String> tables = app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE)
                .getStringSet("ROUTER_MAP", null);
        assertTrue(tables.contains("com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app"));
        assertTrue(tables.contains("com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"));

        Postcard postcard = ARouter.getInstance().build("/arouter/service/autowired");
        // completion fills in the postcard's destination from the loaded tables.
        LogisticsCenter.completion(postcard);
        assertEquals("com.alibaba.android.arouter.core.AutowiredServiceImpl", postcard.getDestination().getName());
    }
}
