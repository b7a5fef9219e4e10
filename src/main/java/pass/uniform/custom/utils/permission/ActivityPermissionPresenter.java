/*
 * Asks for CALL_PHONE on behalf of an activity and calls callback.callPhone once the permission is
 * held, at once if already granted or after the activity forwards a granting result. setCallback
 * must come before request, since both paths call the callback.
 */
package pass.uniform.custom.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks CALL_PHONE for an activity, then lets the callback call. */
public class ActivityPermissionPresenter implements PermissionPresenter {

    /**
     * Lets onRequestPermissionsResult ignore results of other requests the activity made.
     */
    private static final int REQUEST_CODE = 1025;
    private final Activity activity;
    private PermissionCallback callback;

    public ActivityPermissionPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void request() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            callback.callPhone();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result from a cancelled dialog, calls nothing.
        if (requestCode == REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.callPhone();
        }
    }
}
