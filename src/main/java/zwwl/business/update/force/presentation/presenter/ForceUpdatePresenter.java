/*
 * Holds the current update entity in one shared presenter and downloads the package for a forced
 * update. checkUpdate stores the entity and reports eligibility to the caller. isForceUpdate,
 * getUpdateEntity and startDownload all read that stored entity, so checkUpdate has to run first.
 * For a forced update, startDownload reuses a file already on disk whose MD5 matches the entity.
 * Otherwise it downloads the file on a background task, checks its signature and reports throttled
 * progress, success or failure to a DownloadCallback. Non-forced updates are handed to
 * ForceUpdateDownloader.
 */
package zwwl.business.update.force.presentation.presenter;

import android.app.Activity;

import business.interfaces.IAppUpdateManager;

import component.net.NetHelper;
import component.net.callback.DownloadProgressCallback;
import component.thread.TaskExecutor;
import component.toolkit.utils.LogUtils;

import java.io.File;

import uniform.custom.utils.FileUtils;

import zwwl.business.update.download.ForceUpdateDownloader;
import zwwl.business.update.force.data.model.ForceUpdateEntity;
import zwwl.business.update.force.presentation.view.callback.DownloadCallback;
import zwwl.business.update.helper.UpdateStatistics;
import zwwl.business.update.helper.UpdateUtils;

public class ForceUpdatePresenter {

    /**
     * Created lazily by getInstance; the activity reaches the stored entity through this single
     * object.
     */
    private static volatile ForceUpdatePresenter instance = null;
    /**
     * Static, so it is shared by every caller; set true on each progress report and cleared on
     * cancel, on failure or on a rejected signature.
     */
    private static boolean downloading = false;
    private ForceUpdateEntity updateEntity;

    /**
     * Paired with lastProgressTime, both are reset at every forced download start and updated only
     * when a progress report is forwarded.
     */
    private float lastPercent = 0;//缓存上一次的进度，防止更新时间太频繁
    private long lastProgressTime = 0;

    private ForceUpdatePresenter() {

    }

    public static ForceUpdatePresenter getInstance(){
        if (null == instance) {
            instance = new ForceUpdatePresenter();
        }
        return instance;
    }

    public void checkUpdate(final ForceUpdateEntity entity, final IAppUpdateManager.UpdateManagerCallBack callBack) {
        dispatchUpdateCheck(entity,callBack);
    }

    /**
     * The entity is stored before the callback runs, so the caller can query this presenter from
     * inside the callback. Any exception here, including one thrown by the first callback call,
     * ends in a further callback call with false.
     */
    private void dispatchUpdateCheck(final ForceUpdateEntity entity,IAppUpdateManager.UpdateManagerCallBack callBack) {

        try {
            updateEntity = entity;
            if (callBack != null) {
                callBack.updateCallBack(UpdateUtils.isUpdateEligible(updateEntity));
            }

            UpdateUtils.isForceUpdate(updateEntity);
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.updateCallBack(false);
            }
        }
    }

    /**
     * 当前是否强制更新
     */
    public boolean isForceUpdate() {
        return UpdateUtils.isForceUpdate(updateEntity);
    }

    public void startDownload(Activity activity, final DownloadCallback callback) {

        // 非强更
        if (!UpdateUtils.isForceUpdate(updateEntity)) {
            // Non-forced updates skip the cached-file check and the progress throttling below; the
            // downloader receives the same callback.
            ForceUpdateDownloader.getInstance().startDownload(updateEntity, callback);
            return;
        }

        // Reset so the throttling of a new download starts from 0% and time zero instead of from a
        // previous run.
        lastPercent = 0;
        lastProgressTime = 0;

        final String dir = FileUtils.getDownloadDir(activity);
        final File apkFile = new File(dir, "dsmy.apk");
        try {
            LogUtils.d("====app升级====强制更新===本地下载路径===" + apkFile.getAbsolutePath());
            // A file on disk is reused only if its MD5 equals the entity's. In that case onSuccess
            // runs synchronously on the caller's thread before this method returns.
            if (apkFile.exists() && FileUtils.getFileMd5(apkFile).equals(updateEntity.md5)) {
                callback.onSuccess(apkFile.getAbsolutePath(), apkFile);
            } else {

                // The network download is started from a background task, so this branch returns
                // before any callback fires.
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        NetHelper.getInstance().downLoadFile().fileName("dsmy.apk").dir(dir)
                                .url(updateEntity.app_url).buildEvent().backOnMain(true)
                                .downLoad(new DownloadProgressCallback() {
                                    @Override
                                    public void onComplete() {
                                        try {

                                            // A mismatch is always reported, but it fails the
                                            // download only when isNeedCheckSignature is 1; any
                                            // other value falls through to the success path.
                                            if (!UpdateUtils.isSignatureMatch(apkFile)) {
                                                UpdateStatistics.reportInstallFailure(apkFile, "", updateEntity);
                                                if (updateEntity.isNeedCheckSignature == 1) {
                                                    downloading = false;
                                                    callback.onFailure(-1, "apk校验失败");
                                                    LogUtils.d("XPage----downLoad---onComplete----apk校验失败");
                                                    return;
                                                }
                                            }

                                            UpdateStatistics.reportInstallSuccess(updateEntity.md5);
                                            callback.onSuccess(apkFile.getAbsolutePath(), apkFile);
                                            LogUtils.d("XPage----downLoad---onComplete----成功");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            LogUtils.d("XPage----downLoad---onComplete----异常");
                                            callback.onFailure(-1, e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onProgress(long soFar, long total, long speed) {
                                        super.onProgress(soFar, total, speed);
                                        downloading = true;
                                        // Reports with an unknown or empty size are dropped before
                                        // any division.
                                        if (soFar <= 0 || total <= 0)
                                            return;
                                        // The division is done on longs before widening to float,
                                        // so fractions are cut off: 1023 of 2048 bytes gives 49.0,
                                        // not 49.95.
                                        float percent = soFar * 100 / total;
                                        long current = System.currentTimeMillis();
                                        // A report is forwarded only when at least one percent and
                                        // one second have passed since the last forwarded one.
                                        // With 25% sent at t=1000 ms, 26% at t=1400 ms is dropped
                                        // and 27% at t=2100 ms is sent.
                                        if (percent - lastPercent >= 1
                                                && current - lastProgressTime >= 1000) {
                                            lastPercent = percent;
                                            lastProgressTime = current;
                                            callback.onProgress(soFar, total);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        downloading = false;
                                        callback.onFailure(-1, "onCancel");
                                        super.onCancel();
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        downloading = false;
                                        callback.onFailure(-1, e.getMessage());
                                        // The failure goes to both the caller and the statistics
                                        // with the same exception message.
                                        UpdateStatistics.reportInstallFailure(apkFile, e.getMessage(), updateEntity);
                                        super.onFail(e);
                                    }
                                });
                    }
                }).onBackground().execute();

            }
        } catch (Exception e) {
            // Catches failures before the download starts, such as reading the download directory
            // or the cached file's MD5.
            e.printStackTrace();
            callback.onFailure(-1, e.getMessage());
        }
    }

    public ForceUpdateEntity getUpdateEntity() {
        return updateEntity;
    }

}
