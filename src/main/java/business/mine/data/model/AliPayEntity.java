package business.mine.data.model;

/** The Alipay part of pay_info: the order string for the Alipay app. */
public class AliPayEntity {
    private String app;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
