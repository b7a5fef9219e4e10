/*
 * Checks the web view client's URL filter. Hosts of the fixed whitelist and the host of the stored
 * course URL load normally. Any other address is overridden, and the web view is sent to the H5
 * home page instead.
 */
package service.extension.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import service.interfaces.ServiceTransfer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhitelistWebViewClientTest {

    @Test
    public void onlyTheFixedAndConfiguredHostsNavigateOthersLoadTheH5Home() {
        App.getInstance().app = RuntimeEnvironment.getApplication();
        // Registers the base API implementation and stores the course URL whose host joins the
        // allowed set.
        ServiceTransfer.$().setImplClassName("baseApi", "cn.com.alvobex.meiyu.base.serviceimpl.BaseApiImpl");
        SPUtils.getInstance("sp_course_config").put("course_url", "https://course.example/app/list");
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        WhitelistWebViewClient client = new WhitelistWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(web, "https://whitelist.example/app/detail"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://dev.whitelist.example/x"));
        // Only the host of the stored course URL matters, so a different path on that host is
        // allowed.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://course.example/other"));
        // Allowed URLs return false and make the client load nothing itself.
        assertNull(shadowOf(web).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/"));
        assertEquals("https://h5.service.example/nameiyu/", shadowOf(web).getLastLoadedUrl());
        // A non-http scheme is overridden too.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));
    }
}
