/*
 * Carries the order part of a ZhPayEntity: an order number and a trade fee. Both are kept as
 * strings, so callers do any numeric handling of the fee.
 */
package com.alvobex.payment.cashier.data.model;

import com.alvobex.payment.net.model.BaseModel;

public class ProductOrderEntity extends BaseModel<ProductOrderEntity> {
    private String order_num;
    private String trade_fee;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getTrade_fee() {
        return trade_fee;
    }

    public void setTrade_fee(String trade_fee) {
        this.trade_fee = trade_fee;
    }
}
