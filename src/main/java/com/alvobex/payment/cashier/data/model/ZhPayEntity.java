/*
 * Top-level data of the classes/order/pay response that RemoteDataSourceImpl.payZhPay unwraps. It
 * pairs the product order with the pay info that PaymentPresenter reads through
 * getPay_info().getBoc().
 */
package com.alvobex.payment.cashier.data.model;

import com.alvobex.payment.net.model.BaseModel;

public class ZhPayEntity extends BaseModel<ZhPayEntity> {
    private ProductOrderEntity product_order;
    private ZhPayInfoEntity pay_info;

    public ProductOrderEntity getProduct_order() {
        return product_order;
    }

    public void setProduct_order(ProductOrderEntity product_order) {
        this.product_order = product_order;
    }

    public ZhPayInfoEntity getPay_info() {
        return pay_info;
    }

    public void setPay_info(ZhPayInfoEntity pay_info) {
        this.pay_info = pay_info;
    }
}
