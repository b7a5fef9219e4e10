/*
 * Payment details for an order, with one nested entity per payment channel, WeChat and Alipay;
 * either stays null until it is set.
 */
package business.mine.data.model;

import service.net.model.BaseModel;

public class PayInfoEntity extends BaseModel<PayInfoEntity> {
    private WxPayEntity wechat;
    private AliPayEntity alipay;

    public WxPayEntity getWechat() {
        return wechat;
    }

    public void setWechat(WxPayEntity wechat) {
        this.wechat = wechat;
    }

    public AliPayEntity getAlipay() {
        return alipay;
    }

    public void setAlipay(AliPayEntity alipay) {
        this.alipay = alipay;
    }
}
