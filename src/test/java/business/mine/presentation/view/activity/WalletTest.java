/*
 * Covers the wallet pages of parent 10001, whose seeded balance is 50.00. The tests load the
 * account screen and reload it on event 27, check the recharge form and pay through the payment
 * SDK, and page through transactions with pull gestures. Test data is changed directly in the stub
 * server's "mine" state (balances, orders), and addTwenty turns orders into paid transactions
 * through MineApi.
 */
package business.mine.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import business.mine.MineTestEnv;
import business.mine.R;
import component.event.EventDispatcher;
import component.toolkit.utils.SPUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.MineApi;
import stubserver.StubServer;

/** My account, recharge through the payment SDK, transaction details (parent 10001, balance 50.00). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = MineTestEnv.start();
        MineTestEnv.loggedIn();
    }

    @After
    public void tearDown() {
        MineTestEnv.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Toasts after a server answer appear later, so this waits until the latest one matches.
     */
    private static void toast(String expected) throws InterruptedException {
        MineTestEnv.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountShowsTheBalanceReloadsOnEvent27AndOpensItsPages() throws Exception {
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The balance is shown as "¥ " followed by the server's two-decimal string.
        MineTestEnv.waitFor(() -> "¥ 50.00".equals(text(account, R.id.tv_my_balance_value)));

        // Only the server value changes here, so the new balance can show only if event 27 makes
        // the screen fetch again.
        MineTestEnv.server.state("mine").getJSONObject("balances").put("10001", "80.00");
        EventDispatcher.getInstance().dispatch(new component.event.Event(27, null));
        MineTestEnv.waitFor(() -> "¥ 80.00".equals(text(account, R.id.tv_my_balance_value)));

        account.findViewById(R.id.layout_recharge).performClick();
        // Taken from MineTestEnv, which waits for ARouter's worker thread to start the page.
        assertEquals(RechargeActivity.class.getName(), MineTestEnv.nextStarted().getComponent().getClassName());
        account.findViewById(R.id.layout_transaction_details).performClick();
        assertEquals(TransactionDetailsActivity.class.getName(), MineTestEnv.nextStarted().getComponent().getClassName());
    }

    /** The Kotlin duplicate of the account screen runs through its own ViewModel chain. */
    @Test
    public void theKotlinAccountScreenShowsTheBalanceToo() throws Exception {
        business.mine.acount.activity.AccountActivity account =
                Robolectric.buildActivity(business.mine.acount.activity.AccountActivity.class).setup().get();
        MineTestEnv.waitFor(() -> "¥ 50.00".equals(text(account, R.id.tv_my_balance_value)));
        MineTestEnv.server.state("mine").getJSONObject("balances").put("10001", "80.00");
        EventDispatcher.getInstance().dispatch(new component.event.Event(27, null));
        MineTestEnv.waitFor(() -> "¥ 80.00".equals(text(account, R.id.tv_my_balance_value)));
    }

    @Test
    public void rechargeChecksTheAmountThenPaysTheOrderThroughTheSdk() throws Exception {
        List<Object> balanceChanged = new ArrayList<>();
        EventDispatcher.getInstance().register(27, e -> balanceChanged.add(e));
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        MineTestEnv.waitFor(() -> "¥ 50.00".equals(text(recharge, R.id.tv_my_balance_value)));
        View pay = recharge.findViewById(R.id.tv_go_pay);
        EditText amount = recharge.findViewById(R.id.edt_money);

        // The checks come in this order: a client for the chosen payment is installed, then an
        // amount is given, then it is not 0. Each failure ends the press with its toast.
        pay.performClick();                     // WeChat, the default, is not installed here
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        recharge.findViewById(R.id.layout_ali).performClick();
        pay.performClick();
        assertEquals("请安装支付宝客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Adding a package under this name is enough for the installed check to pass.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        pay.performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        pay.performClick();
        assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
        // No order reaches the server while any check fails.
        assertTrue(orders().isEmpty());

        amount.setText("20");
        pay.performClick();                     // the stand-in Alipay answers unpaid
        toast("取消支付");
        // The typed "20" is stored on the order as "20.00", and an unpaid order stays pending.
        JSONObject orders = orders();
        assertEquals(1, orders.size());
        JSONObject order = orders.getJSONObject(orders.keySet().iterator().next());
        assertEquals("20.00", order.getString("amount"));
        assertEquals("1", order.getString("channel"));
        assertEquals("pending", order.getString("status"));
        // true is passed as the default so that a missing key would fail the check. The flag must
        // be present and false.
        assertFalse(SPUtils.getInstance("sp_pay_config").getBoolean("key_is_wallet_sdk", true));
        // No event 27 fires while the payment is unpaid.
        assertTrue(balanceChanged.isEmpty());

        // With the next result status set to "9000", this press must toast success and fire event
        // 27 once.
        PayTask.setNextResultStatus("9000");    // the test plays the paying user
        pay.performClick();
        toast("充值成功");
        assertEquals(1, balanceChanged.size());
        // Every press that passes the checks creates its own order, so the unpaid one and this one
        // make two.
        assertEquals(2, orders().size());
        assertFalse(SPUtils.getInstance("sp_pay_config").getBoolean("key_is_wallet_sdk", true));
    }

    private static JSONObject orders() {
        return MineTestEnv.server.state("mine").getJSONObject("orders");
    }

    /** Pulls the list down at its top (refresh) or up at its end (load more) by a full trigger distance. */
    private static void drag(View layout, boolean down) {
        ((ViewGroup) layout).getChildAt(0).scrollBy(0, down ? -100000 : 100000);
        // Starts halfway down and moves 200 dp. For example, with density 2 and height 800 the
        // drag goes from 400 to 800 when pulling down and from 400 to 0 when pulling up.
        float from = layout.getHeight() / 2f;
        float to = from + (down ? 1 : -1) * 200 * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // A press, two moves and a release make one full gesture, 10 ms apart, which the layout
        // reads as a pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (from + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void transactionsPageByTenAndKeepThePageAfterAnEmptyOrFailedOne() throws Exception {
        // visible() gives the layout a real size, which drag needs because it uses getHeight.
        TransactionDetailsActivity details = Robolectric.buildActivity(TransactionDetailsActivity.class).setup().visible().get();
        RecyclerView list = details.findViewById(R.id.rl_transaction_details);
        View swipe = details.findViewById(R.id.swipeToLoadLayoutContent);
        // The first page holds the three seeded transactions.
        MineTestEnv.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The balance comes by its own request, which may answer after the list's.
        MineTestEnv.waitFor(() -> "¥ 50.00".equals(text(details, R.id.tv_my_balance_value)));

        // Page 2 comes back empty and the page number must stay put. After twenty more are added,
        // the next pull asks page 2 again and gets ten, making 3 + 10 = 13.
        drag(swipe, false);                     // page 2 is empty
        toast("我是有底线的...");
        addTwenty();                            // page 2 = the next ten, page 3 = the seeded three
        drag(swipe, false);                     // page 2 again, not 3
        MineTestEnv.waitFor(() -> list.getAdapter().getItemCount() == 13);

        MineTestEnv.stop();
        ShadowToast.reset();
        // With the server stopped, page 3 fails and ends with a toast.
        drag(swipe, false);                     // page 3 fails: no server
        MineTestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The new server starts from the seeded files and remembers nothing. The app is pointed at
        // its address, the login token is issued again and twenty more transactions are added.
        MineTestEnv.server = StubServer.fromFolder(Paths.get("stubs/data")).start(0);
        System.setProperty(StubServer.SETTING, MineTestEnv.server.url());
        MineTestEnv.loggedIn();
        addTwenty();
        drag(swipe, false);                     // page 3 asked again, not 4
        // The retried page 3 of 3 + 20 transactions holds the last three, so the list grows from
        // 13 to 16.
        MineTestEnv.waitFor(() -> list.getAdapter().getItemCount() == 16);

        drag(swipe, true);                      // refresh = page 1 replaces the list
        // A refresh asks page 1 again and replaces the list with its ten rows.
        MineTestEnv.waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aRecycledTransactionRowKeepsNoTextOfTheRowBefore() {
        business.mine.data.model.TransactionEntity paid = new business.mine.data.model.TransactionEntity();
        paid.setTitle("充值");
        paid.setCash("+30.00");
        paid.setNumber("R1");
        paid.setCreated_at("2026-11-02 10:15:00");
        business.mine.data.model.TransactionEntity bare = new business.mine.data.model.TransactionEntity();
        bare.setTitle("购买课程");
        business.mine.presentation.view.adapter.TransactionDetailsAdapter adapter =
                new business.mine.presentation.view.adapter.TransactionDetailsAdapter(new ArrayList<>(java.util.Arrays.asList(paid, bare)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.chad.library.adapter.base.viewholder.BaseViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        // Binding the second entity over the first must blank every field it lacks instead of
        // keeping the first row's text.
        adapter.onBindViewHolder(row, 1);       // the row scrolled onto a transaction without cash, number or time
        assertEquals("购买课程", ((TextView) row.getView(R.id.tv_transaction_type)).getText().toString());
        assertEquals("", ((TextView) row.getView(R.id.tv_transaction_money)).getText().toString());
        assertEquals("", ((TextView) row.getView(R.id.tv_order_number_value)).getText().toString());
        assertEquals("", ((TextView) row.getView(R.id.tv_order_time_value)).getText().toString());
    }

    /** Twenty more transactions of parent 10001, paid as a test pays recharge orders. */
    private static void addTwenty() {
        // The order keys T0 to T19 repeat on every call. Here it is called once per server.
        for (int i = 0; i < 20; i++) {
            JSONObject order = new JSONObject();
            order.put("uid", "10001");
            order.put("amount", "1.00");
            order.put("status", "pending");
            MineTestEnv.server.state("mine").getJSONObject("orders").put("T" + i, order);
            // Paying each order is what makes it show up among the parent's transactions.
            MineApi.pay(MineTestEnv.server, "T" + i);
        }
    }
}
