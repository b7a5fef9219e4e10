package com.alvobex.payment.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import component.toolkit.utils.App;

/**
 * 权限检测
 *
 */
public class PermissionChecker {
    final static String manufacturer = android.os.Build.MANUFACTURER;

    private PermissionChecker(){}

    /**
     * The holder class creates the instance on first use, and class initialization makes that
     * thread-safe.
     */
    public static PermissionChecker getInstance(){
        return Holder.instance;
    }

    private static class Holder{
        private static PermissionChecker instance = new PermissionChecker();
    }

    /**
     * 权限检测
     * @return true:已拒绝权限 false:已允许权限
     */
    public boolean isPermissionDenied(String permission){
        // Uses the application context. Only PERMISSION_DENIED counts, so true means the
        // permission is not granted.
        return ContextCompat.checkSelfPermission(App.getInstance().app, permission) == PackageManager.PERMISSION_DENIED;
    }
}
