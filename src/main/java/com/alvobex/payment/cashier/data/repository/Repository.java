/*
 * Repository-level copy of the RemoteDataSource contract, with its own callback types that the use
 * cases import. RemoteRepository bridges the two callback sets, and RepositoryImpl forwards calls
 * to any implementation.
 */
package com.alvobex.payment.cashier.data.repository;

import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.data.model.ZhPayEntity;
import com.alvobex.payment.cashier.order.PayOrderUseCase;
import com.alvobex.payment.cashier.order.ZhPayUseCase;

public interface Repository {

    void payOrder(PayOrderUseCase.PayOrderRequest.PayOrderParams paOrderParams, PayInfoCallback callback);

    void payZhPay(ZhPayUseCase.ZhPayRequest.ZhPayParams params, ZhPayCallback callback);

    interface PayInfoCallback {
        void onSuccess(PayInfoEntity payInfoEntity);

        void onError(Exception exception);
    }

    interface ZhPayCallback {
        void onSuccess(ZhPayEntity zhPayEntity);

        void onError(Exception exception);
    }
}
