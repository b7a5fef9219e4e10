/*
 * Supplies three permissions; the base handler asks only for those still missing and calls agree
 * only when every one of them is granted.
 */
package uniform.custom.utils.permission;

import android.Manifest;
import android.app.Activity;

/**
 * Asks for the camera and storage, for picking pictures.
 */
public class PicturePermissions extends HandlerPermissions {

    public PicturePermissions(Activity activity) {
        super(activity);
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
