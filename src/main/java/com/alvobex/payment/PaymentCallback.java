/*
 * Callbacks that report the outcome of a payment: success, failure with a message, user
 * cancellation, and an error with a message.
 */
package com.alvobex.payment;

/**
 * 支付回调
 */
public interface PaymentCallback {
    /**
     * 支付成功回调
     */
    void onSuccess();

    /**
     * 支付结果失败回调
     */
    void onFailure(String message);

    /**
     * 用户取消支付回调
     */
    void onCancel();

    void onPayError(String errorMessage);
}
