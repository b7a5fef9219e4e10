/*
 * Parses the hotfix config JSON. When the config names a patch URL for exactly the running version
 * name, it downloads the patch as patch.apk into the app's private hotfix directory. Once the
 * download completes, it compares the file's MD5 with the config's, ignoring case. A match goes to
 * Tinker and a mismatch deletes the file. Errors while parsing, starting the download or checking
 * are printed and otherwise dropped.
 */
package zwwl.business.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import component.net.NetHelper;
import component.net.callback.DownloadProgressCallback;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;

import java.io.File;

import uniform.custom.digest.FileDigestUtils;

/**
 * The hotfix of config "dsmy_android_doushen_hotfix_config":
 * {"app_version": the version the patch is for, "patch_url", "md5": the patch file's}. A patch for
 * this version is downloaded, checked against its MD5 and handed to Tinker.
 */
public class HotfixManager {

    public static void checkHotfix(String configJson, String appVersionName) {
        if (TextUtils.isEmpty(configJson)) return;
        try {
            final JSONObject config = JSON.parseObject(configJson);
            String url = config.getString("patch_url");
            // A missing URL or any version mismatch stops here. For example, a config for 2.3.0
            // does nothing on 2.3.1.
            if (TextUtils.isEmpty(url) || !TextUtils.equals(config.getString("app_version"), appVersionName)) return;
            final File patch = new File(App.getInstance().app.getDir("hotfix", Context.MODE_PRIVATE), "patch.apk");
            NetHelper.getInstance().downLoadFile().fileName(patch.getName()).dir(patch.getParent()).url(url)
                    .buildEvent().backOnMain(true).downLoad(new DownloadProgressCallback() {
                        @Override
                        public void onComplete() {
                            try {
                                if (config.getString("md5").equalsIgnoreCase(FileDigestUtils.md5(patch))) {
                                    TinkerInstaller.onReceiveUpgradePatch(App.getInstance().app, patch.getAbsolutePath());
                                } else {
                                    LogUtils.d("----热修复补丁校验失败--");
                                    // The file is deleted only on a digest mismatch; a matching
                                    // patch stays where it is.
                                    patch.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
