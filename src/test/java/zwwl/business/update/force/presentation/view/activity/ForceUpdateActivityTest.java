/*
 * Drives the app update from config to installer. The config service's update config is parsed
 * into a ForceUpdateEntity and passed to ForceUpdatePresenter.checkUpdate, then
 * ForceUpdateActivity shows the update dialog. Tapping that dialog's ensure button starts a
 * download that ends in an ACTION_VIEW install intent. For a normal update the screen finishes at
 * once, the download runs in the background and a failure is reported by notification. A forced
 * update keeps the screen and moves to an install dialog. The presenter and downloader are
 * singletons, so each test calls checkUpdate with its own entity before it builds the screen.
 */
package zwwl.business.update.force.presentation.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import business.interfaces.BusinessTransfer;
import business.video.VideoTestStart;

import cn.com.alvobex.meiyu.main.presentation.view.activity.MainActivity;

import com.alibaba.fastjson.JSON;

import component.toolkit.utils.encrypt.MD5Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import service.inter.ServiceLocator;

import start.AppTest;
import start.TestServer;


import uniform.custom.utils.FileUtils;

import zwwl.business.update.R;
import zwwl.business.update.download.ForceUpdateDownloader;
import zwwl.business.update.force.data.model.ForceUpdateEntity;
import zwwl.business.update.force.presentation.presenter.ForceUpdatePresenter;
import zwwl.business.update.force.presentation.view.callback.DownloadCallback;
import zwwl.business.update.helper.UpdateUtils;

/** The update from the app's start, with the stub server's update config and APK. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateActivityTest extends AppTest {

    /**
     * The key under the "files" object of update.json that holds the expected APK content.
     */
    private static final String APK = "dsmy-3.1.0.apk";
    /**
     * Filled once by readApk. It is compared byte for byte with the download manager's file and
     * written out as a pre-cached APK.
     */
    private static byte[] apk;

    @BeforeClass
    public static void readApk() throws Exception {
        // The path is relative to the working directory. The bytes are the UTF-8 encoding of the
        // string stored for APK.
        apk = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data/update.json")), StandardCharsets.UTF_8))
                .getJSONObject("files").getString(APK).getBytes(StandardCharsets.UTF_8);
    }

    @Before
    public void start() throws Exception {
        // Only starts the app, with no login, unlike the replay-application tests.
        VideoTestStart.started();
    }

    /**
     * After the shared wait, the condition is checked again, so a wait that gave up fails the test
     * here instead of letting it continue.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        VideoTestStart.until(done);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each call parses a fresh entity, so a test can change md5, isForce or isNeedCheckSignature
     * without affecting later calls.
     */
    private static ForceUpdateEntity config() {
        return JSON.parseObject(ServiceLocator.getInstance().getConfigService()
                .getConfig("dsmy_android_doushen_update_config"), ForceUpdateEntity.class);
    }

    /**
     * Takes started intents off the application one by one until one matches the action or the
     * component's class name. Intents that don't match are consumed and dropped. For example,
     * "android.settings.APPLICATION_DETAILS_SETTINGS" matches on the action, and
     * ForceUpdateActivity's class name matches on the component.
     */
    private static Intent nextStarted(String action) throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // && binds tighter than ||, so the test reads: next is non-null and (the action
            // matches, or the component is non-null and its class name matches).
            if (next != null && (action.equals(next.getAction())
                    || next.getComponent() != null && action.equals(next.getComponent().getClassName()))) {
                started.set(next);
            }
            return started.get() != null;
        });
        return started.get();
    }

    /**
     * Expects the id to be in the dialog and to be a TextView; otherwise it throws a
     * NullPointerException or ClassCastException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A depth-first search of the view tree for a TextView whose text equals the given text
     * exactly. For a view that is not a ViewGroup, the loop runs zero times.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theUpdateCheckAfterTheMainScreenStartsOpensTheUpdateScreen() throws Exception {
        // setup() takes MainActivity through create, start and resume, which starts the update
        // check. The finally block tears it down even when the wait fails.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // About 3 s later: the config's version is eligible, not forced; the popup (type 1) routes /update/force.
            nextStarted(ForceUpdateActivity.class.getName());
            assertTrue(UpdateUtils.isUpdateEligible(ForceUpdatePresenter.getInstance().getUpdateEntity()));
            assertFalse(ForceUpdatePresenter.getInstance().isForceUpdate());
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void normalUpdateDownloadsInTheBackgroundAndOpensTheInstaller() throws Exception {
        ForceUpdatePresenter.getInstance().checkUpdate(config(), null);
        Activity activity = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's labels come from the config: version "3.1.0" is shown as "v3.1.0".
        assertEquals("v3.1.0", text(dialog, R.id.update_version));
        assertEquals("残忍拒绝", text(dialog, R.id.cancel_button));
        assertEquals("1. 新增课程回放申请\n2. 修复已知问题", text(dialog, R.id.changelog));

        dialog.findViewById(R.id.ensure_button).performClick();
        // On a normal update the screen closes as soon as the ensure button is tapped, while the
        // download continues.
        assertTrue(activity.isFinishing());
        // The installer gets the downloaded APK through a FileProvider content URI, named
        // dsmy.apk.
        Intent install = nextStarted(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("cn.com.alvobex.meiyu.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/dsmy.apk"));

        // The normal download checks the downloaded file against the config's MD5.
        AtomicReference<String> failure = new AtomicReference<>();
        // The downloader is called directly with a fresh config whose md5 cannot match the served
        // bytes. failure then holds either "installed" or the error message.
        ForceUpdateEntity other = config();
        other.md5 = "0123456789abcdef0123456789abcdef";
        ForceUpdateDownloader.getInstance().startDownload(other, new DownloadCallback() {
            @Override
            public void onSuccess(String filePath, File file) {
                failure.set("installed");
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                failure.set(errorMsg);
            }
        });
        until(() -> failure.get() != null);
        assertEquals("apk的Md5校验失败", failure.get());
    }

    @Test
    public void forcedUpdateShowsProgressThenTheInstallDialog() throws Exception {
        ForceUpdateEntity entity = config();
        // isForce = 1 takes the forced path: no cancel button, and the screen stays open after the
        // tap.
        entity.isForce = 1;
        ForceUpdatePresenter.getInstance().checkUpdate(entity, null);
        Activity activity = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_button).getVisibility());

        dialog.findViewById(R.id.ensure_button).performClick();
        assertFalse(activity.isFinishing());
        // Waits until the latest dialog is the install dialog, which replaces the download
        // progress.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_force_update_install) != null);
        Dialog finished = ShadowDialog.getLatestDialog();
        // On a forced update the install dialog's cancel label is empty.
        assertEquals("", text(finished, R.id.tv_force_update_install_cancel));
        finished.findViewById(R.id.tv_force_update_install).performClick();
        assertNotNull(nextStarted(Intent.ACTION_VIEW).getData());
    }

    @Test
    public void aRequiredSignatureThatDoesNotMatchFailsWithARetryDialog() throws Exception {
        ForceUpdateEntity entity = config();
        entity.isForce = 1;
        // With a signature check required, the downloaded APK fails it. The retry prompt is found
        // by its text, since it is not looked up by id.
        entity.isNeedCheckSignature = 1;
        ForceUpdatePresenter.getInstance().checkUpdate(entity, null);
        Robolectric.buildActivity(ForceUpdateActivity.class).setup();
        until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_button).performClick();
        until(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "apk校验失败，是否重新下载"));
    }

    @Test
    public void aCachedApkWithTheRightMd5IsReusedWithoutADownload() throws Exception {
        ForceUpdateEntity entity = config();
        entity.isForce = 1;
        ForceUpdatePresenter.getInstance().checkUpdate(entity, null);
        // A plain Activity serves only as the Context for the download directory and
        // startDownload.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File cached = new File(FileUtils.getDownloadDir(activity), "dsmy.apk");
        // Uses the same dsmy.apk name that the download writes, with bytes that match the config's
        // MD5.
        Files.write(cached.toPath(), apk);
        AtomicReference<String> result = new AtomicReference<>();
        ForceUpdatePresenter.getInstance().startDownload(activity, new DownloadCallback() {
            @Override
            public void onSuccess(String filePath, File file) {
                result.set(filePath);
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                result.set(errorMsg);
            }
        });
        // Asserted with no wait, so for a matching cached file startDownload calls onSuccess
        // before returning, with the cached file's path.
        assertEquals(cached.getAbsolutePath(), result.get());

        // From the screen, the progress dialog shown for it goes when the install dialog comes.
        Robolectric.buildActivity(ForceUpdateActivity.class).setup();
        until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_button).performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_force_update_install) != null);
        // After the install dialog appears, no dialog still showing contains the progress text
        // view.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.progress_text_view) != null);
        }
    }

    @Test
    public void aFailureAfterTheDownloadReachesTheCaller() throws Exception {
        ForceUpdateEntity entity = config();
        entity.isForce = 1;
        ForceUpdatePresenter.getInstance().checkUpdate(entity, null);
        AtomicReference<String> failure = new AtomicReference<>();
        ForceUpdatePresenter.getInstance().startDownload(Robolectric.buildActivity(Activity.class).setup().get(), new DownloadCallback() {
            @Override
            public void onSuccess(String filePath, File file) {
                // An exception thrown from the caller's onSuccess is delivered to the same
                // callback's onFailure, with its message.
                throw new IllegalStateException("no room");
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                failure.set(errorMsg);
            }
        });
        until(() -> failure.get() != null);
        assertEquals("no room", failure.get());
    }

    @Test
    public void aNormalUpdateThatFailsAfterTheScreenClosedOpensNoDialog() throws Exception {
        ForceUpdateEntity entity = config();
        // A normal update whose MD5 check will fail after the screen has already finished.
        entity.md5 = "0123456789abcdef0123456789abcdef";
        ForceUpdatePresenter.getInstance().checkUpdate(entity, null);
        Activity activity = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure_button).performClick();
        assertTrue(activity.isFinishing());
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        String failed = activity.getString(R.string.update_check_failed);
        until(() -> {
            // The failure is shown as notification 1001, carrying the update_check_failed text.
            Notification shown = shadowOf(notifications).getNotification(1001);
            return shown != null && failed.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        // No retry dialog is opened, because the screen that would host it has finished.
        assertFalse(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "apk的Md5校验失败，是否重新下载"));
    }
    @Test
    public void theDownloadManagersApkGoesToItsOwnFileAndOpensTheInstaller() throws Exception {
        String url = config().app_url;
        // The download manager takes only a URL. It names the file after MD5Utils.encode(url) plus
        // ".apk", not dsmy.apk, and posts notification 1002.
        BusinessTransfer.$().getDownloadManager().startDownload(url);
        Intent install = nextStarted(Intent.ACTION_VIEW);
        String name = MD5Utils.encode(url) + ".apk";
        assertTrue(install.getData().getPath().endsWith("/" + name));
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtils.getDownloadDir(RuntimeEnvironment.getApplication()), name).toPath()));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(notifications).getNotification(1002));
    }
    @Test
    public void aDeniedStoragePermissionOffersTheSettingsAndNoNetworkShowsTheDialogAgain() throws Exception {
        ForceUpdatePresenter.getInstance().checkUpdate(config(), null);
        ForceUpdateActivity activity = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        // Simulates a denied storage permission for request code 1024. The answer is a dialog
        // titled require_sd_permission, whose positive button opens this package's app-details
        // settings.
        activity.onRequestPermissionsResult(1024, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.require_sd_permission), text(ask, uniform.custom.R.id.tv_dialog_title));
        ask.findViewById(uniform.custom.R.id.tv_dialog_positive).performClick();
        assertEquals("package:" + activity.getPackageName(), nextStarted("android.settings.APPLICATION_DETAILS_SETTINGS").getDataString());

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // With no active network, tapping ensure shows a toast and leaves both the update dialog
        // and the screen in place.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        update.findViewById(R.id.ensure_button).performClick();
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isShowing());
        assertFalse(activity.isFinishing());
    }
}
