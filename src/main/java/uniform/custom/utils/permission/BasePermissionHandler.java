package uniform.custom.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Asks for one group of runtime permissions and tells the callback whether all were granted.
 * The activity hands its permission results to {@link #dispatchResult}.
 */
public abstract class BasePermissionHandler {
    /** The handler waiting for a result, per activity. */
    private static final Map<Activity, BasePermissionHandler> PENDING = new WeakHashMap<>();

    protected Activity activity;
    protected PermissionHandlerCallback callback;

    public BasePermissionHandler(Activity activity) {
        this.activity = activity;
    }

    /** The permissions of this group. */
    protected abstract String[] getPermissions();

    protected int getRequestCode() {
        return 1024;
    }

    public void setCallback(PermissionHandlerCallback callback) {
        this.callback = callback;
    }

    /**
     * Agrees at once when every permission is held; otherwise asks for the missing ones.
     */
    public void request() {
        if (activity == null) {
            return;
        }
        List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.agreeHandlerNext();
            }
            return;
        }
        PENDING.put(activity, this);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), getRequestCode());
    }

    public boolean isGranted() {
        return activity != null && missingPermissions().isEmpty();
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != getRequestCode()) {
            return;
        }
        PENDING.remove(activity);
        boolean allGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (callback == null) {
            return;
        }
        if (allGranted && grantResults.length > 0) {
            callback.agreeHandlerNext();
        } else {
            callback.refuseHandlerNext();
        }
    }

    /**
     * Hands an activity's permission result to the handler that asked.
     */
    public static void dispatchResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        BasePermissionHandler handler = PENDING.get(activity);
        if (handler != null) {
            handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
