/*
 * Asynchronous contract for the two payment requests. Each method takes its use case's params and
 * reports through its own callback, with the unwrapped entity in onSuccess or the exception in
 * onError.
 */
package com.alvobex.payment.cashier.data.remote;

import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.data.model.ZhPayEntity;
import com.alvobex.payment.cashier.order.PayOrderUseCase.PayOrderRequest;
import com.alvobex.payment.cashier.order.ZhPayUseCase.ZhPayRequest;

public interface RemoteDataSource {

    void payOrder(PayOrderRequest.PayOrderParams paOrderParams, PayInfoCallback callback);

    void payZhPay(ZhPayRequest.ZhPayParams params, ZhPayCallback callback);

    interface PayInfoCallback {
        void onSuccess(PayInfoEntity payInfoEntity);

        void onError(Exception exception);
    }

    interface ZhPayCallback {
        void onSuccess(ZhPayEntity zhPayEntity);

        void onError(Exception exception);
    }
}
