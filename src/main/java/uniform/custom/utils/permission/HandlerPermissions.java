package uniform.custom.utils.permission;

import android.app.Activity;

/**
 * A permission group asked for from a screen's action.
 */
public abstract class HandlerPermissions extends BasePermissionHandler {

    public HandlerPermissions(Activity activity) {
        super(activity);
    }
}
