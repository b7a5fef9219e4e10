/*
 * Runs the order-pay request as a UseCase. executeUseCase hands the request params to the
 * repository, wraps the returned PayInfoEntity in a PayOrderResponse for the use-case callback,
 * and passes errors through. The nested request and response classes only hold public fields,
 * which PaymentPresenter.payOrder fills.
 */
package com.alvobex.payment.cashier.order;

import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.data.repository.Repository;
import com.alvobex.payment.cashier.data.repository.RepositoryImpl;

import component.struct.usecase.UseCase;

public class PayOrderUseCase extends UseCase<PayOrderUseCase.PayOrderRequest, PayOrderUseCase.PayOrderResponse> {

    private RepositoryImpl repository;

    public PayOrderUseCase(RepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(PayOrderRequest params) {

        // getUseCaseCallback() is read inside these callbacks, when the repository answers, so the
        // result goes to whatever callback the UseCase holds at that moment.
        repository.payOrder(params.params, new Repository.PayInfoCallback() {
            @Override
            public void onSuccess(PayInfoEntity payInfoEntity) {
                PayOrderResponse response = new PayOrderResponse(payInfoEntity);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception exception) {
                getUseCaseCallback().onError(exception);
            }
        });
    }


    public static final class PayOrderResponse implements UseCase.ResponseValue {
        public PayInfoEntity payInfo;

        public PayOrderResponse(PayInfoEntity payInfo) {
            this.payInfo = payInfo;
        }
    }

    public static final class PayOrderRequest implements UseCase.RequestValues {
        public PayOrderParams params;

        public PayOrderRequest(PayOrderParams params) {
            this.params = params;
        }

        /**
         * Each field becomes one request key in RemoteDataSourceImpl: order_no, channel, scene,
         * app_id and third_order_no.
         */
        public static class PayOrderParams {
            public String orderNo;//订单号
            public String channel;//支付渠道
            public String scene;//场景码
            public String appId;
            public String thirdOrderNo;//第三方订单编号
        }
    }
}
