/*
 * Starts an Alipay or WeChat payment from a request string built elsewhere. Alipay runs payV2 on
 * its own thread and posts the result map to a static handler, which maps the status to the static
 * callback. WeChat parses the JSON into a PayReq and sends it through the WeChat API. Its answer
 * arrives outside this class, and any failure to start is reported as a failed WeChat response
 * through PaymentSdk.handleWxResponse. pay stores the context and callback first, so the worker
 * thread and the handler read what the latest call set.
 */
package com.alvobex.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.component.XLogger;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alvobex.payment.cashier.data.model.WxPayAppEntity;

import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.util.Map;

/**
 * 支付管理类
 */
public class PayManager {

    //支付回调
    private static PaymentCallback callback;

    /**
     * The handler binds to the looper of the thread that first loads PayManager, and Alipay
     * results are delivered there.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1001 is the message code that payAlipay posts; other codes are ignored.
            if (msg.what == 1001) {
                if (callback != null) {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultInfo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        callback.onSuccess();
                        XLogger.INSTANCE.info("pay_success", "支付宝支付成功");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        callback.onCancel();
                        XLogger.INSTANCE.info("pay_failed", "支付宝支付用户取消");
                    } else {
                        callback.onFailure(resultInfo);
                        XLogger.INSTANCE.info("pay_failed", "resultInfo: " + resultInfo);
                    }
                }
            }
        }
    };

    private PayManager() {
    }

    private IWXAPI wxApi;

    /**
     * volatile together with the second null check inside the lock lets only one instance be
     * created when several threads call getInstance.
     */
    private static volatile PayManager instance = null;

    public static PayManager getInstance() {
        if (null == instance) {
            synchronized (PayManager.class) {
                if (null == instance) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }


    private Context context;

    /**
     * 支付方法
     *
     * @param activity   上下文
     * @param payType    支付方式 1 支付宝 2 微信
     * @param requestStr 调起支付所需要的参数
     */
    public void pay(Context activity, String payType, String requestStr, PaymentCallback callback) {
        context = activity;
        // The callback is static so the static handler can reach it. Each call replaces it, so
        // only the latest payment is answered.
        PayManager.callback = callback;
        // A payType other than "1" or "2" starts nothing and calls no callback.
        switch (payType) {
            case "1": //支付宝
                payAlipay(requestStr);
                break;
            case "2": //微信
                payWeChat(requestStr);
                break;
        }
    }

    /**
     * 微信支付
     */
    private void payWeChat(String json) {
        // Empty json, or a WeChat that is missing or outdated, starts nothing and is answered as a
        // failed payment.
        if (!TextUtils.isEmpty(json)) {
            WxPayAppEntity wxPayAppEntity = JSON.parseObject(json, WxPayAppEntity.class);
            // The API is created without an app id and is then registered with the id stored by
            // PaymentSdk.saveConfig, falling back to the default string when none is stored.
            wxApi = WXAPIFactory.createWXAPI(context, null);
            String appId = SPUtils.getInstance("zgxt_sp_common_config")
                    .getString("wx_app_id", "YOUR_WX_APP_ID");
            wxApi.registerApp(appId);
            if (isWeChatInstalled()) {
                PayReq req = new PayReq();
                req.appId = wxPayAppEntity.getAppid();
                req.partnerId = wxPayAppEntity.getPartnerid();
                req.prepayId = wxPayAppEntity.getPrepayid();
                req.packageValue = wxPayAppEntity.getPackageValue();

                req.nonceStr = wxPayAppEntity.getNoncestr();
                req.timeStamp = wxPayAppEntity.getTimestamp();
                req.sign = wxPayAppEntity.getSign();
                wxApi.sendReq(req);
            } else {
                ToastUtils.showToast(context, "您未安装最新版本微信，" +
                        "不支持微信支付，请安装或升级微信版本");
                // The toast is shown first, and then the same failure path as empty parameters is
                // taken.
                weChatFailed("微信未安装或版本过低");
            }
        } else {
            weChatFailed("支付参数为空");
        }
    }

    /**
     * Answers a WeChat payment that could not start as WeChat answers a failed one, so whoever
     * waits for it hears it through PaymentSdk.handleWxResponse.
     */
    private void weChatFailed(String message) {
        PayResp resp = new PayResp();
        // ERR_COMM is -1, so PaymentSdk.handleWxResponse, while a WeChat pay() is pending, sends
        // the message to onFailure.
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        resp.errStr = message;
        PaymentSdk.handleWxResponse(resp);
    }

    /**
     * 支付宝支付
     */
    private void payAlipay(final String json) {
        Log.e("调起支付宝支付", String.valueOf(json));
        if (!TextUtils.isEmpty(json)) {
            // payV2 blocks while the Alipay screen is open, so it runs on a new thread and posts
            // the result back to the handler.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // With a context that is not an Activity, no PayTask is started and no message
                    // is posted, so the callback is not called.
                    if (context instanceof Activity) {
                        PayTask alipay = new PayTask((Activity) context);
                        Map<String, String> result = alipay.payV2(json, true);

                        Message msg = new Message();
                        msg.what = 1001;
                        msg.obj = result;

                        handler.sendMessage(msg);
                    }
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (callback != null) {
            // Empty parameters are answered at once with onFailure, but only if a callback was
            // given.
            callback.onFailure("支付参数为空");
        }
    }

    /**
     * 判断手机是否安装了微信，以及版本是否支持
     */
    private boolean isWeChatInstalled() {
        // The installed WeChat must report a supported API level at least equal to this constant;
        // otherwise it is treated as unavailable.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 0x22000001;
    }
}
