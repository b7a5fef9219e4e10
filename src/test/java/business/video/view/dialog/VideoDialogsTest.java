/*
 * Shows the live room's dialogs and the share test screen in the booted app against the stub
 * server, and checks what they display, load and record. Before each test the app's start is
 * awaited; login, until and text are short forms for VideoTestStart calls and a dialog's text
 * lookup. The coin panel and share screen need a login and the web panels do not; the share test
 * steps through the form's checks, a missing-app toast, and a share the server records.
 */
package business.video.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import business.video.R;
import business.video.VideoTestStart;
import business.video.test.ShareHoumenActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.AppTest;
import start.TestServer;


/** The live room's dialogs and the share test screen, with the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VideoDialogsTest extends AppTest {

    /**
     * The current test's application, used for resources, the package manager and started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        VideoTestStart.started();
    }

    private static void login(String token) {
        VideoTestStart.login(TestServer.server, token);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        VideoTestStart.until(done);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void magicCoinPanelShowsTheStudentsCoins() throws Exception {
        login("tok-video");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MagicCurrencyDialog(activity, "7001", "9001").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The coins load in the background, so the total is polled until it is non-empty.
        until(() -> text(dialog, R.id.tv_all_currency).length() > 0);
        assertEquals("120", text(dialog, R.id.tv_all_currency));
        assertEquals("15", text(dialog, R.id.tv_this_currency));
    }

    private static WebView webView(View view) {
        // Depth-first search of the view tree for the first WebView, or null when there is none.
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void assertMagicPanel(int width, String url, String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(url, shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals(title, text(dialog, uniform.custom.R.id.tv_center_title));
        // The window's width must equal the given dimension resource in pixels, with the panel
        // docked at the right edge.
        assertEquals(app.getResources().getDimensionPixelSize(width), dialog.getWindow().getAttributes().width);
        assertEquals(Gravity.RIGHT, dialog.getWindow().getAttributes().gravity);
    }

    @Test
    public void magicBoxAndCardShowTheirPageDockedRight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MagicBoxDialog(activity, "https://h5-live.service.example/pad/magicBox", false, false, true, "魔法盒").show();
        assertMagicPanel(R.dimen.width_magic_box, "https://h5-live.service.example/pad/magicBox", "魔法盒");
        new MagicCardDialog(activity, "https://h5-live.service.example/pad/magicCard", false, false, true, "魔法卡").show();
        assertMagicPanel(R.dimen.width_magic_card, "https://h5-live.service.example/pad/magicCard", "魔法卡");
    }

    @Test
    public void shareTestScreenChecksItsFormThenSharesTheLesson() throws Exception {
        login("");
        ARouter.getInstance().build("/share1/test").navigation(app);
        AtomicReference<Intent> started = new AtomicReference<>();
        // compareAndSet stores the next started intent while started is still null, even a null
        // one, and the loop ends once a non-null intent is held.
        until(() -> started.compareAndSet(null, shadowOf(app).getNextStartedActivity()) && started.get() != null);
        Intent intent = started.get();
        assertEquals(ShareHoumenActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ShareHoumenActivity.class, intent).setup().get();
        screen.findViewById(R.id.bt_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty token the share button stops at the login check.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login("tok-video");
        screen.findViewById(R.id.bt_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logged in but with an empty form, the course field is checked next.
        assertEquals("课程id不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_course)).setText("7001");
        ((EditText) screen.findViewById(R.id.et_lesson)).setText("9001");
        ((EditText) screen.findViewById(R.id.et_source)).setText("houmen");
        ((EditText) screen.findViewById(R.id.et_video_type)).setText("1");
        screen.findViewById(R.id.bt_share).performClick();
        // The button opens a share dialog whose own bt_share is a different view from the
        // screen's.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.bt_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the needed app installed, the share ends in this toast, still records the stats
        // event and closes the dialog.
        assertEquals("请安装微信~", ShadowToast.getTextOfLatestToast());
        assertTrue(StatService.RECORDS.contains("event S0003-直播分享 分享-微信小程序"));
        assertFalse(share.isShowing());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature(new byte[] {1})};
        // A package under the name the share checks, with one signature, lets the share go through
        // to the server.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        screen.findViewById(R.id.bt_share).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.bt_share).performClick();
        // The shares array is fetched before the dialog closes and read after; the assertions take
        // its newest entry.
        JSONArray shares = TestServer.server.state("live").getJSONArray("shares");
        until(() -> !second.isShowing());
        JSONObject shared = shares.getJSONObject(shares.size() - 1);
        assertEquals("9001", shared.getString("lesson_id"));
        assertEquals("houmen", shared.getString("source"));
        assertEquals("1", shared.getString("video_type"));
        // uid is 10001, the user that login mapped tok-video to on the stub server.
        assertEquals(10001, shared.getIntValue("uid"));
    }
}
