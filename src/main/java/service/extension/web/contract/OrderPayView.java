/*
 * Payment hook a web view must implement for PayBridge's orderPay action, receiving the parsed
 * order fields.
 */
package service.extension.web.contract;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

/**
 *  定义的一些接口
 */
public interface OrderPayView extends BasisView, WebFlow {

    void orderPay(String order_no, String third_order_no, String app_id, String productName, String orderPrice,boolean isSupportZh);

}
