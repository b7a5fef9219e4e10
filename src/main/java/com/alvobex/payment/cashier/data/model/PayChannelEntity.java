/*
 * Holds one payment option: a string type code, an int image value, a display name and a selected
 * flag. The constructor sets all four, and each one can be changed later through its setter.
 */
package com.alvobex.payment.cashier.data.model;

import com.alvobex.payment.net.model.BaseModel;

public class PayChannelEntity extends BaseModel<PayChannelEntity> {
    private String payType;
    private int payImg;
    private String payName;
    /**
     * The false initializer never takes effect, because the only constructor always assigns
     * isSelect.
     */
    private boolean isSelect = false;

    public PayChannelEntity(String payType, int payImg, String payName, boolean isSelect) {
        this.payType = payType;
        this.payImg = payImg;
        this.payName = payName;
        this.isSelect = isSelect;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getPayImg() {
        return payImg;
    }

    public void setPayImg(int payImg) {
        this.payImg = payImg;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
