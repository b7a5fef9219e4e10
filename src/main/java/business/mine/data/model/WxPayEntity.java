package business.mine.data.model;

import com.alvobex.payment.cashier.data.model.WxPayAppEntity;

import service.net.model.BaseModel;

/**
 * Holds three WeChat payment forms side by side. Any of them may be null when the response leaves
 * it out.
 */
public class WxPayEntity extends BaseModel<WxPayEntity> {
    private WxPayAppEntity app;
    private String jsapi;
    private String qr;

    public WxPayAppEntity getApp() {
        return app;
    }

    public void setApp(WxPayAppEntity app) {
        this.app = app;
    }

    public String getJsapi() {
        return jsapi;
    }

    public void setJsapi(String jsapi) {
        this.jsapi = jsapi;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }
}
