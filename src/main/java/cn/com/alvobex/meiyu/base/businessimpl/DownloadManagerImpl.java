/*
 * Starts an APK download for the given URL through ApkDownloader and only logs the outcome:
 * success logs the file, failure logs the message, and progress updates are dropped.
 */
package cn.com.alvobex.meiyu.base.businessimpl;

import business.interfaces.IDownloadManager;

import component.toolkit.utils.LogUtils;

import java.io.File;

import zwwl.business.update.download.ApkDownloader;
import zwwl.business.update.force.presentation.view.callback.DownloadCallback;

public class DownloadManagerImpl implements IDownloadManager {
    @Override
    public void startDownload(String downloadUrl) {
        // The same URL goes both to the constructor and to startDownload.
        ApkDownloader apkDownloader = new ApkDownloader(downloadUrl);
        apkDownloader.startDownload(downloadUrl, new DownloadCallback() {
            @Override
            public void onSuccess(String url, File file) {
                LogUtils.d("XPage----DownloadManagerImpl---onSuccess----"+file);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtils.d("XPage----DownloadManagerImpl---onFailure----"+errorMessage);
            }

            // Left empty, so callers get no progress feedback.
            @Override
            public void onProgress(long progress, long total) {

            }
        });
    }
}
