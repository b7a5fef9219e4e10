package component.net.callback;

/**
 * The progress and the end of one file download.
 */
public abstract class DownloadProgressCallback {

    public abstract void onComplete();

    /** Bytes written so far, the whole length (-1 when unknown) and the speed in bytes a second. */
    public void onProgress(long currentBytes, long totalBytes, long speed) {
    }

    public void onFail(Exception e) {
    }

    public void onCancel() {
    }
}
