package com.alvobex.payment.widget;

import android.content.Context;

/**
 * The payment module's name for the app's loading dialog (uniform.custom.widget.LoadingDialog2).
 */
public class LoadingDialog2 extends uniform.custom.widget.LoadingDialog2 {

    public LoadingDialog2(Context context) {
        super(context);
    }
}
