/*
 * Implements each MainDataSource operation as an HTTP request through NetHelper. Every method
 * starts from the common parameter map, adds its own fields, builds the URL from a relative path,
 * attaches the Passport Authorization header and enqueues a ModelCallback that forwards to the
 * caller's callback. Only renewUser checks the response code, tolerates a null callback and
 * catches exceptions. The other three pass the data through without checks and call the callback
 * directly.
 */
package cn.com.alvobex.meiyu.main.data.remote;

import android.text.TextUtils;

import business.mine.data.model.UserRenewEntity;

import cn.com.alvobex.meiyu.main.data.model.CommonDialogEntity;
import cn.com.alvobex.meiyu.main.data.model.CommonResultEntity;
import cn.com.alvobex.meiyu.main.data.model.CommonSubmitEntity;

import com.alvobex.passportservicecontainer.StudentInfoManager;

import component.net.NetHelper;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.AppUtils;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;
import service.passport.PassportHelper;

import uniform.custom.utils.DeviceUtils;

public class NetMainDataSource implements MainDataSource {

    @Override
    public void fetchPopup(String hasNewVersion, String forceUpgrade, final PopupCallback callback) {
        Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
        params.put("has_new_version", hasNewVersion);
        params.put("is_force_upgrade", forceUpgrade);
        params.put("app_v", AppUtils.getAppVersionName());
        String channel = MarketChannelHelper.getInstance(App.getInstance().app).getChannelID();
        // TextUtils.isEmpty treats both null and "" as missing, so either case sends "online" as
        // the channel.
        String channelID = TextUtils.isEmpty(channel) ? "online" : channel;
        params.put("from", channelID);
        params.put("student_id", StudentInfoManager.getInstance().getStudentId());
        params.put("deviceUUID", DeviceUtils.getDeviceUUID(App.getInstance().app));
        String url = ServiceTransfer.$().getBaseApi().buildUrl("xpage/xpage/get-popup");
        // This is the only GET request here; the other three operations use POST.
        NetHelper.getInstance().doGet().params(params).addHeader("Authorization", PassportHelper.getInstance().getAuthorization()).url(url).buildEvent().enqueue(new ModelCallback<CommonDialogEntity>() {
            @Override
            public void onDataSuccess(BaseModel<CommonDialogEntity> dataModel) {
                // The data is forwarded without checking the response code, and the callback must
                // be non-null.
                callback.onSuccess(dataModel.getData());
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void renewUser(String studentId, String configKey, final RenewCallback callback) {
        // The whole setup is wrapped, so an exception while building or enqueueing the request
        // reaches callback.onError instead of propagating to the caller.
        try {
            Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            params.put("student_id", studentId);
            params.put("config_key", configKey);
            String url = ServiceTransfer.$().getBaseApi().buildUrl("user/user/renew");
            NetHelper.getInstance().doPost().params(params).addHeader("Authorization", PassportHelper.getInstance().getAuthorization()).url(url).buildEvent().enqueue(new ModelCallback<UserRenewEntity>() {
                @Override
                public void onDataSuccess(BaseModel<UserRenewEntity> dataModel) {
                    try {
                        if (callback != null) {
                            int code = dataModel.getCode();
                            // Only code 200 counts as success. For example, a response with code
                            // 401 reaches onError with a message ending in "code =401".
                            if (code == 200) {
                                callback.onSuccess(dataModel.getData());
                            } else {
                                callback.onError(new Exception("request failed ，code =" + code));
                            }
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        } catch (Exception e) {
            // The stack trace is printed here, and the error is then still reported through the
            // callback when one is given.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void markPopupShown(String popupId, final ShowedCallback callback) {
        Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
        params.put("popup_id", popupId);
        params.put("deviceUUID", DeviceUtils.getDeviceUUID(App.getInstance().app));
        String url = ServiceTransfer.$().getBaseApi().buildUrl("xpage/xpage/popup-showed");
        NetHelper.getInstance().doPost().params(params).addHeader("Authorization", PassportHelper.getInstance().getAuthorization()).url(url).buildEvent().enqueue(new ModelCallback<CommonResultEntity>() {
            @Override
            public void onDataSuccess(BaseModel<CommonResultEntity> dataModel) {
                // As in fetchPopup, the data is forwarded unchecked and the callback must be
                // non-null.
                callback.onSuccess(dataModel.getData());
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void requestFreeVip(String studentNo, String gradeId, final FreeVipCallback callback) {
        Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
        params.put("student_no", studentNo);
        params.put("grade_id", gradeId);
        // The same source value is sent on every call, whatever the arguments.
        params.put("source", "2");
        String url = ServiceTransfer.$().getBaseApi().buildUrl("vipuser/vipuser/givefreevip");
        NetHelper.getInstance().doPost().params(params).addHeader("Authorization", PassportHelper.getInstance().getAuthorization()).url(url).buildEvent().enqueue(new ModelCallback<CommonSubmitEntity>() {
            @Override
            public void onDataSuccess(BaseModel<CommonSubmitEntity> dataModel) {
                // The callback must be non-null, and a non-success response code is not checked
                // here.
                callback.onSuccess(dataModel.getData());
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
}
