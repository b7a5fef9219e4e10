/*
 * Declares how to start a download from a given address string.
 */
package business.interfaces;

/**
 * 下载业务
 */
public interface IDownloadManager {

    void startDownload(String downloadUrl);
}
