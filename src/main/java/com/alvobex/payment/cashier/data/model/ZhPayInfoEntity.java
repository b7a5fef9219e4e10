/*
 * Holds only the boc part; getBoc returns null when the answer has none.
 */
package com.alvobex.payment.cashier.data.model;

/**
 * The pay_info part of classes/order/pay.
 */
public class ZhPayInfoEntity {
    private BocPayEntity boc;

    public BocPayEntity getBoc() {
        return boc;
    }

    public void setBoc(BocPayEntity boc) {
        this.boc = boc;
    }
}
