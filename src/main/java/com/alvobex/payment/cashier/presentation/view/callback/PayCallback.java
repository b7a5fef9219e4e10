/*
 * Outcome hooks that both cashier activities implement and hand to the payment presenter.
 */
package com.alvobex.payment.cashier.presentation.view.callback;

/**
 * 支付成功，失败，取消的回调
 */
public interface PayCallback {
    void onPaySuccess();

    void onPayCancel();

    void onPayFail();

    void onLoadError(String message);

    void onFinish(String errMsg);
}
