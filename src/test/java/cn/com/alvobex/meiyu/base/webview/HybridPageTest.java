/*
 * Opens the hybrid page through its route and drives it from both sides. App events come from the
 * event bus. Page calls are JSON messages posted to the script bridge the web view registers under
 * AgentWebView.JS_NAME, carrying module, action, optional sync, callbackId, callback and params.
 * Answers are read back as the shadow's last evaluated JavaScript. Uploads and downloads go to the
 * test server, and work that finishes on other threads is awaited.
 */
package cn.com.alvobex.meiyu.base.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alvobex.payment.cashier.presentation.view.activity.PayActivity;

import business.interfaces.BusinessTransfer;
import business.mine.presentation.view.activity.DevelopHybridActivity;
import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.base.businessimpl.MagicSpaceBusinessImpl;
import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import service.web.system.AgentWebView;
import start.AppTest;
import start.TestServer;
import uniform.custom.widget.CustomHeaderView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hybrid page (/webview/hybrid) as a page link or the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class HybridPageTest extends AppTest {

    private static final String PAGE = "https://h5.example/course/renew";

    @Test
    public void theHybridPageShowsItsExtrasReloadsAfterALoginAnswersPaymentsAndRoutesItsLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // head_color is given with its '#' here, unlike the debug form's colour at the end.
        ARouter.getInstance().build("/webview/hybrid").withString("url", PAGE).withString("title", "续课")
                .withString("head_color", "#3366FF").navigation();
        Intent intent = next(app);
        assertEquals(CommonHybridActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CommonHybridActivity> screen = Robolectric.buildActivity(CommonHybridActivity.class, intent).setup();
        CommonHybridActivity page = screen.get();
        WebView web = page.getWebView();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        CustomHeaderView header = page.findViewById(R.id.layout_head);
        assertEquals("续课", header.tvCenterTitle.getText().toString());
        // The header's background becomes a plain ColorDrawable of the parsed colour.
        assertEquals(Color.parseColor("#3366FF"), ((ColorDrawable) header.getBackground()).getColor());

        // Moving to about:blank first means the await can only pass once event 5242880 makes the
        // page load PAGE again.
        web.loadUrl("about:blank");
        EventDispatcher.getInstance().dispatch(new Event(5242880, ""));
        TestServer.await(() -> PAGE.equals(shadowOf(web).getLastLoadedUrl()));

        List<Integer> paid = new ArrayList<>();
        EventListener payment = event -> paid.add(event.getType());
        // With eventDispatchFunction set, dispatching event 34 makes the page evaluate
        // onAppEvent(...) with "1" among its arguments. The listener on 29 shows that one event of
        // that type is dispatched along the way.
        EventDispatcher.getInstance().register(29, payment);
        page.putArg("eventDispatchFunction", "onAppEvent");
        EventDispatcher.getInstance().dispatch(new Event(34, null));
        TestServer.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("onAppEvent("));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"1\""));
        assertEquals(1, paid.size());
        // The dispatcher outlives the test, so the listener is removed to keep it out of later
        // tests.
        EventDispatcher.getInstance().unregister(29, payment);

        // The url query value is percent-encoded in the link and arrives decoded in the
        // NormalWebActivity extra.
        page.exeRoute("dsmy://com.alvobex.meiyu/view/webview/normal?url=https%3A%2F%2Fh5.example%2Fhelp&title=help", null, null);
        Intent normal = next(app);
        assertEquals(NormalWebActivity.class.getName(), normal.getComponent().getClassName());
        assertEquals("https://h5.example/help", normal.getStringExtra("url"));
        // Destroying the page takes it off the shared event bus before the next test.
        screen.pause().stop().destroy();
    }

    @Test
    public void theMagicSpaceOpensInTheLandscapePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BusinessTransfer.$().getMagicSpaceBusiness().jumpMagicSpacePage();
        Intent intent = next(app);
        assertEquals(HorizontalNormalWebActivity.class.getName(), intent.getComponent().getClassName());
        HorizontalNormalWebActivity page = Robolectric.buildActivity(HorizontalNormalWebActivity.class, intent).setup().get();
        // The magic space business starts the landscape web page, which loads MAGIC_SPACE_URL.
        assertEquals(MagicSpaceBusinessImpl.MAGIC_SPACE_URL, shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    /** The page's order goes to the cashier; paid there, the page hears "1". */
    @Test
    public void anOrderOfThePageIsPaidAtTheCashierAndThePageHearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/webview/hybrid").withString("url", PAGE).navigation();
        ActivityController<CommonHybridActivity> screen = Robolectric.buildActivity(CommonHybridActivity.class, next(app)).setup();
        CommonHybridActivity page = screen.get();
        page.putArg("eventDispatchFunction", "onAppEvent");
        // The orderPay call starts the cashier, which shows order_price as its price text.
        post(page, "{\"module\":\"OrderBusiness\",\"action\":\"orderPay\",\"sync\":false,\"params\":"
                + "{\"order_no\":\"MY202400001\",\"third_order_no\":\"C202400001\",\"app_id\":\"meiyu\","
                + "\"product_name\":\"少儿美术·秋季班\",\"order_price\":\"199.00\"}}");
        Intent intent = next(app);
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("199.00", ((TextView) cashier.findViewById(R.id.tv_price)).getText().toString());

        // The status set here is the one the next payment task reports. With it, a click on the
        // pay row finishes the cashier, and the page then gets onAppEvent("webviewPayResult","1").
        PayTask.setNextResultStatus("9000");
        cashier.findViewById(R.id.ll_pay).performClick();
        TestServer.await(cashier::isFinishing);
        TestServer.await(() -> String.valueOf(shadowOf(page.getWebView()).getLastEvaluatedJavascript())
                .equals("javascript:onAppEvent(\"webviewPayResult\",\"1\");"));
        screen.pause().stop().destroy();
    }

    /** A call of the page, as its script makes it through window.AgentWeb. */
    private static void post(CommonHybridActivity page, String message) throws Exception {
        // The test calls the same object the page's script would call. setAccessible lets the call
        // through even if the bridge's class is not public.
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface(AgentWebView.JS_NAME);
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, message);
    }

    private static CommonHybridActivity open(Application app) throws Exception {
        ARouter.getInstance().build("/webview/hybrid").withString("url", PAGE).navigation();
        return Robolectric.buildActivity(CommonHybridActivity.class, next(app)).setup().get();
    }

    /** Two pictures picked in turn on the page, each cropped, uploaded and its URL answered. */
    @Test
    public void thePagePicksTwoPicturesInTurnAndHearsEachUploadedAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonHybridActivity page = open(app);
        // Permissions are granted up front so the picker starts without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), "poster.png");
        // An 80 by 60 PNG in the cache dir stands as the file the picker returns. The call asks
        // for a 40 by 30 crop.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> answers = new ArrayList<>();
        for (String id : new String[]{"1", "2"}) {
            post(page, "{\"module\":\"CustomPoster\",\"action\":\"selectPicture\",\"callbackId\":\"" + id
                    + "\",\"callback\":\"onPicture\",\"params\":{\"width\":40,\"height\":30}}");
            // Idling runs the posted work that starts the picker, so
            // getNextStartedActivityForResult has something to return.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
            shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // Each answer must name its own callbackId and carry an address on the test server, so
            // the upload really went there.
            TestServer.await(() -> String.valueOf(shadowOf(page.getWebView()).getLastEvaluatedJavascript())
                    .startsWith("javascript:onPicture(\"" + id + "\",\"" + TestServer.server.url()));
            answers.add(shadowOf(page.getWebView()).getLastEvaluatedJavascript());
        }
        // Splitting javascript:onPicture("1","<url>") on commas leaves the address part at index
        // 1. The two picks must get different addresses, so the second one did not reuse the first
        // upload.
        assertNotEquals(answers.get(0).split(",")[1], answers.get(1).split(",")[1]);
    }

    /** The page's picture saved to the gallery. */
    @Test
    public void thePageSavesAPictureToTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonHybridActivity page = open(app);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = TestServer.server.putFile("poster.png", png.toByteArray());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The stream is registered for the first gallery entry's URI, so the save's write lands in
        // this buffer.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        post(page, "{\"module\":\"CustomPoster\",\"action\":\"savePicture\",\"params\":{\"imgUrl\":\"" + url + "\"}}");
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The buffer's first byte is checked, so bytes must actually have reached the gallery, not
        // just the success toast.
        assertEquals((byte) 0xFF, gallery.toByteArray()[0]);
        // Waits until no thread is inside CommonHybridActivity code, so the save's worker has
        // ended before the next test starts.
        TestServer.await(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.toString(stack).contains(CommonHybridActivity.class.getName())));
    }

    /** A bridge's answer to a call that is not sync reaches the page once, not overwritten by "". */
    @Test
    public void aCallThatIsNotSyncIsAnsweredOnce() throws Exception {
        CommonHybridActivity page = open(RuntimeEnvironment.getApplication());
        // The message has no sync field. The evaluated answer must be onHeight("9", height)
        // exactly, and it must not be replaced afterwards by an empty answer.
        post(page, "{\"module\":\"Device\",\"action\":\"getStatusBarHeight\",\"callbackId\":\"9\",\"callback\":\"onHeight\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onHeight(\"9\",\"" + page.getStatusBarHeight() + "\");",
                shadowOf(page.getWebView()).getLastEvaluatedJavascript());
    }

    /** The debug form's own colour ("FFFFFF", without '#') colours the hybrid page it opens. */
    @Test
    public void theDebugFormOpensTheHybridPageInItsColour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevelopHybridActivity form = Robolectric.buildActivity(DevelopHybridActivity.class).setup().get();
        ((EditText) form.findViewById(business.mine.R.id.et_needLogin)).setText("0");
        form.findViewById(business.mine.R.id.go).performClick();
        CommonHybridActivity page = Robolectric.buildActivity(CommonHybridActivity.class, next(app)).setup().get();
        CustomHeaderView header = page.findViewById(R.id.layout_head);
        assertEquals(Color.WHITE, ((ColorDrawable) header.getBackground()).getColor());
    }
}
