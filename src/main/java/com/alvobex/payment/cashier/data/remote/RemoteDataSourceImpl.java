/*
 * Sends the two payment requests over the network. Each method looks up the IBaseApi registered as
 * "pay_baseApi", starts from its common params map, adds the request fields, posts to a path built
 * by buildUrl and enqueues the call. The NetCallback unwraps BaseModel.getData() into the caller's
 * callback. An exception thrown before the call is enqueued is caught and sent to onError instead.
 */
package com.alvobex.payment.cashier.data.remote;

import com.alvobex.payment.cashier.data.model.PayInfoEntity;
import com.alvobex.payment.cashier.data.model.ZhPayEntity;
import com.alvobex.payment.cashier.order.PayOrderUseCase.PayOrderRequest;
import com.alvobex.payment.cashier.order.ZhPayUseCase.ZhPayRequest;
import com.alvobex.payment.net.callback.NetCallback;
import com.alvobex.payment.net.model.BaseModel;

import component.net.NetHelper;

import java.util.Map;

import service.interfaces.IBaseApi;
import service.interfaces.ServiceTransfer;

public class RemoteDataSourceImpl implements RemoteDataSource {

    @Override
    public void payOrder(PayOrderRequest.PayOrderParams payParams, PayInfoCallback callback) {
        try {
            // The cast is unchecked: if the registered object is not an IBaseApi, the
            // ClassCastException lands in the catch below and reaches callback.onError.
            IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("pay_baseApi");
            Map<String, String> paramsMap = baseApi.getCommonParamsMap();

            paramsMap.put("order_no", payParams.orderNo);//订单
            paramsMap.put("channel", payParams.channel);//支付渠道
            paramsMap.put("scene", payParams.scene);//场景码
            paramsMap.put("app_id", payParams.appId);
            paramsMap.put("third_order_no", payParams.thirdOrderNo);

            String url = baseApi.buildUrl("middleplat/order/pay");//地址
            NetHelper.getInstance().doPost()
                    .params(paramsMap)
                    .url(url)
                    .buildEvent()
                    .enqueue(new NetCallback<PayInfoEntity>() {
                        @Override
                        public void onError(Exception e) {
                            callback.onError(e);
                        }

                        @Override
                        public void onSuccess(BaseModel<PayInfoEntity> model) {
                            // Only the data part of the wrapper is passed on, so the other
                            // BaseModel fields are dropped. A null data value is passed through as
                            // it is.
                            callback.onSuccess(model.getData());
                        }
                    });

        } catch (Exception e) {
            // A failure while building or enqueuing the request reaches the callback as an error.
            e.printStackTrace();
            callback.onError(e);
        }
    }

    @Override
    public void payZhPay(ZhPayRequest.ZhPayParams payParams, ZhPayCallback callback) {
        try {
            IBaseApi baseApi = (IBaseApi) ServiceTransfer.$().getImplClass("pay_baseApi");
            Map<String, String> paramsMap = baseApi.getCommonParamsMap();

            paramsMap.put("id", payParams.id);//订单
            paramsMap.put("channel", payParams.channel);//支付渠道
            paramsMap.put("scene", payParams.scene);//场景码
            // Unlike payOrder, this request also fixes version to "2.0". In the chain below it
            // sends params.authorization as the Authorization header rather than in the body.
            paramsMap.put("version", "2.0");

            String url = baseApi.buildUrl("classes/order/pay");//地址

            NetHelper.getInstance().doPost()
                    .params(paramsMap)
                    .addHeader("Authorization", payParams.authorization)
                    .url(url)
                    .buildEvent()
                    .enqueue(new NetCallback<ZhPayEntity>() {
                        @Override
                        public void onError(Exception e) {
                            callback.onError(e);
                        }

                        @Override
                        public void onSuccess(BaseModel<ZhPayEntity> model) {
                            callback.onSuccess(model.getData());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Same rule as payOrder: a synchronous failure is printed and then reported through
            // onError, so the caller hears back either way.
            callback.onError(e);
        }
    }

}
