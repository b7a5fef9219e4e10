package com.alvobex.payment.cashier.data.model;

import com.alvobex.payment.net.model.BaseModel;

/**
 * The pay info of middleplat/order/pay: for Alipay the order string, for WeChat the app-pay JSON.
 */
public class PayInfoEntity extends BaseModel<PayInfoEntity> {
    private String order_info;

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }
}
