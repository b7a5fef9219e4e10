package uniform.custom.utils.permission;

import android.Manifest;
import android.app.Activity;
import androidx.core.content.ContextCompat;

/**
 * The start-up permissions: phone state (the device id of the common parameters) and storage
 * (logs and downloads). The app may go on without the phone state, not without storage.
 */
public class PermissionHandler extends BasePermissionHandler {

    public PermissionHandler(Activity activity) {
        super(activity);
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * True when storage is granted, whatever became of the phone state.
     */
    public boolean canContinue() {
        return activity != null && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
