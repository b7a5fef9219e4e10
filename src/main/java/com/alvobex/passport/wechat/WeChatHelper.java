package com.alvobex.passport.wechat;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import component.event.Event;
import component.event.EventDispatcher;

/**
 * Receives WeChat's answer to the login screen's auth request: the app's wxapi.WXEntryActivity
 * hands the intent WeChat started it with to the registered helper, whose onResp sends the auth
 * code as event 1118488.
 */
public class WeChatHelper implements IWXAPIEventHandler {

    private static WeChatHelper registered;
    private final IWXAPI api;

    private WeChatHelper(IWXAPI api) {
        this.api = api;
    }

    public static WeChatHelper create(IWXAPI api) {
        return new WeChatHelper(api);
    }

    public void register() {
        registered = this;
    }

    /** Lets the registered helper read WeChat's intent; false when no login screen waits for it. */
    public static boolean handleIntent(Intent intent) {
        WeChatHelper helper = registered;
        return helper != null && helper.api.handleIntent(intent, helper);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                && "zwwl_wx_login_state".equals(((SendAuth.Resp) resp).state)) {
            EventDispatcher.getInstance().dispatch(new Event(1118488, ((SendAuth.Resp) resp).code));
        }
    }
}
