/*
 * Downloads the APK described by a ForceUpdateEntity, checks it by MD5 and optionally by
 * signature, then installs it. Progress and outcome go to a notification under id 1001, to update
 * statistics and to a DownloadCallback. getInstance hands out a shared instance; startDownload
 * stores the entity, resets progress throttling, shows the notification and calls downloadFile.
 * downloadFile first reuses an APK already at the fixed path if its MD5 and signature match;
 * otherwise it downloads on the thread pool. Completion checks the signature, then the MD5, before
 * installing.
 */
package zwwl.business.update.download;

import android.os.Build;
import android.text.TextUtils;

import component.net.NetHelper;
import component.net.callback.DownloadProgressCallback;
import component.thread.TaskExecutor;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import uniform.custom.utils.FileUtils;
import component.toolkit.utils.ToastUtils;

import zwwl.business.update.force.data.model.ForceUpdateEntity;
import zwwl.business.update.force.presentation.view.callback.DownloadCallback;
import zwwl.business.update.helper.UpdateStatistics;
import zwwl.business.update.helper.UpdateUtils;
import zwwl.business.update.widgets.ChannelNotifier;
import zwwl.business.update.widgets.LegacyNotifier;

public class ForceUpdateDownloader {
    /**
     * Created lazily by the synchronized getInstance. The constructor is also public, so other
     * instances can exist, and through the static path fields they all target the same file.
     */
    private static ForceUpdateDownloader instance;
    /**
     * Set on each startDownload and read again inside the asynchronous download callbacks for md5,
     * app_url and isNeedCheckSignature.
     */
    private ForceUpdateEntity entity;
    private LegacyNotifier legacyNotifier;
    private ChannelNotifier notifier;
    private int lastProgress = 0;
    private long lastUpdateTime = 0;
    private static String dirPath;
    /**
     * The name is fixed, so every download targets the same file, and a finished earlier download
     * can be picked up by the cached-file check in downloadFile.
     */
    private static String fileName = "dsmy.apk";
    private static String filePath;


    public ForceUpdateDownloader() {
        init();
    }

    public static synchronized ForceUpdateDownloader getInstance() {
        if (instance == null) {
            instance = new ForceUpdateDownloader();
        }
        return instance;
    }

    private void init() {
        dirPath = FileUtils.getDownloadDir(App.getInstance().app);
        filePath = dirPath + File.separator + fileName;
        LogUtils.d("XPage----init---mFilePath----" + dirPath);
        LogUtils.d("XPage----init---mFileAllPath----" + filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifier = new ChannelNotifier();
        } else {
            legacyNotifier = new LegacyNotifier();
        }
    }



    /**
     * A null entity returns with no notification and no callback. Exceptions while preparing the
     * notification or scheduling the download are caught and only printed.
     */
    public void startDownload(ForceUpdateEntity entity,DownloadCallback callback) {
        this.entity = entity;
        if (this.entity == null){
            return;
        }
        try {
            lastProgress = 0;
            lastUpdateTime = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifier.cancel(1001);
                notifier.show(1001,UpdateUtils.buildRestartPendingIntent(3000));
            } else {
                legacyNotifier.cancel(1001);
                legacyNotifier.show(1001,UpdateUtils.buildRestartPendingIntent(3000));
            }
                downloadFile(callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    private void downloadFile(DownloadCallback callback) {
        if (this.entity == null){
            return;
        }
        File file = new File(filePath);
        // an already downloaded apk with matching md5 and signature is installed directly
        try{
            LogUtils.d("====app升级===="+"普通更新"+"==="+"本地下载路径==="+filePath);
            // Concatenating with an empty string turns a null digest into the text "null", so
            // equals cannot throw here; a missing entity.md5 just makes the comparison false.
            String md5 = "" + uniform.custom.digest.FileDigestUtils.md5(file);
            // The network is skipped only when all three checks pass: the file is present, its
            // digest equals the server's md5, and its signature matches. An IOException from
            // hashing falls through to a fresh download.
            if (file.exists()  && md5.equals(entity.md5) && UpdateUtils.isSignatureMatch(file)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notifier.showResult(1001,1,UpdateUtils.buildInstallPendingIntent(filePath,3000));
                } else {
                    legacyNotifier.showResult(1001,1,UpdateUtils.buildInstallPendingIntent(filePath,3000));
                }
                UpdateStatistics.reportInstallSuccess(entity.md5);
                UpdateUtils.installApk(App.getInstance().app,file);
                callback.onSuccess(file.getAbsolutePath(), file);
                return;
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        // Reached when no usable cached APK exists. An empty or null app_url ends with result code
        // 2 and the restart intent, and the DownloadCallback is not called.
        if (TextUtils.isEmpty(this.entity.app_url)) {
            ToastUtils.t("下载URL错误");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifier.showResult(1001,2,UpdateUtils.buildRestartPendingIntent(3000));
            } else {
                legacyNotifier.showResult(1001,2,UpdateUtils.buildRestartPendingIntent(3000));
            }
            return;
        }
        TaskExecutor.getInstance().runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                NetHelper.getInstance().downLoadFile().fileName(fileName).dir(dirPath).url(entity.app_url).buildEvent().backOnMain(true).downLoad(new DownloadProgressCallback() {

                    @Override
                    public void onComplete() {
                        // a signature mismatch is always reported, but only blocks the install when required
                        if (!UpdateUtils.isSignatureMatch(file)) {
                            UpdateStatistics.reportInstallFailure(file, "",entity);
                            // When isNeedCheckSignature is 1, a mismatch stops here with result
                            // code 3 and a failure callback; any other value lets the MD5 check
                            // below decide.
                            if (entity.isNeedCheckSignature == 1){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notifier.showResult(1001,3,UpdateUtils.buildRestartPendingIntent(3000));
                                } else {
                                    legacyNotifier.showResult(1001,3,UpdateUtils.buildRestartPendingIntent(3000));
                                }
                                LogUtils.d("XPage----onComplete---下载完成----" + "检查签名校验失败"+dirPath);
                                callback.onFailure(-1,"apk校验失败");
                                return;
                            }
                        }
                        try {
                            // Only a matching MD5 reports success and installs. A missing file, a
                            // mismatch, or any exception thrown in this block goes to
                            // reportMd5Failure.
                            String md5 = "" + uniform.custom.digest.FileDigestUtils.md5(file);
                            if (file.exists()  && md5.equals(entity.md5)){
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notifier.showResult(1001,1,UpdateUtils.buildInstallPendingIntent(filePath,3000));
                                } else {
                                    legacyNotifier.showResult(1001,1,UpdateUtils.buildInstallPendingIntent(filePath,3000));
                                }
                                LogUtils.d("XPage----onComplete---下载完成--" + "检查md5--"+dirPath);
                                UpdateStatistics.reportInstallSuccess(entity.md5);
                                UpdateUtils.installApk(App.getInstance().app,file);
                                callback.onSuccess(file.getAbsolutePath(), file);
                                LogUtils.d("XPage----onComplete---下载完成----" + dirPath);
                            }else{
                                LogUtils.d("XPage----onComplete---下载完成----" + "apk的Md5校验失败"+dirPath);
                                reportMd5Failure();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.d("XPage----onComplete---下载完成----" + "apk的Md5校验异常失败"+dirPath);
                            reportMd5Failure();
                        }
                    }

                    // This is the shared failure path for MD5 mismatches and exceptions. It shows
                    // result code 3 with the restart intent and reports code -1 to the caller.
                    private void reportMd5Failure() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notifier.showResult(1001,3,UpdateUtils.buildRestartPendingIntent(3000));
                        } else {
                            legacyNotifier.showResult(1001,3,UpdateUtils.buildRestartPendingIntent(3000));
                        }
                        callback.onFailure(-1,"apk的Md5校验失败");
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes, long speed) {
                        super.onProgress(currentBytes, totalBytes, speed);
                        if (currentBytes > 0 && totalBytes > 0) {
                            // For example, with 30000000 of 60000000 bytes, 3000000000 / 60000000
                            // = 50. That value is shown only if lastProgress is at most 49 and
                            // more than 1000 ms have passed since the last refresh.
                            int progress = (int) (currentBytes * 100 / totalBytes);
                            progress = progress < 1 ? 1 : progress;
                            // refresh at most once per second and only when the percentage grew
                            long changeTime = System.currentTimeMillis() - lastUpdateTime;
                            if (progress - lastProgress >= 1 && changeTime > 1000) {
                                lastProgress = progress;
                                lastUpdateTime = System.currentTimeMillis();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notifier.updateProgress(1001,progress);
                                } else {
                                    legacyNotifier.updateProgress(1001,progress);
                                }
                                callback.onProgress(currentBytes, totalBytes);
                                LogUtils.d("XPage----onProgress---currentBytes----" + currentBytes + "--totalBytes---" + totalBytes);
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notifier.showResult(1001,2,UpdateUtils.buildRestartPendingIntent(3000));
                        } else {
                            legacyNotifier.showResult(1001,2,UpdateUtils.buildRestartPendingIntent(3000));
                        }
                        UpdateStatistics.reportInstallFailure(file, e.getMessage(),entity);
                        super.onFail(e);
                        LogUtils.d("XPage----onFail---下载失败----" + e.getMessage());
                        callback.onFailure(-1,"下载失败");
                    }

                });
            }
        }).build().execute();
    }

}
