/*
 * Checks AdHelper's rules against a Detail built fresh by detail(). Each step changes one field
 * from a baseline that passes, so a failure points at that field. isAdEligible is probed with
 * channel, seconds, version range and picture. isInTimeWindow is probed with start and end times
 * in Unix seconds. pickImageUrl is checked on three screen heights chosen by Config qualifiers.
 */
package cn.com.alvobex.meiyu.splash.presentation.helper;

import android.app.Application;

import cn.com.alvobex.meiyu.splash.data.model.AdConfigEntity;

import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ad rules: eligibility (picture, channel, seconds, version range), time window, picture for the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AdHelperRulesTest {

    /**
     * AdHelper reaches the context and the channel through these singletons. The baseline detail
     * uses channel online, so setting the same channel here is what makes the baseline eligible.
     */
    @Before
    public void setUp() {
        App.getInstance().app = RuntimeEnvironment.getApplication();
        MarketChannelHelper.getInstance(RuntimeEnvironment.getApplication()).setChannelId("online");
    }

    @Test
    public void eligibilityAndTimeWindow() {
        AdConfigEntity.Detail detail = detail();
        assertTrue(AdHelper.INSTANCE.isAdEligible(detail));
        // The channel no longer matches the one set in setUp, so the ad is refused.
        detail.setChannel_id("huawei");
        assertFalse(AdHelper.INSTANCE.isAdEligible(detail));
        detail = detail();
        // A display time of zero seconds makes the ad ineligible.
        detail.setSeconds(0);
        assertFalse(AdHelper.INSTANCE.isAdEligible(detail));
        detail = detail();
        // A start version of 30001 fails while a range of exactly 30000 to 30000 passes. So the
        // version compared here is 30000, and the baseline's zero versions impose no bound.
        detail.setStart_ver(30001);
        assertFalse(AdHelper.INSTANCE.isAdEligible(detail));
        detail.setStart_ver(30000);
        detail.setEnd_ver(30000);
        assertTrue(AdHelper.INSTANCE.isAdEligible(detail));
        // A missing picture fails even with every other field passing.
        detail.setImg(null);
        assertFalse(AdHelper.INSTANCE.isAdEligible(detail));

        detail = detail();
        // The baseline has start time 0 and end time an hour ahead, so now is inside the window.
        assertTrue(AdHelper.INSTANCE.isInTimeWindow(detail));
        // Times are Unix seconds, hence millis / 1000; a start one minute ahead means the window
        // is not yet open.
        detail.setStart_time(System.currentTimeMillis() / 1000 + 60);
        assertFalse(AdHelper.INSTANCE.isInTimeWindow(detail));
        detail.setStart_time(0);
        // Start is reset to 0 first, so only the end time a minute in the past can make this fail.
        detail.setEnd_time(System.currentTimeMillis() / 1000 - 60);
        assertFalse(AdHelper.INSTANCE.isInTimeWindow(detail));
    }

    /**
     * The class qualifiers apply here: 360x640 dp at xhdpi, which is twice the pixels, gives a
     * 720x1280 px screen.
     */
    @Test
    public void pictureForANormalScreen() {
        // 720 / (1280 - 240) px is nearest 1:1.4.
        assertEquals("14", AdHelper.INSTANCE.pickImageUrl(detail().getImg()));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void pictureForAMiddleScreen() {
        // 720 / (1440 - 240) px is nearest 1:1.6.
        assertEquals("16", AdHelper.INSTANCE.pickImageUrl(detail().getImg()));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void pictureForATallScreen() {
        // 720 / (1600 - 240) px is nearest 1:1.8.
        assertEquals("18", AdHelper.INSTANCE.pickImageUrl(detail().getImg()));
    }

    /**
     * Baseline that passes every rule: all three pictures, channel online, 3 seconds and an end
     * time an hour ahead. Start time and versions stay at their defaults. Each picture url is its
     * ratio label, so the picked one reads straight off the assertion.
     */
    private static AdConfigEntity.Detail detail() {
        AdConfigEntity.Img img = new AdConfigEntity.Img();
        img.setImg_1_14("14");
        img.setImg_1_16("16");
        img.setImg_1_18("18");
        AdConfigEntity.Detail detail = new AdConfigEntity.Detail();
        detail.setImg(img);
        detail.setChannel_id("online");
        detail.setSeconds(3);
        detail.setEnd_time(System.currentTimeMillis() / 1000 + 3600);
        return detail;
    }
}
