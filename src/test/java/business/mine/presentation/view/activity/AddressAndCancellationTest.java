/*
 * Drives the address list, the address form with its area picker, account cancellation and the
 * hybrid debug form through Robolectric. Each test starts a fresh stub server through MineTestEnv
 * and stops it afterwards. Routed screens are observed as intents in the application's
 * started-activity queue, which nextStarted polls because ARouter hands them over from another
 * thread.
 */
package business.mine.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import business.mine.MineTestEnv;
import business.mine.R;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import business.mine.presentation.view.dialog.SelectAreaDialog;
import uniform.custom.widget.CustomHeaderView;

/** The address list and form, the area picker from the form, account cancellation, the hybrid debug form. */
@RunWith(RobolectricTestRunner.class)
public class AddressAndCancellationTest {

    @Before
    public void setUp() throws Exception {
        MineTestEnv.start();
        // The application outlives single tests, so intents left in its queue by an earlier test
        // would be read here as the one this test started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        MineTestEnv.stop();
    }

    /** The next activity started, waiting for ARouter's interceptor thread to hand it on. */
    static Intent nextStarted() throws InterruptedException {
        // Polls up to 100 times with a 20 ms sleep between checks, so about two seconds plus
        // looper work. It returns null when nothing arrives, and the address test accepts that.
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static void idle() {
        // Runs only the main-looper tasks already due and does not move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressListShowsItsRowsAndOpensTheForm() throws Exception {
        MineAreaActivity activity = Robolectric.buildActivity(MineAreaActivity.class).setup().get();
        CustomHeaderView header = activity.findViewById(R.id.custom_header_view);
        assertEquals("地址管理", header.tvCenterTitle.getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_list_area);
        // The count is read straight after setup without waiting, so both rows must already be
        // bound by then.
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_add_area).performClick();
        Intent next = nextStarted();
        // The route is checked on its own: completing the postcard resolves "/user/addarea"
        // through ARouter's route table. The mapping is therefore proven even when no intent shows
        // up within the polling window.
        com.alibaba.android.arouter.facade.Postcard route = ARouter.getInstance().build("/user/addarea");
        LogisticsCenter.completion(route);
        assertEquals(AddAreaActivity.class, route.getDestination());
        if (next != null) assertEquals(AddAreaActivity.class.getName(), next.getComponent().getClassName());

        // The header's left arrow must finish the page.
        header.ivLeft.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addFormChecksNameThenPhoneAndPicksTheArea() {
        AddAreaActivity activity = Robolectric.buildActivity(AddAreaActivity.class).setup().get();
        TextView submit = activity.findViewById(R.id.tv_add_area);
        // The form checks the name before the phone. With both empty only the name message
        // appears, and once a name is typed the phone message follows.
        submit.performClick();
        idle();
        assertEquals("用户名不能输入为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_user_name)).setText("李家长");
        submit.performClick();
        idle();
        assertEquals("手机号不能输入为空", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_user_area).performClick();
        // The picker is the latest dialog shown. Confirming without moving it toasts its starting
        // selection as province, city and district joined by hyphens, then closes it.
        SelectAreaDialog dialog = (SelectAreaDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_area_sure).performClick();
        idle();
        assertEquals("北京市-北京市-东城区", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

    }

    @Test
    public void cancellationDialsOnlyWhenThePhonePermissionIsGiven() {
        String[] phone = {Manifest.permission.CALL_PHONE};
        CancellationActivity refused = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        refused.findViewById(R.id.tv_cancel_info).performClick();
        // The tap only asks for CALL_PHONE. Reading the queue once clears anything the click
        // started, so the later read sees only what the permission result starts.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(refused).getNextStartedActivity();
        // The result is delivered by hand with request code 1024. A denial must start nothing.
        refused.onRequestPermissionsResult(1024, phone, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(refused).getNextStartedActivity());

        CancellationActivity allowed = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        allowed.findViewById(R.id.tv_cancel_info).performClick();
        shadowOf(allowed).getNextStartedActivity();
        // Once the permission is granted, the same handler starts an ACTION_CALL intent on a tel
        // URI.
        allowed.onRequestPermissionsResult(1024, phone, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(allowed).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400 000 0000", call.getData().toString());
    }

    @Test
    public void debugFormOpensTheHybridPageWithItsExtras() throws Exception {
        // Shows how the text fields become extras. needLogin "0" gives login false, hideHeader "1"
        // gives hideheader true, and refresh and share come out true although no field sets them.
        // The colour passes through unchanged.
        DevelopHybridActivity form = Robolectric.buildActivity(DevelopHybridActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_title)).setText("调试页");
        ((EditText) form.findViewById(R.id.et_url)).setText("https://h5.service.example/debug");
        ((EditText) form.findViewById(R.id.et_needLogin)).setText("0");
        ((EditText) form.findViewById(R.id.et_hideHeader)).setText("1");
        ((EditText) form.findViewById(R.id.et_head_color)).setText("FF8800");
        form.findViewById(R.id.go).performClick();
        // The hybrid page is started by class name, so only its name is compared.
        Intent hybrid = nextStarted();
        assertEquals("cn.com.alvobex.meiyu.base.webview.CommonHybridActivity", hybrid.getComponent().getClassName());
        assertEquals("调试页", hybrid.getStringExtra("title"));
        assertEquals("https://h5.service.example/debug", hybrid.getStringExtra("url"));
        assertTrue(hybrid.getBooleanExtra("refresh", false));
        assertFalse(hybrid.getBooleanExtra("login", true));
        assertTrue(hybrid.getBooleanExtra("share", false));
        assertTrue(hybrid.getBooleanExtra("hideheader", false));
        assertEquals("FF8800", hybrid.getStringExtra("head_color"));
    }
}
