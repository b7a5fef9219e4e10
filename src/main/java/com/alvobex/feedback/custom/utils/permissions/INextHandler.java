package com.alvobex.feedback.custom.utils.permissions;

import uniform.custom.utils.permission.PermissionHandlerCallback;

/** Told whether the permissions asked for were granted (the app's permission callback). */
public interface INextHandler extends PermissionHandlerCallback {

    void agreeHandlerNext();

    void refuseHandlerNext();
}
