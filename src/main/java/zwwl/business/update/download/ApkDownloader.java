/*
 * Downloads an APK from a given URL into the app's download directory, shows progress and outcome
 * in a notification under id 1002, and then starts the installer. The constructor works out the
 * target path and picks a notifier by SDK level. startDownload resets the throttling state, shows
 * the notification and calls downloadFile, which runs the network download on the thread pool. The
 * download callbacks update the notification and the DownloadCallback.
 */
package zwwl.business.update.download;

import android.os.Build;
import android.text.TextUtils;

import component.net.NetHelper;
import component.net.callback.DownloadProgressCallback;
import component.thread.TaskExecutor;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.encrypt.MD5Utils;

import java.io.File;

import uniform.custom.utils.FileUtils;
import component.toolkit.utils.ToastUtils;

import zwwl.business.update.force.presentation.view.callback.DownloadCallback;
import zwwl.business.update.helper.UpdateUtils;
import zwwl.business.update.widgets.ChannelNotifier;
import zwwl.business.update.widgets.LegacyNotifier;

public class ApkDownloader {
    /**
     * Only one of these two is created, ChannelNotifier from Android O (API 26) up and
     * LegacyNotifier below, so every notification call repeats the same SDK check.
     */
    private LegacyNotifier legacyNotifier;
    private ChannelNotifier notifier;
    private int lastProgress = 0;
    private long lastUpdateTime = 0;
    /**
     * These path fields are static, so constructing another downloader rewrites them for every
     * existing instance too.
     */
    private static String dirPath;
    private static String fileName = "dszb.apk";
    private static String filePath;


    public ApkDownloader(String downloadUrl) {
        init(downloadUrl);
    }

    private void init(String downloadUrl) {
        dirPath = FileUtils.getDownloadDir(App.getInstance().app);
        // each download URL gets its own file name
        if (downloadUrl != null && downloadUrl.length() > 0){
            // The name is the MD5 text of the URL plus .apk, so the same URL always maps to the
            // same path; a null or empty URL leaves whatever name is already stored.
            fileName = MD5Utils.encode(downloadUrl) + ".apk";
        }
        filePath = dirPath + File.separator + fileName;
        LogUtils.d("XPage----init---mFilePath----" + dirPath+"----"+fileName);
        LogUtils.d("XPage----init---mFileAllPath----" + filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifier = new ChannelNotifier();
        } else {
            legacyNotifier = new LegacyNotifier();
        }
    }



    /**
     * A null URL returns silently, with no notification. Exceptions while preparing the
     * notification or scheduling the download are caught and only printed.
     */
    public void startDownload(String downloadUrl, DownloadCallback callback) {
        if (downloadUrl == null){
            return;
        }
        try {
            lastProgress = 0;
            lastUpdateTime = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifier.cancel(1002);
                notifier.show(1002,UpdateUtils.buildRestartPendingIntent(3000));
            } else {
                legacyNotifier.cancel(1002);
                legacyNotifier.show(1002,UpdateUtils.buildRestartPendingIntent(3000));
            }
                downloadFile(downloadUrl,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    private void downloadFile(String downloadUrl,DownloadCallback callback) {
        if (downloadUrl == null){
            return;
        }
        File file = new File(filePath);
        // Null was rejected above, so only an empty string gets here; it ends with result code 2
        // and no DownloadCallback call.
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.t("下载URL错误");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifier.showResult(1002,2,UpdateUtils.buildRestartPendingIntent(3000));
            } else {
                legacyNotifier.showResult(1002,2,UpdateUtils.buildRestartPendingIntent(3000));
            }
            return;
        }
        TaskExecutor.getInstance().runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                NetHelper.getInstance().downLoadFile().fileName(fileName).dir(dirPath).url(downloadUrl).buildEvent().backOnMain(true).downLoad(new DownloadProgressCallback() {
                    @Override
                    public void onComplete() {
                        // When no file exists at filePath, completion does nothing, so the caller
                        // gets neither success nor failure.
                        if (file.exists()){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notifier.showResult(1002,1,UpdateUtils.buildInstallPendingIntent(filePath,3000));
                            } else {
                                legacyNotifier.showResult(1002,1,
                                        UpdateUtils.buildInstallPendingIntent(filePath,3000
                                        ));
                            }
                            UpdateUtils.installApk(App.getInstance().app,file);
                            callback.onSuccess(file.getAbsolutePath(), file);
                            LogUtils.d("XPage----onComplete---下载完成----" + dirPath);
                        }
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes, long speed) {
                        super.onProgress(currentBytes, totalBytes, speed);
                        if (currentBytes > 0 && totalBytes > 0) {
                            // The product is taken in long before dividing. For example, 512 of
                            // 102400 bytes gives 51200 / 102400 = 0, which the next line raises to
                            // 1.
                            int progress = (int) (currentBytes * 100 / totalBytes);
                            progress = progress < 1 ? 1 : progress;
                            // refresh at most once per second and only when the percentage grew
                            long changeTime = System.currentTimeMillis() - lastUpdateTime;
                            // With lastUpdateTime at 0, the first elapsed time is huge, so the
                            // first refresh depends only on the one-point gain; after that, each
                            // refresh needs both the gain and over 1000 ms.
                            if (progress - lastProgress >= 1 && changeTime > 1000) {
                                lastProgress = progress;
                                lastUpdateTime = System.currentTimeMillis();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notifier.updateProgress(1002,progress);
                                } else {
                                    legacyNotifier.updateProgress(1002,progress);
                                }
                                callback.onProgress(currentBytes, totalBytes);
                                LogUtils.d("XPage----onProgress---currentBytes----" + currentBytes + "--totalBytes---" + totalBytes);
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        // Any failure shows result code 2 with the restart intent and reports code
                        // -1 to the caller, whatever the exception.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notifier.showResult(1002,2,UpdateUtils.buildRestartPendingIntent(3000));
                        } else {
                            legacyNotifier.showResult(1002,2,UpdateUtils.buildRestartPendingIntent(3000));
                        }
                        super.onFail(e);
                        LogUtils.d("XPage----onFail---下载失败----" + e.getMessage());
                        callback.onFailure(-1,"下载失败");
                    }

                });
            }
        }).build().execute();
    }

}
