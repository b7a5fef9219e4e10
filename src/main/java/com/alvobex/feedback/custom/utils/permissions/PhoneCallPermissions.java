/*
 * Permission handler for placing a call. Both the request and the result go through the app's
 * CallPhonePermissions, which reports the outcome to the next handler.
 */
package com.alvobex.feedback.custom.utils.permissions;

import android.app.Activity;

import uniform.custom.utils.permission.CallPhonePermissions;

/** CALL_PHONE for the feedback page's "call us": the app's phone permission handler does the asking. */
public class PhoneCallPermissions extends BaseHandlerPermissions {

    private final CallPhonePermissions phone;

    public PhoneCallPermissions(Activity activity) {
        super(activity);
        phone = new CallPhonePermissions(activity);
    }

    @Override
    public void requestPermissions() {
        // The callback is read only when the request starts, so setNextHandler must be called
        // before requestPermissions for that handler to hear the outcome.
        phone.setCallback(mNextHandler);
        phone.request();
    }

    @Override
    public void requestPermissionBack(int requestCode, String[] permissions, int[] grantResults) {
        phone.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
