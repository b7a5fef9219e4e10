/*
 * Opens the feedback page through FeedManager.jumpWeb, then launches the started
 * FeedBackServiceActivity from its intent. It checks the loaded url and the header colour. The
 * test then calls the page's bridge methods directly, checking the JavaScript answer, the new
 * page, the call intent and the finishing page each produces.
 */
package com.alvobex.feedback.web;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.alvobex.feedback.FeedBackServiceActivity;
import com.alvobex.feedback.FeedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import cn.com.alvobex.meiyu.R;
import start.AppTest;
import start.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback page opened as the Mine tab opens it, and the calls its page makes. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackPageTest extends AppTest {

    private static final String PAGE = "https://kefu.service.example/h5/serve";

    @Test
    public void thePageOpensInTheThemeColourAndAnswersItsCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedManager.getInstance().jumpWeb("t-parent", PAGE, "cn.com.alvobex.meiyu.fileprovider");
        Intent intent = next(app);
        assertEquals(FeedBackServiceActivity.class.getName(), intent.getComponent().getClassName());
        FeedBackServiceActivity page = Robolectric.buildActivity(FeedBackServiceActivity.class, intent).setup().get();
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(ContextCompat.getColor(app, R.color.color_main_theme),
                ((ColorDrawable) page.headerView.getBackground()).getColor());

        // An inner Bridge bound to this page, called directly as the page's script would call it.
        BaseWebActivity.Bridge bridge = page.new Bridge();
        bridge.getUserInfo("3", "onUser");
        // The answer is evaluated asynchronously, so the test waits until some JavaScript has run.
        TestServer.await(() -> shadowOf(page.webView).getLastEvaluatedJavascript() != null);
        // The named callback receives the request id and a JSON string whose token is the one
        // passed to jumpWeb.
        assertEquals("onUser(\"3\",\"{\\\"token\\\":\\\"t-parent\\\"}\")", shadowOf(page.webView).getLastEvaluatedJavascript());

        bridge.pushWebView(PAGE + "/ticket");
        assertEquals(PAGE + "/ticket", next(app).getStringExtra("url"));

        // With CALL_PHONE granted, the bridge's intent is expected to be ACTION_CALL on a tel uri.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.cellphone("4000000000");
        Intent call = next(app);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        bridge.finishCurrentPage();
        // Finishing may be posted, so the test waits for it before asserting.
        TestServer.await(page::isFinishing);
        assertTrue(page.isFinishing());
    }
}
