/*
 * Exercises the cashier. open asks PaymentSdk.openPayPage to start PayActivity from a bare host
 * with a fixed price and product name, then builds PayActivity from the intent it started. Paying
 * goes through ll_pay with the selected channel. Its outcome shows as a toast, as the page
 * finishing, or as an entry recorded by the shared Heard. The stub server started in setUp answers
 * the order and token requests, and a test can edit its passport state to make a token valid.
 */
package com.alvobex.payment.cashier.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.alvobex.payment.PayTestSupport;
import com.alvobex.payment.PaymentSdk;
import com.alvobex.payment.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

/** The cashier: order shown, channels offered and switched, each channel paid, the error paths. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private StubServer server;
    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty results
     * list.
     */
    private final PayTestSupport.Heard heard = new PayTestSupport.Heard();

    @Before
    public void setUp() throws Exception {
        server = PayTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The channel codes are passed to the page in the given order; the first test passes four
     * codes and expects three rows.
     */
    private PayActivity open(String orderNo, String token, String... channels) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentSdk.openPayPage(host, "199.00", "少儿美术·秋季班", orderNo, "meiyu", "C202400001", token, channels, heard);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The list is measured and laid out by hand so that RecyclerView binds its rows; without this,
     * findViewHolderForAdapterPosition would return null.
     */
    private static void clickChannel(PayActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.rv_pay_channel);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void showsTheOrderAndOffersKnownChannelsFirstSelected() {
        // The first row, Alipay, starts selected; tapping row 1 switches the label to WeChat.
        PayActivity cashier = open("MY202400001", "", "1", "9", "2", "20");
        assertEquals("199.00", text(cashier, R.id.tv_price));
        assertEquals("199.00", text(cashier, R.id.tv_pay_price));
        assertEquals("少儿美术·秋季班", text(cashier, R.id.tv_pay_product_name));
        RecyclerView list = cashier.findViewById(R.id.rv_pay_channel);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(cashier.getString(R.string.ali_pay), text(cashier, R.id.tv_pay_type));
        clickChannel(cashier, 1);
        assertEquals(cashier.getString(R.string.wx_pay), text(cashier, R.id.tv_pay_type));
    }

    /** The stand-in Alipay answers unpaid; paid only when the test sets it, then the host hears it. */
    @Test
    public void alipayUnpaidStaysThenPaidClosesTheCashier() throws Exception {
        PayActivity cashier = open("MY202400001", "", "1", "2");
        cashier.findViewById(R.id.ll_pay).performClick();
        // With no status set, the first Alipay try toasts the cancel text and keeps the page open;
        // after 9000 the page finishes and the host hears success.
        PayTestSupport.waitFor(() -> cashier.getString(R.string.str_pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cashier.isFinishing());
        PayTask.setNextResultStatus("9000");
        cashier.findViewById(R.id.ll_pay).performClick();
        PayTestSupport.waitFor(cashier::isFinishing);
        assertEquals(Collections.singletonList("success"), heard.results);
    }

    @Test
    public void installmentHandsItsPageToTheHost() throws Exception {
        // Maps token-10001 to 10001 in the stub's passport tokens, so channel 20 accepts this
        // token and hands its page URL for the order to the host as a single error entry.
        server.state("passport").getJSONObject("tokens").put("token-10001", 10001);
        PayActivity cashier = open("MY202400001", "token-10001", "20");
        cashier.findViewById(R.id.ll_pay).performClick();
        PayTestSupport.waitFor(cashier::isFinishing);
        assertEquals(1, heard.results.size());
        assertTrue(heard.results.get(0).startsWith("error https://") && heard.results.get(0).contains("order_no=MY202400001"));
    }

    /** Load errors toast the server's message; WeChat's failure and cancel toast and keep the cashier. */
    @Test
    public void errorsAreToastedAndTheCashierStays() throws Exception {
        // Order MY209999999 gets the server's order-missing message on the first channel; the
        // second channel, with an empty token, toasts the login-expired message.
        PayActivity cashier = open("MY209999999", "", "2", "20");
        cashier.findViewById(R.id.ll_pay).performClick();
        PayTestSupport.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        clickChannel(cashier, 1);
        cashier.findViewById(R.id.ll_pay).performClick();
        PayTestSupport.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // WeChat answers -1 and -2 toast the fail and cancel texts, and neither closes the page
        // nor reaches the host.
        PayResp resp = new PayResp();
        resp.errCode = -1;
        PaymentSdk.handleWxResponse(resp);
        assertEquals(cashier.getString(R.string.str_pay_fail), ShadowToast.getTextOfLatestToast());
        resp.errCode = -2;
        PaymentSdk.handleWxResponse(resp);
        assertEquals(cashier.getString(R.string.str_pay_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());
        assertTrue(heard.results.isEmpty());
    }
}
