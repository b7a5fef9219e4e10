/*
 * Calls FeedManager.jumpWeb twice with incomplete arguments. The first call has an empty url and
 * must toast an error yet still store the token in zwwl_sp_common_config. The second has an empty
 * token and authority and must start no activity.
 */
package com.alvobex.feedback;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedManagerTest {

    @Test
    public void jumpWebRefusesAPageWithoutUrlOrAuthority() {
        // FeedManager's toast and preferences reach the application through this singleton.
        App.getInstance().app = org.robolectric.RuntimeEnvironment.getApplication();
        FeedManager.getInstance().jumpWeb("t-parent", "", "cn.com.alvobex.meiyu.fileprovider");
        // The toast is posted, so the looper runs before the toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("URL或认证参数错误", ShadowToast.getTextOfLatestToast());
        // The token is saved even though the page is refused.
        assertEquals("t-parent", SPUtils.getInstance("zwwl_sp_common_config").getString("token"));
        FeedManager.getInstance().jumpWeb("", "https://kefu.service.example/h5/serve", "");
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
