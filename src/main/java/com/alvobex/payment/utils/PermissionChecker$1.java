package com.alvobex.payment.utils;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.alvobex.payment.widget.PermissionDialog;

class PermissionChecker$1 implements View.OnClickListener {
    Activity activity;
    PermissionDialog dialog;
    @Override
    public void onClick(View view) {
        if (activity != null){
            // The activity's permission-result callback receives request code 111.
            ActivityCompat.requestPermissions(activity, permissions, 111);
        }
        // Dismissed even when no activity was set. The dialog field must be non-null.
        dialog.dismiss();
    }

    String[] permissions;

}
