/*
 * Adapts RemoteDataSource to Repository. Each method passes the params straight to the data source
 * and wraps the caller's Repository callback in a RemoteDataSource callback, which relays success
 * and error unchanged.
 */
package com.alvobex.payment.cashier.data.repository.remote;

import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.data.model.ZhPayEntity;
import com.alvobex.payment.cashier.data.remote.RemoteDataSource;
import com.alvobex.payment.cashier.data.repository.Repository;
import com.alvobex.payment.cashier.order.PayOrderUseCase;
import com.alvobex.payment.cashier.order.ZhPayUseCase;

public class RemoteRepository implements Repository {

    private final RemoteDataSource remoteDataSource;

    public RemoteRepository(RemoteDataSource remoteDataSource) {
        this.remoteDataSource = remoteDataSource;
    }

    @Override
    public void payOrder(PayOrderUseCase.PayOrderRequest.PayOrderParams paOrderParams, PayInfoCallback callback) {
        // The two callback interfaces have the same methods but are distinct types, so this
        // anonymous adapter is needed to pass the repository callback down.
        remoteDataSource.payOrder(paOrderParams, new RemoteDataSource.PayInfoCallback() {
            @Override
            public void onSuccess(PayInfoEntity payInfoEntity) {
                callback.onSuccess(payInfoEntity);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }


    @Override
    public void payZhPay(ZhPayUseCase.ZhPayRequest.ZhPayParams params, ZhPayCallback callback) {
        // Same adapter for the ZhPay path; the entity and exception objects are handed on as they
        // are.
        remoteDataSource.payZhPay(params, new RemoteDataSource.ZhPayCallback() {
            @Override
            public void onSuccess(ZhPayEntity zhPayEntity) {
                callback.onSuccess(zhPayEntity);
            }

            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }
        });
    }
}
