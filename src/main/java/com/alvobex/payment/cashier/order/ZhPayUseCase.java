/*
 * Same shape as PayOrderUseCase, but for the ZhPay request. executeUseCase forwards the params to
 * repository.payZhPay and either wraps the ZhPayEntity in a ZhPayResponse or passes the exception
 * to the use-case callback's onError.
 */
package com.alvobex.payment.cashier.order;

import com.alvobex.payment.cashier.data.model.ZhPayEntity;
import com.alvobex.payment.cashier.data.repository.Repository;
import com.alvobex.payment.cashier.data.repository.RepositoryImpl;

import component.struct.usecase.UseCase;

public class ZhPayUseCase extends UseCase<ZhPayUseCase.ZhPayRequest, ZhPayUseCase.ZhPayResponse> {

    private RepositoryImpl repository;

    public ZhPayUseCase(RepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ZhPayRequest params) {

        repository.payZhPay(params.params, new Repository.ZhPayCallback() {
            @Override
            public void onSuccess(ZhPayEntity zhPayEntity) {
                // A null entity is still wrapped and reported as success; PaymentPresenter checks
                // for null before reading it.
                ZhPayResponse response = new ZhPayResponse(zhPayEntity);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception exception) {
                getUseCaseCallback().onError(exception);
            }
        });
    }


    public static final class ZhPayResponse implements UseCase.ResponseValue {
        public ZhPayEntity payEntity;

        public ZhPayResponse(ZhPayEntity payEntity) {
            this.payEntity = payEntity;
        }
    }

    public static final class ZhPayRequest implements UseCase.RequestValues {
        public ZhPayParams params;

        public ZhPayRequest(ZhPayParams params) {
            this.params = params;
        }

        /**
         * id, channel and scene go into the request body under those keys, while authorization is
         * sent as the Authorization header.
         */
        public static class ZhPayParams {
            public String id;//订单id
            public String channel;//支付渠道
            public String scene;//场景码
            public String authorization;
        }
    }
}
