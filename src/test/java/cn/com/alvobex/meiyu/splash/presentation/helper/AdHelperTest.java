/*
 * Works on the booted app of AppTest, whose stub server config is altered before the class runs.
 * The test waits for the config and channel, pushes a bare activity onto ActivityStack as the top
 * screen and registers AdHelper. It then cycles that activity through stop and restart, idling the
 * main looper after each return before checking StartupDialogManager. The activity is popped at
 * the end so the stack is left as it was.
 */
package cn.com.alvobex.meiyu.splash.presentation.helper;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.alvobex.meiyu.splash.presentation.view.dialog.StartupDialogManager;

import com.alvobex.xpageconfigservice.XPageConfig;

import component.toolkit.helper.MarketChannelHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import start.AppTest;
import start.TestServer;
import uniform.custom.activity.ActivityStack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background-return ad, on the booted app: when the app comes back (its own front/back
 * detection sends 5) after at least backgroundSeconds in the background (1002), the ad of the
 * downloaded config shows over the top activity; back sooner, nothing; going to the background
 * dismisses it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest extends AppTest {

    /**
     * Changes the server state before the app downloads its config, so the config it receives
     * already carries the 1 second threshold.
     */
    @BeforeClass
    public static void seed() {
        TestServer.server.state("shell").getJSONObject("configs").getJSONObject("dsmy_android_doushen_splash_config_new")
                .getJSONArray("detail").getJSONObject(0).put("backgroundSeconds", 1);
    }

    @Test
    public void adShowsOverTheTopActivityAfterBackgroundSeconds() throws Exception {
        // The config download and the channel both arrive asynchronously. Both must be in, or the
        // ad would be withheld for reasons unrelated to time.
        TestServer.await(() -> XPageConfig.INSTANCE.getConfig("dsmy_android_doushen_splash_config_new") != null
                && "online".equals(MarketChannelHelper.getInstance(RuntimeEnvironment.getApplication()).getChannelID()));
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The ad is shown over the top of ActivityStack, so the plain activity is pushed by hand.
        ActivityStack.getInstance().push(screen.get());
        AdHelper.INSTANCE.register();

        screen.pause().stop();
        // This return comes at once, well under the 1 second threshold, so no ad is expected.
        screen.restart().resume();
        // Runs the posted work so that any dialog has been shown before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StartupDialogManager.instance.isShowing());

        screen.pause().stop();
        // The 1100 ms sleep passes the 1 second threshold with 100 ms to spare.
        Thread.sleep(1100);
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartupDialogManager.instance.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        screen.pause().stop();
        assertFalse(StartupDialogManager.instance.isShowing());
        ActivityStack.getInstance().pop(screen.get());
    }
}
