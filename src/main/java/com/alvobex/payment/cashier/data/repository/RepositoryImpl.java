/*
 * Forwards both payment calls unchanged to the Repository given at construction; the use cases
 * hold this class as their repository.
 */
package com.alvobex.payment.cashier.data.repository;

import com.alvobex.payment.cashier.order.PayOrderUseCase;
import com.alvobex.payment.cashier.order.ZhPayUseCase;

public class RepositoryImpl implements Repository {

    /**
     * Must be non-null, because a null delegate makes either call throw NullPointerException.
     */
    private Repository delegate = null;

    public RepositoryImpl(Repository delegate) {
        this.delegate = delegate;
    }

    @Override
    public void payOrder(PayOrderUseCase.PayOrderRequest.PayOrderParams paOrderParams, PayInfoCallback callback) {
        delegate.payOrder(paOrderParams, callback);
    }

    @Override
    public void payZhPay(ZhPayUseCase.ZhPayRequest.ZhPayParams params, ZhPayCallback callback) {
        delegate.payZhPay(params, callback);
    }
}
