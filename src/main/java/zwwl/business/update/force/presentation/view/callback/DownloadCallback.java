/*
 * Receives a download's progress counts, then either the finished file or an error code with a
 * message.
 */
package zwwl.business.update.force.presentation.view.callback;

import java.io.File;

public interface DownloadCallback {

    void onSuccess(String filePath, File file);
    void onProgress(long current, long total);
    void onFailure(int errorCode, String errorMsg);
}
