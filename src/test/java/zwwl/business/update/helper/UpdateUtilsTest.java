/*
 * Checks UpdateUtils' eligibility and force rules, and the install PendingIntent, on a fixed
 * device. Before each test, the application, the channel "online", the manufacturer and the model
 * are set. config() returns an enabled entity whose channel list includes "online", so each case
 * changes one field and shows which check turns the update down.
 */
package zwwl.business.update.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import uniform.custom.utils.FileUtils;

import zwwl.business.update.force.data.model.ForceUpdateEntity;

/** The update rules against the installed app: version 3.0.0, code 30000, channel "online", SDK 35. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateUtilsTest {

    @Before
    public void device() {
        // UpdateUtils and the channel helper read the application from App, so it is set before
        // anything else.
        App.getInstance().app = RuntimeEnvironment.getApplication();
        MarketChannelHelper.getInstance(App.getInstance().app).setChannelId("online");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("Mi 9");
    }

    private static ForceUpdateEntity config(String version) {
        ForceUpdateEntity entity = new ForceUpdateEntity();
        entity.isEnable = 1;
        entity.channelId = "huawei,online";
        entity.version = version;
        return entity;
    }

    @Test
    public void versionsCompareSegmentBySegment() {
        // Against 3.0.0, "3.1" is newer even with fewer segments. "3.0" is not newer. "2.9.10"
        // loses at the first segment. "3.x", which is not a number, is not eligible.
        assertTrue(UpdateUtils.isUpdateEligible(config("3.0.1")));
        assertTrue(UpdateUtils.isUpdateEligible(config("3.1")));
        assertFalse(UpdateUtils.isUpdateEligible(config("3.0")));
        assertFalse(UpdateUtils.isUpdateEligible(config("2.9.10")));
        assertFalse(UpdateUtils.isUpdateEligible(config("3.x")));
    }

    @Test
    public void eligibilityFollowsTheFlagChannelAndDeviceLists() {
        ForceUpdateEntity entity = config("3.1.0");
        entity.isEnable = 0;
        assertFalse(UpdateUtils.isUpdateEligible(entity));
        entity = config("3.1.0");
        entity.channelId = "huawei";
        assertFalse(UpdateUtils.isUpdateEligible(entity));
        entity = config("3.1.0");
        // The manufacturer black list matches regardless of case: "xiaomi" excludes the
        // manufacturer set in device().
        entity.phoneManufacturerBlack = "oppo,xiaomi";
        assertFalse(UpdateUtils.isUpdateEligible(entity));
        // A white list decides alone: the black list is not read.
        entity.phoneManufacturerWhite = "XIAOMI";
        assertTrue(UpdateUtils.isUpdateEligible(entity));
        entity = config("3.1.0");
        entity.phoneSdkIntBlack = "34,35";
        assertFalse(UpdateUtils.isUpdateEligible(entity));
        entity = config("3.1.0");
        // "mi9" excludes the model set as "Mi 9", so the model match ignores case and spacing.
        entity.phoneModelBlack = "mi9";
        assertFalse(UpdateUtils.isUpdateEligible(entity));
        entity = config("3.1.0");
        // A model white list that lacks the device's model excludes it.
        entity.phoneModelWhite = "mi 10";
        assertFalse(UpdateUtils.isUpdateEligible(entity));
    }

    @Test
    public void forceNeedsANewerVersionAndTheFlagOrAnOldInstall() {
        ForceUpdateEntity entity = config("3.1.0");
        assertFalse(UpdateUtils.isForceUpdate(entity));
        // A forceUpdateVersioncode of 30000 makes the update forced. isForceUpdate writes isForce
        // = 1 back into the entity, as the next assertion shows.
        entity.forceUpdateVersioncode = 30000;
        assertTrue(UpdateUtils.isForceUpdate(entity));
        assertEquals(1, entity.isForce);
        ForceUpdateEntity same = config("3.0.0");
        same.isForce = 1;
        // Even with isForce set, a version no newer than the installed one is never forced.
        assertFalse(UpdateUtils.isForceUpdate(same));
    }

    @Test
    public void theInstallNotificationOpensTheDownloadedApkWithReadAccess() {
        File apk = new File(FileUtils.getDownloadDir(App.getInstance().app), "dsmy.apk");
        // getSavedIntent unwraps the Intent held by the PendingIntent so its fields can be
        // checked.
        Intent intent = shadowOf(UpdateUtils.buildInstallPendingIntent(apk.getAbsolutePath(), 3000)).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(UpdateUtils.getFileProviderAuthority(App.getInstance().app), intent.getData().getAuthority());
        assertTrue(intent.getData().getPath().endsWith("/dsmy.apk"));
        // The flags are compared exactly, so any added flag fails this check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }
}
