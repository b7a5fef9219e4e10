package uniform.custom.utils.permission;

import android.app.Activity;

/**
 * A permission group that a VM screen checks when it is created.
 */
public abstract class PermissionHelper extends BasePermissionHandler {

    public PermissionHelper(Activity activity) {
        super(activity);
    }

    public void checkPermissions() {
        request();
    }

    /** Drops the screen and the callback when the screen is destroyed. */
    public void release() {
        callback = null;
        activity = null;
    }
}
