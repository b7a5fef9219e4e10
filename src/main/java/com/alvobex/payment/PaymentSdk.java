/*
 * Public entry point of the payment module. init stores the release flag, serial number and WeChat
 * app id, registers the base API implementation and fills the theme drawable maps. openPayPage
 * opens the cashier activity, and pay calls PayManager directly. A static flag decides where
 * WeChat responses go: to the stored callback after pay with type "2", otherwise to
 * PaymentPresenter. Theme state is static and is read by the getters.
 */
package com.alvobex.payment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.component.XLogger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.alvobex.payment.cashier.presentation.presenter.PaymentPresenter;
import com.alvobex.payment.cashier.presentation.view.activity.PayActivity;
import com.alvobex.payment.constants.PayConfig;
import com.alvobex.payment.constants.ThemeEnum;

import component.thread.TaskExecutor;
import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import service.interfaces.ServiceTransfer;

/**
 * 支付sdk入口
 */
public class PaymentSdk {
    // 支付回调
    private static PaymentCallback callback;
    // 主题
    private static ThemeEnum theme = ThemeEnum.DEFAULT;
    // 主题背景大图
    private static final Map<ThemeEnum, Integer> themeBackgroundMap = new HashMap<>();
    // 主题勾选框图标
    private static final Map<ThemeEnum, Integer> themeCheckIconMap = new HashMap<>();
    // 是否微信支付中
    private static boolean inWeChatPay;

    /**
     * Any exception during setup is only printed, so a failed init leaves later calls to work with
     * whatever state was set up before it.
     */
    public static void init(Application application, boolean release, String serialNo, String wxAppId) {
        try {
            saveConfig(release, serialNo, wxAppId);
            App.getInstance().app = application;
            TaskExecutor.init(application);

            initServices();

            // Each theme is mapped to its background and checkbox drawables, and the getters look
            // them up by the current theme.
            themeBackgroundMap.put(ThemeEnum.DEFAULT, R.drawable.bg_pay_default);
            themeBackgroundMap.put(ThemeEnum.GREEN, R.drawable.bg_pay_green);
            themeCheckIconMap.put(ThemeEnum.DEFAULT, R.drawable.check_box_default_select);
            themeCheckIconMap.put(ThemeEnum.GREEN, R.drawable.check_box_green_select);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getThemeBackground() {
        return themeBackgroundMap.get(theme);
    }

    public static int getThemeCheckIcon() {
        return themeCheckIconMap.get(theme);
    }

    public static ThemeEnum getTheme() {
        return theme;
    }

    private static void saveConfig(boolean release, String serialNo, String wxAppId) {
        PayConfig.getInstance().setRelease(release);
        // wx_app_id is saved under the same preference file and key that PayManager reads when it
        // registers with WeChat.
        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("product_line", serialNo);
        SPUtils.getInstance("zgxt_sp_common_config").putStringRes("wx_app_id", wxAppId);
    }

    private static void initServices() {
        registerServiceImpl();
    }

    private static void registerServiceImpl() {
        // The base API implementation is registered under the key pay_baseApi by class name, so it
        // is looked up by that key.
        ServiceTransfer.$().setImplClassName("pay_baseApi", "com.alvobex.payment.base.serviceimpl.BaseApiImpl");
    }

    public static void setTheme(int color, ThemeEnum theme) {
        // The colour goes to the "theme" preferences, while the theme itself is kept only in
        // memory.
        SPUtils.getInstance("theme").putInt("theme_color", color);
        PaymentSdk.theme = theme;
    }

    public static void setKeepEyeData(int dataType) {
        SPUtils.getInstance("theme").putInt("keep_eye_data", dataType);
    }

    public static void setStatusBarColorAfterKeepEye(int color) {
        SPUtils.getInstance("theme").putInt("status_bar_color_after_keep_eye", color);
    }

    public static void openPayPage(Context activity, String productPrice, String productName, String orderSerialNo,
                         String appId, String thirdOrderNo, String token, String[] payChannel, PaymentCallback callback) {
        // The callback is replaced for the cashier flow, and the same field serves later pay
        // calls.
        PaymentSdk.callback = callback;
        // The cashier's WeChat answers go to PaymentPresenter, whatever an earlier pay() left.
        inWeChatPay = false;
        //直接跳转到点击支付页
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("order_price", productPrice);
        intent.putExtra("product_name", productName);
        intent.putExtra("order_num", orderSerialNo);
        intent.putExtra("app_id", appId);
        intent.putExtra("third_order_no", thirdOrderNo);
        intent.putExtra("token", token);
        intent.putExtra("pay_channel", payChannel);
        activity.startActivity(intent);
    }

    public static PaymentCallback getCallback() {
        return callback;
    }

    public static void handleWxResponse(BaseResp resp) {
        // Only after a WeChat pay(), until its answer or the cashier page opens, are responses sent
        // to the stored callback. Otherwise they go to PaymentPresenter.
        if (inWeChatPay) {
            // While the flag is set, responses of any other type are ignored and leave the flag
            // set.
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && callback != null) {
                switch (resp.errCode) {
                    case 0:
                        XLogger.INSTANCE.info("pay_success", "微信支付成功");
                        callback.onSuccess();
                        break;
                    case -1:
                        XLogger.INSTANCE.info("pay_failed", "微信支付" + resp.errStr);
                        callback.onFailure(resp.errStr);
                        break;
                    case -2:
                        XLogger.INSTANCE.info("pay_cancel", "微信支付 用户取消");
                        callback.onCancel();
                        break;
                }
                // The flag is cleared after any pay response. An error code other than 0, -1 or -2
                // clears it without calling the callback.
                inWeChatPay = false;
            }
        } else {
            // Outside a direct WeChat pay, every response, of any type, goes to the cashier
            // presenter.
            PaymentPresenter.getInstance().onPayResponse(resp);
        }
    }

    /**
     * 支付方法
     *
     * @param activity   上下文
     * @param payType    支付方式 1 支付宝 2 微信
     * @param requestStr 调起支付所需要的参数
     */
    public static void pay(Context activity, String payType, String requestStr, PaymentCallback payCallback) {
        // The callback is stored here because WeChat answers reach it through handleWxResponse,
        // not through PayManager.
        PaymentSdk.callback = payCallback;
        switch (payType) {
            case "1":
                // The Alipay result reaches payCallback through PayManager's handler.
                PayManager.getInstance().pay(activity, "1", requestStr, payCallback);
                break;
            case "2":
                // The flag is set before the call because payWeChat can fail at once through
                // weChatFailed. That response must already find the flag set so it reaches
                // payCallback as onFailure. PayManager gets null, so WeChat results do not go to
                // its static callback.
                inWeChatPay = true;
                PayManager.getInstance().pay(activity, "2", requestStr, null);
                break;
        }
    }
}
