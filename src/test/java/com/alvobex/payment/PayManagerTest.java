/*
 * Calls PaymentSdk.pay directly from a bare host activity and records each callback in a
 * PayTestSupport.Heard, whose results list keeps the order in which callbacks arrive. Channel 1
 * pays through Alipay's PayTask, and the test chooses its next result status; channel 2 pays
 * through WeChat, which is absent here. setUp starts the stub server and the SDK, and tearDown
 * stops the server.
 */
package com.alvobex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** Direct payment (PaymentSdk.pay, PayManager): Alipay's answer mapped, WeChat missing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayManagerTest {
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = PayTestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Alipay's resultStatus: 9000 paid, 6001 cancelled (the stand-in's unpaid answer), else failed. */
    @Test
    public void alipayResultIsMappedToTheCallback() throws Exception {
        PayTestSupport.Heard heard = new PayTestSupport.Heard();
        PaymentSdk.pay(host, "1", "app_id=1&out_trade_no=MY1", heard);
        // Every pay is followed by a wait for its callback, because Alipay answers on another
        // thread; waitFor idles the main looper up to 500 times with 20 ms sleeps between tries.
        PayTestSupport.waitFor(() -> heard.results.size() == 1);
        // No status was set for the first call, so it came back as cancel; 9000 then gives success
        // and 4000 failure.
        PayTask.setNextResultStatus("9000");
        PaymentSdk.pay(host, "1", "app_id=1&out_trade_no=MY1", heard);
        PayTestSupport.waitFor(() -> heard.results.size() == 2);
        PayTask.setNextResultStatus("4000");
        PaymentSdk.pay(host, "1", "app_id=1&out_trade_no=MY1", heard);
        PayTestSupport.waitFor(() -> heard.results.size() == 3);
        // no request data: a failure, not silence
        PaymentSdk.pay(host, "1", null, heard);
        PayTestSupport.waitFor(() -> heard.results.size() == 4);
        // That makes the order cancel, success, failure, plus one more failure for the null
        // request data.
        assertEquals(Arrays.asList("cancel", "success", "failure", "failure"), heard.results);
    }

    /** A WeChat payment that cannot start (no WeChat, no request data) fails to its caller, which then waits no more. */
    @Test
    public void weChatPaymentWithoutWeChatSaysSoAndFailsToItsCaller() {
        PayTestSupport.Heard heard = new PayTestSupport.Heard();
        PaymentSdk.pay(host, "2", "{\"appid\":\"wx1\",\"partnerid\":\"1\",\"prepayid\":\"wx2\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"S\"}", heard);
        // The WeChat failure is posted to the main looper, so the looper is idled once before the
        // toast and the result are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您未安装最新版本微信"));
        assertEquals(Arrays.asList("failure"), heard.results);
        // Empty request data fails at once: the list is checked with no idling.
        PaymentSdk.pay(host, "2", "", heard);
        assertEquals(Arrays.asList("failure", "failure"), heard.results);
        // a later answer of WeChat is not this caller's
        PayResp resp = new PayResp();
        // errCode -2 is WeChat's cancel code; both payments have already failed, so this late
        // answer leaves the list unchanged.
        resp.errCode = -2;
        PaymentSdk.handleWxResponse(resp);
        assertEquals(Arrays.asList("failure", "failure"), heard.results);
    }
}
