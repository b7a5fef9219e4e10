package component.imageselect.upload.callback;

/** Told the URL of each picture ImageSelector picked and uploaded. */
public interface UploadCallback {

    void uploadSuccess(String url);
}
