/*
 * Device actions a web view must provide for ZwwlBridge, which casts the view to this type; adds
 * WebFlow to BasisView.
 */
package service.extension.web.contract;

import com.alibaba.fastjson.JSONObject;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

public interface DeviceView extends BasisView, WebFlow {

    void isAllowSlide(JSONObject params);

    void cellPhone(String phone);

    void showLoadingDialog(String tips);

    void hideLoadingDialog();

    String getStatusBarHeight();

}
