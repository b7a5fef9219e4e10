package com.alvobex.payment.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Asks for a permission before the system request; its button's listener is
 * PermissionChecker.PermissionRequestListener.
 */
public class PermissionDialog extends Dialog {

    public PermissionDialog(Context context) {
        super(context);
    }
}
