/*
 * Checks camera and storage permissions before a picture action and tells the next handler the
 * outcome. requestPermissions calls agreeHandlerNext at once when every permission is held.
 * Otherwise checkSavePermission shows the permission tip, and the grant result later handled in
 * requestPermissionBack decides between agreeing, refusing and sending the user to settings.
 */
package com.alvobex.feedback.custom.utils.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.alvobex.feedback.R;

public class CameraPermissions extends BaseHandlerPermissions {

    public CameraPermissions(Activity mActivity) {
        super(mActivity);
    }

    /**
     * Reset for each request-1024 result before the grant results are scanned.
     */
    boolean isAllAllow = true;

    @Override
    public void requestPermissions() {
        // When a permission is missing, nothing continues here; the flow resumes only through
        // requestPermissionBack.
        if (checkSavePermission()) {
            if (mNextHandler != null) {
                mNextHandler.agreeHandlerNext();
            }
        }
    }

    @Override
    public void requestPermissionBack(int requestCode, String[] permissions, int[] grantResults) {

        //提交权限
        if (requestCode == 1024) {
            isAllAllow = true;
            for (int i = 0, len = grantResults.length; i < len; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A denial without a rationale sends the user to settings and stops, so
                    // neither agree nor refuse is called.
                    if (permissions.length > i && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])) {
                        showSettingPermission();
                        return;
                    }
                    // A denial that can still show a rationale only marks the request as refused.
                    // For example, GRANTED plus such a DENIED leads to refuseHandlerNext.
                    isAllAllow = false;
                }
            }
            //检查是否所有权限都允许了。
            if (isAllAllow) {
                if (mNextHandler != null) {
                    mNextHandler.agreeHandlerNext();
                }
                return;
            }

            if (mNextHandler != null) {
                mNextHandler.refuseHandlerNext();
            }
        }
    }


    /**
     * 检查保存图片所需的权限
     */
    public boolean checkSavePermission() {
        //需要申请的权限
        if (!checkNeedPermission(new String[]{
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        })) {
            showPermissionTip(mActivity.getString(R.string.feed_str_camera_permission_tip)
                    , mActivity.getString(R.string.feed_str_camera_permission)
                    , mActivity.getString(R.string.feed_str_storage_permission));
            return false;
        }
        return true;
    }


}
