package com.alvobex.feedback.custom.utils.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import component.toolkit.utils.ToastUtils;

/**
 * One group of permissions the feedback page needs for an action: requestPermissions asks for it
 * (request code 1024) and tells the next handler; the page hands the answer to requestPermissionBack.
 */
public abstract class BaseHandlerPermissions {

    protected Activity mActivity;
    protected INextHandler mNextHandler;
    private final List<String> missing = new ArrayList<>();

    public BaseHandlerPermissions(Activity activity) {
        this.mActivity = activity;
    }

    public abstract void requestPermissions();

    public abstract void requestPermissionBack(int requestCode, String[] permissions, int[] grantResults);

    public void setNextHandler(INextHandler nextHandler) {
        this.mNextHandler = nextHandler;
    }

    /** True when every permission is held; otherwise the missing ones are kept for the request. */
    public boolean checkNeedPermission(String[] permissions) {
        missing.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.isEmpty();
    }

    /** Says what the permissions are for, then asks for the missing ones. */
    public void showPermissionTip(String tip, String permission1, String permission2) {
        ToastUtils.t(tip + "（" + permission1 + "、" + permission2 + "）");
        ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), 1024);
    }

    /** A permission refused for good can only be given in the app's settings: opens them. */
    public void showSettingPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivity(intent);
    }
}
