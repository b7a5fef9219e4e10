package cn.com.alvobex.meiyu.splash.presentation.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.alvobex.meiyu.R;
import cn.com.alvobex.meiyu.main.presentation.view.activity.MainActivity;
import cn.com.alvobex.meiyu.splash.presentation.view.dialog.PrivacyProtocolDialog;

import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import service.inter.ServiceLocator;
import start.AppTest;
import start.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash on the booted app: consent on the first launch, then the ad of the downloaded
 * config with its countdown; a tap on the picture opens the main screen, then the ad's link; on the
 * next launch no dialog and the countdown's end opens the main screen; no ad for the channel: the
 * main screen after 500 ms; refusing the consent closes the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

    @Test
    public void consentThenAdTapOpensHomeThenTheAdLinkAndTheNextLaunchCountsDown() throws Exception {
        awaitConfig();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyProtocolDialog && dialog.isShowing());

        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(SPUtils.getInstance("dsjy_sp_common_config").getBoolean("is_agree_privacy_agreement", false));
        TextView skip = splash.findViewById(R.id.skip);
        TestServer.await(() -> skip.getVisibility() == View.VISIBLE && splash.findViewById(R.id.logo).hasOnClickListeners());
        assertTrue(skip.getText().toString().matches("\\d 跳过"));

        // The main screen opens, then the ad's link (started last, so taken first).
        splash.findViewById(R.id.logo).performClick();
        TestServer.await(() -> peek() != null && "mine".equals(peek().getStringExtra("secLevelViewK")));
        next();
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getStringExtra("secLevelViewK"));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        TestServer.await(() -> again.findViewById(R.id.skip).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestServer.await(() -> peek() != null);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void withoutAnAdForTheChannelHomeOpensAfterHalfASecond() throws Exception {
        awaitConfig();
        SPUtils.getInstance("dsjy_sp_common_config").putBoolean("is_agree_privacy_agreement", true);
        MarketChannelHelper.getInstance(RuntimeEnvironment.getApplication()).setChannelId("other");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(peek());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestServer.await(() -> peek() != null);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void closingTheConsentFinishesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getInstance("dsjy_sp_common_config").getBoolean("is_agree_privacy_agreement", false));
    }

    /** The start's config download and its channel (set on a worker) are in. */
    private static void awaitConfig() throws Exception {
        TestServer.await(() -> ServiceLocator.getInstance().getConfigService().getConfig("dsmy_android_doushen_splash_config_new") != null
                && "online".equals(MarketChannelHelper.getInstance(RuntimeEnvironment.getApplication()).getChannelID()));
    }

    private static Intent peek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
