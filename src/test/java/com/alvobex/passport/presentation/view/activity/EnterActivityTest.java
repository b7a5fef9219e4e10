package com.alvobex.passport.presentation.view.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvobex.passport.PassTestEnv;
import com.alvobex.passport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import component.toolkit.utils.SPUtils;
import service.passport.PassportHelper;

import static com.alvobex.passport.PassTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PassTestEnv.start();
    }

    @After
    public void tearDown() {
        PassTestEnv.stop();
    }

    @Test
    public void theModuleScreenSavesItsSettingsShowsTheTokenAndLogsOutAndIn() throws Exception {
        PassTestEnv.loggedIn("t-enter");
        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("product_line", "30003");
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertEquals("t-enter", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("30003", ((EditText) activity.findViewById(R.id.et_input_product_line)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_input_product_line)).setText("20002");
        ((EditText) activity.findViewById(R.id.et_verify)).setText("3");
        activity.findViewById(R.id.btn_init).performClick();
        assertEquals("20002", SPUtils.getInstance("zgxt_sp_common_config").getString("product_line"));
        assertEquals(3, SPUtils.getInstance("gsp").getInt("xpage_times", 0));

        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("已是登录状态", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_logout).performClick();
        await(() -> "退出登录回调成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, PassportHelper.getInstance().isLoggedIn());

        activity.findViewById(R.id.tv_login).performClick();
        Intent login = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
