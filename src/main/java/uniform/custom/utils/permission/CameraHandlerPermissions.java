package uniform.custom.utils.permission;

import android.Manifest;
import android.app.Activity;

/**
 * Asks for the camera and storage, for taking and saving pictures.
 */
public class CameraHandlerPermissions extends HandlerPermissions {

    public CameraHandlerPermissions(Activity activity) {
        super(activity);
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
