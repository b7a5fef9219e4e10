package com.alvobex.feedback.custom.widget;

import android.app.Activity;

import uniform.custom.widget.LoadingDialog3;

/** The feedback page's loading indicator: the app's loading dialog on that page. */
public class LoadingDialog {

    private final Activity activity;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        LoadingDialog3.showLoading(activity, "");
    }

    public void dismiss() {
        LoadingDialog3.dismissLoading(activity);
    }
}
