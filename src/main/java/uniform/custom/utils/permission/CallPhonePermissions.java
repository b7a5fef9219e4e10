/*
 * Supplies one permission to the shared handler flow, which asks only if it is missing and reports
 * through the set callback.
 */
package uniform.custom.utils.permission;

import android.Manifest;
import android.app.Activity;

/**
 * Asks for the CALL_PHONE permission, for dialling.
 */
public class CallPhonePermissions extends HandlerPermissions {

    public CallPhonePermissions(Activity activity) {
        super(activity);
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.CALL_PHONE};
    }
}
