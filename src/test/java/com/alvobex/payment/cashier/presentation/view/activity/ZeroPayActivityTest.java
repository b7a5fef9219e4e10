/*
 * Checks ZeroPayActivity's back handling while a payment answer is pending. At first, back only
 * toasts the loading text and the page stays open. Once a failed WeChat answer (errCode -1) is
 * given to the PaymentPresenter singleton, the prompt shows the fail text and back closes the
 * page.
 */
package com.alvobex.payment.cashier.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.alvobex.payment.PayTestSupport;
import com.alvobex.payment.R;
import com.alvobex.payment.cashier.presentation.presenter.PaymentPresenter;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The zero-price page: back is refused while it waits, a failure is shown and lets the user go. */
@RunWith(RobolectricTestRunner.class)
public class ZeroPayActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = PayTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void backWaitsForTheResult() {
        ZeroPayActivity page = Robolectric.buildActivity(ZeroPayActivity.class).setup().get();
        page.onBackPressed();
        assertEquals(page.getString(R.string.str_order_pay_loading), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        PayResp resp = new PayResp();
        resp.errCode = -1;
        // The answer goes to the presenter, not to the page, so the prompt change also shows that
        // the page is driven through the presenter.
        PaymentPresenter.getInstance().onPayResponse(resp);
        assertEquals(page.getString(R.string.str_pay_fail),
                ((TextView) page.findViewById(R.id.zero_pay_prompt_tv)).getText().toString());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
