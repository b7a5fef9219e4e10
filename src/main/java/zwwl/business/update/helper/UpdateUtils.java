/*
 * Update helpers: deciding whether a server update applies to this device, and starting or
 * scheduling the APK install. isUpdateEligible filters in order by enable flag, channel list,
 * manufacturer, SDK and model lists, and finally a version comparison. isForceUpdate uses the same
 * comparison plus a version-code threshold. The install helpers build a view intent for the APK,
 * using a FileProvider content URI from Android N on, and isSignatureMatch compares signing
 * certificates by MD5.
 */
package zwwl.business.update.helper;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import component.thread.TaskExecutor;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.AppUtils;
import component.toolkit.utils.encrypt.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import uniform.custom.utils.AppInfoUtils;
import uniform.custom.utils.StringUtils;

import zwwl.business.update.force.data.model.ForceUpdateEntity;

public class UpdateUtils {

    /**
     * Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent for this request code is
     * returned as it is rather than updated.
     */
    public static PendingIntent buildInstallPendingIntent(String path, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(App.getInstance().app, getFileProviderAuthority(App.getInstance().app), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE keeps the app that fires this PendingIntent from filling in or changing
        // the intent.
        return PendingIntent.getActivity(App.getInstance().app, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Relaunches the app's own launcher activity. CLEAR_TOP with SINGLE_TOP brings an existing
     * instance to the front instead of stacking a new one. getLaunchIntentForPackage returns null
     * when the app has no launcher activity, so this needs one.
     */
    public static PendingIntent buildRestartPendingIntent(int requestCode) {
        Application context = App.getInstance().app;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with this request code take the new
        // intent's extras.
        return PendingIntent.getActivity(App.getInstance().app, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * 版本升级下载包安装
     *
     */
    public static void installApk(final Context context, final File apkFile) {
        // The install intent is built and started from a background task made by TaskExecutor, not
        // on the caller's thread.
        TaskExecutor.getInstance().newTask(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // setFlags replaces any flags already set. NEW_TASK is added afterwards
                    // because the context may not be an Activity, and starting an activity from
                    // such a context requires it.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    intent.setDataAndType(FileProvider.getUriForFile(context, getFileProviderAuthority(context),
                            apkFile), "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }).build().start();
    }

    /**
     * Must match the authority of the FileProvider declared for this app, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static final String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * No trimming: "a, b" gives "a" and " b". A null list throws; isUpdateEligible checks for
     * empty first.
     */
    public static String[] splitCommaList(String list) {
        return list.split(",");
    }

    /**
     * Exact, case-sensitive match. A null needle never matches, and a null element throws.
     */
    public static boolean containsString(String[] haystack, String needle) {
        for (String thing : haystack) {
            if (thing.equals(needle)) return true;
        }
        return false;
    }

    /**
     * Compares the MD5 of the first signing certificate of the installed app with that of the
     * archive. A missing file, an archive that cannot be parsed (requireNonNull throws, which is
     * caught) or any other exception all give false.
     */
    public static boolean isSignatureMatch(File apkfile) {
        if (apkfile == null || !apkfile.exists()) return false;
        boolean matched = false;
        try {
            Signature thisSignature =
                    App.getInstance().app.getPackageManager().getPackageInfo(AppUtils.getAppPackageName(),
                            PackageManager.GET_SIGNATURES).signatures[0];
            Signature archiveSignature =
                    Objects.requireNonNull(
                            App.getInstance().app
                                    .getPackageManager()
                                    .getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES))
                            .signatures[0];
            if (thisSignature != null && archiveSignature != null) {
                String currentSignature = MD5Utils.encode(thisSignature.toByteArray());
                String archiveFileSignatureString = MD5Utils.encode(archiveSignature.toByteArray());
                if (currentSignature.equals(archiveFileSignatureString))
                    matched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matched;
    }

    /*
     * 判断当前app版本是否应该升级
     * */
    public static boolean isUpdateEligible(ForceUpdateEntity forceUpdateEntity) {
        // Each check can only return false. True comes only from the last check: the channel is
        // listed and the installed version is below the target.
        if (forceUpdateEntity == null){
            return false;
        }
        if(forceUpdateEntity.isEnable ==0){
            return false;
        }
        if (forceUpdateEntity.channelId == null||forceUpdateEntity.channelId.length()==0) {
            return false;
        }
        String[] channelIds = splitCommaList(forceUpdateEntity.channelId);
        String channelID = MarketChannelHelper.getInstance(App.getInstance().app).getChannelID();

        // A non-empty white list wins and the black list is then ignored. With white "a,b", only
        // devices whose lower-cased manufacturer is a or b pass.
        if (TextUtils.isEmpty(forceUpdateEntity.phoneManufacturerWhite)) {
            if (toLowerList(forceUpdateEntity.phoneManufacturerBlack).contains(Build.MANUFACTURER.toLowerCase())) {
                return false;
            }
        } else if (!toLowerList(forceUpdateEntity.phoneManufacturerWhite).contains(Build.MANUFACTURER.toLowerCase())) {
            return false;
        }
        if (TextUtils.isEmpty(forceUpdateEntity.phoneSdkIntWhite)) {
            // A method call binds tighter than +, so this is simply the SDK level as text, e.g. 29
            // gives "29".
            if (toLowerList(forceUpdateEntity.phoneSdkIntBlack).contains(Build.VERSION.SDK_INT + "".toLowerCase())) {
                return false;
            }
        } else if (!toLowerList(forceUpdateEntity.phoneSdkIntWhite).contains(Build.VERSION.SDK_INT + "".toLowerCase())) {
            return false;
        }

        if (TextUtils.isEmpty(forceUpdateEntity.phoneModelWhite)) {
            List<String> black = toLowerList(forceUpdateEntity.phoneModelBlack);
            // The model is matched both as-is and with spaces removed, both lower-cased. For
            // example, "AB 12" matches a list entry of "ab 12" or of "ab12".
            if (black.contains((Build.MODEL+"").toLowerCase())||black.contains((Build.MODEL+"").replaceAll(" ","").toLowerCase())) {
                return false;
            }
        } else {
            List<String> white = toLowerList((forceUpdateEntity.phoneModelWhite));
            if (!white.contains((Build.MODEL+"").toLowerCase())&&!white.contains((Build.MODEL+"").replaceAll(" ","").toLowerCase())) {
                return false;
            }
        }

        // The channel has to appear exactly in the comma list; an entry with a leading space, as
        // in "a, b", does not match "b".
        if (containsString(channelIds, channelID ) && forceUpdateEntity != null) {

            String versionName = AppInfoUtils.getPackageInfo(App.getInstance().app).versionName;
            try {
                // Compared segment by segment, e.g. "2.9.1" is below "3.0". A non-numeric version
                // returns false.
                if (compareVersions(versionName, forceUpdateEntity.version) < 0) {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Dotted versions compared segment by segment, a missing or empty one counting as 0.
     */
    static int compareVersions(String a, String b) {
        String[] x = TextUtils.isEmpty(a) ? new String[0] : a.split("\\.");
        String[] y = StringUtils.isEmpty(new String[]{b}) ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // "2.9.1" against "3.0": the first segments 2 and 3 differ, so the result is negative.
            // "1.0" against "1" is 0. A segment such as "0-beta" makes parseInt throw
            // NumberFormatException, which both callers catch.
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /**
     * 设置白名单与黑名单，全部转成小写
     */
    public static List<String> toLowerList(String str) {
        if (str == null) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(str.toLowerCase().split(",")));
    }

    /*
     * 判断当前版本是否强制升级
     * */
    public static boolean isForceUpdate(ForceUpdateEntity forceUpdateEntity) {
        if (forceUpdateEntity != null) {
            boolean below;
            String versionName = AppInfoUtils.getPackageInfo(App.getInstance().app).versionName;
            try {
                below = compareVersions(versionName, forceUpdateEntity.version) < 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
            int nowAppCode = AppInfoUtils.getVersionCode(App.getInstance().app);
            // Writes into the entity passed in: an installed version code at or below the
            // threshold sets isForce to 1, and the change stays on the object. For example,
            // installed code 120 with threshold 125 sets isForce to 1.
            if (nowAppCode <= forceUpdateEntity.forceUpdateVersioncode) {
                forceUpdateEntity.isForce = 1;
            }
            // Forced only when the installed version name is below the target and isForce is
            // non-zero, whether the server sent it or the line above set it.
            if (below && forceUpdateEntity.isForce != 0) {
                return true;
            }
        }
        return false;
    }
}
