/*
 * Builds a fresh WXPayEntryActivity for each simulated reply and hands it a PayResp. The
 * key_is_wallet_sdk flag in sp_pay_config picks the route the reply takes. Each test gets its own
 * stub server from PayTestSupport, started before the test and stopped after it.
 */
package cn.com.alvobex.meiyu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alvobex.payment.PayTestSupport;
import com.alvobex.payment.PaymentSdk;
import com.alvobex.payment.cashier.presentation.view.activity.PayActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.toolkit.utils.SPUtils;
import stubserver.StubServer;

/** WeChat's answer: through the entry activity to the cashier, or to the web page as event 34/35. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so no server outlives its test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = PayTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Plays WeChat's part: the SDK hands the entry activity the pay response. */
    private static void answer(int errCode) {
        // A new entry activity per answer, as WeChat launches one for each result.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
    }

    @Test
    public void paidAnswerClosesTheCashierAndTellsTheHost() {
        PayTestSupport.Heard heard = new PayTestSupport.Heard();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // True sends the reply to the open cashier rather than to events.
        SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk", true);
        // Opening the pay page starts PayActivity from the host. Its intent is taken and launched
        // so the cashier is live when the answer arrives.
        PaymentSdk.openPayPage(host, "199.00", "少儿美术·秋季班", "MY202400001", "meiyu", "C202400001", "",
                new String[]{"2"}, heard);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        answer(0);
        assertTrue(cashier.isFinishing());
        // Exactly one result, success, for errCode 0.
        assertEquals(Collections.singletonList("success"), heard.results);
    }

    @Test
    public void answerOutsideTheSdkReachesThePageAsAnEvent() {
        List<Integer> events = new ArrayList<>();
        EventListener listener = event -> events.add(event.getCode());
        // One listener for both codes, so the list records the events in the order they arrive.
        EventDispatcher.getInstance().register(34, listener);
        EventDispatcher.getInstance().register(35, listener);
        // False routes the reply to EventDispatcher instead of the cashier.
        SPUtils.getInstance("sp_pay_config").putBoolean("key_is_wallet_sdk", false);
        answer(0);
        answer(-2);
        // Idling the main looper runs any posted delivery before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // errCode 0 gave event 34 and -2 gave event 35, in that order.
        assertEquals(java.util.Arrays.asList(34, 35), events);
    }
}
