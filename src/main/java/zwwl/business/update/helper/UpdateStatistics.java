/*
 * Sends statistics events about installing a downloaded update. The failure report collects
 * details about the APK file, the device ROM, the download URL and version, and the error. The
 * success report sends the package MD5. Each event is sent through StatisticsHelper with a count
 * of 1.
 */
package zwwl.business.update.helper;

import android.text.TextUtils;

import component.mtj.StatisticsHelper;
import component.toolkit.utils.App;

import java.io.File;
import java.util.HashMap;

import uniform.custom.utils.RomUtils;

import zwwl.business.update.force.data.model.ForceUpdateEntity;

public class UpdateStatistics {

    /**
     * A null apkFile returns at once and nothing is reported. The URL and version are added only
     * when the entity and that field are non-null; the error text is added only when non-empty.
     */
    public static void reportInstallFailure(File apkFile, String errorMessage, ForceUpdateEntity forceUpdateEntity) {
        HashMap<String, String> params = new HashMap<>();
        if (apkFile == null) return;
        try {
            params.put("fail_upodate_way", "普通升级");
            if (forceUpdateEntity != null && forceUpdateEntity.app_url != null)
                params.put("fail_download_url", forceUpdateEntity.app_url);
            params.put("fail_file_path", apkFile.getAbsolutePath());
            params.put("fail_file_size", apkFile.length() + "");
            params.put("fail_device_rom", RomUtils.getRomName());
            if (forceUpdateEntity != null && forceUpdateEntity.version != null)
                params.put("fail_version", forceUpdateEntity.version);
            if (!TextUtils.isEmpty(errorMessage)) {
                params.put("net_util", errorMessage);
            }
            StatisticsHelper.onStatisticEvent(App.getInstance().app, "develop-升级成功", "升级失败统计", 1, params);
        } catch (Exception e) {
            // If collecting details throws partway, the event is still sent with whatever was
            // gathered, plus the raw error message. If StatisticsHelper itself throws, it is
            // called a second time here, and a second exception leaves the method.
            params.put("net_util", errorMessage);
            StatisticsHelper.onStatisticEvent(App.getInstance().app, "develop-升级成功", "升级失败统计", 1, params);
        }
    }

    /**
     * A null md5 is stored as a null value; HashMap permits that.
     */
    public static void reportInstallSuccess(String md5) {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("success_md5", md5);
            StatisticsHelper.onStatisticEvent(App.getInstance().app, "develop-升级成功", "升级成功统计", 1, params);
        } catch (Exception e) {
            // Any failure sends a different event, with the exception message under "upload_err".
            params.put("upload_err", e.getMessage());
            StatisticsHelper.onStatisticEvent(App.getInstance().app, "develop-升级失败", "升级失败统计", 1, params);
        }
    }
}
