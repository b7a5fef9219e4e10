/*
 * A singleton, created on first use through a holder class, that checks runtime permissions
 * against the application context. It also contains a click listener that requests a set of
 * permissions from an activity and then dismisses its dialog.
 */
package com.alvobex.payment.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alvobex.payment.widget.PermissionDialog;

import component.toolkit.utils.App;

/**
 * 权限检测
 *
 */
public class PermissionChecker {
    final static String manufacturer = android.os.Build.MANUFACTURER;

    private PermissionChecker(){}

    public static PermissionChecker getInstance(){
        return Holder.instance;
    }

    /**
     * JVM class initialization creates the instance once, on the first getInstance call.
     */
    private static class Holder{
        private static PermissionChecker instance = new PermissionChecker();
    }

    /**
     * 权限检测
     * @return true:已拒绝权限 false:已允许权限
     */
    public boolean isPermissionDenied(String permission){
        // True only for PERMISSION_DENIED. It uses the application context, so the answer holds
        // app-wide, not per activity.
        return ContextCompat.checkSelfPermission(App.getInstance().app, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * The caller must set activity, dialog and permissions first. The dialog is dismissed even
     * when activity is null, so it must not be null. Results come back under request code 111.
     */
    static class PermissionRequestListener implements View.OnClickListener {
        Activity activity;
        PermissionDialog dialog;
        @Override
        public void onClick(View view) {
            if (activity != null){
                ActivityCompat.requestPermissions(activity, permissions, 111);
            }
            dialog.dismiss();
        }

        String[] permissions;

    }
}
