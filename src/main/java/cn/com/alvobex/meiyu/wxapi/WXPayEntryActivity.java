/*
 * Receives WeChat's answer to a payment and routes it either to the payment SDK or to the app's
 * event bus. The activity closes itself right after handing the intent to the WeChat API.
 */
package cn.com.alvobex.meiyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvobex.payment.PaymentSdk;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import component.event.Event;
import component.event.EventDispatcher;
import component.toolkit.utils.SPUtils;

/**
 * WeChat answers a payment here. A payment the payment SDK started ("key_is_wallet_sdk") goes
 * back to PaymentSdk; any other reaches the web page as event 34 (paid) or 35 (not paid).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is read from the common config preferences each time the activity is created.
        api = WXAPIFactory.createWXAPI(this, SPUtils.getInstance("zgxt_sp_common_config").getString("wx_app_id", ""));
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses the api built in onCreate.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The SDK flag is checked first, so its payments go to PaymentSdk whatever their type.
        if (SPUtils.getInstance("sp_pay_config").getBoolean("key_is_wallet_sdk", false)) {
            PaymentSdk.handleWxResponse(resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // An errCode of 0 is the SDK's success code, and response types other than payment are
            // ignored.
            EventDispatcher.getInstance().dispatch(new Event(resp.errCode == 0 ? 34 : 35, null));
        }
    }
}
