package cn.com.alvobex.meiyu.splash.presentation.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.main.presentation.view.activity.MainActivity;
import cn.com.alvobex.meiyu.splash.presentation.view.dialog.PrivacyProtocolDialog;

import com.alibaba.fastjson.JSONObject;

import component.toolkit.utils.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import service.inter.ServiceLocator;
import start.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2, the splash: consent on the first launch, then the ad of the downloaded config with its
 * countdown, skip to the main screen; no dialog on the next launch.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stop() {
        TestServer.stop();
    }

    @Test
    public void consentThenAdThenSkipToMainAndNoDialogNextTime() throws Exception {
        TestServer.await(() -> ServiceLocator.getInstance().getConfigService().getConfig("dsmy_android_doushen_splash_config_new") != null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyProtocolDialog && dialog.isShowing());

        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(SPUtils.getInstance("dsjy_sp_common_config").getBoolean("is_agree_privacy_agreement", false));
        TextView skip = splash.findViewById(R.id.skip);
        TestServer.await(() -> skip.getVisibility() == View.VISIBLE);
        assertTrue(skip.getText().toString().matches("\\d 跳过"));

        skip.performClick();
        TestServer.await(() -> peekStarted() != null);
        assertEquals(MainActivity.class.getName(), peekStarted().getComponent().getClassName());

        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        assertFalse(again.get().isFinishing());
    }

    @Test
    public void closingTheConsentFinishesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getInstance("dsjy_sp_common_config").getBoolean("is_agree_privacy_agreement", false));
    }

    private static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }
}
