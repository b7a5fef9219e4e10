/*
 * Singleton wrapper over NetHelper for the passport endpoints. Every call starts from a map
 * holding product_line and app_id from PassportConfig, adds its own fields, and goes through send.
 * send joins the configured host with the path, adds the stored token as the Authorization header,
 * and enqueues the request. Typed answers are unwrapped from BaseModel before they reach a
 * two-method Callback, and errors reach it as the exception's message.
 */
package com.alvobex.passport.data.source;

import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.presentation.view.PassportConfig;

import java.util.HashMap;
import java.util.Map;

import component.net.NetHelper;
import component.net.request.IRequestBuild;
import pass.uniform.custom.config.CustomConfig;
import pass.uniform.custom.user.UserPrefs;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

/**
 * The passport server's calls: the country list, the SMS code, login, logout and the WeChat info.
 * Answers come on the main thread.
 */
public class PassportRepository {

    /**
     * Created eagerly and shared by all callers; it has no mutable fields.
     */
    private static final PassportRepository INSTANCE = new PassportRepository();

    public static PassportRepository getInstance() {
        return INSTANCE;
    }

    /**
     * onError receives only the exception's message, which is null when the exception was created
     * without one.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onError(String message);
    }

    public void loadCountries(final Callback<CountryBean> callback) {
        // A GET request that carries only the common params.
        send(NetHelper.getInstance().doGet(), "passport/country/list", params(), new ModelCallback<CountryBean>() {
            @Override
            public void onDataSuccess(BaseModel<CountryBean> result) {
                callback.onSuccess(result.getData());
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e.getMessage());
            }
        });
    }

    public void sendSmsCode(String phone, String countryCode, final Callback<Object> callback) {
        Map<String, String> params = params();
        params.put("phone", phone);
        params.put("country_code", countryCode);
        send(NetHelper.getInstance().doPost(), "passport/sms/send", params, plain(callback));
    }

    /** type "2" code, "1" password, "4" WeChat code. */
    public void login(String account, String type, String credential, String countryCode, String wxCode,
                      final Callback<UserDetailBean> callback) {
        Map<String, String> params = params();
        params.put("account", account);
        params.put("type", type);
        params.put("credential", credential);
        params.put("country_code", countryCode);
        // Every field is put whatever the login type, and HashMap accepts null values. So a code
        // login with a null wxCode still passes a null wx_code entry to the request builder.
        params.put("wx_code", wxCode);
        send(NetHelper.getInstance().doPost(), "passport/login", params, new ModelCallback<UserDetailBean>() {
            @Override
            public void onDataSuccess(BaseModel<UserDetailBean> result) {
                callback.onSuccess(result.getData());
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e.getMessage());
            }
        });
    }

    public void logout(final Callback<Object> callback) {
        send(NetHelper.getInstance().doPost(), "passport/logout", params(), plain(callback));
    }

    public void submitWxInfo(String name, String openId, final Callback<Object> callback) {
        Map<String, String> params = params();
        params.put("name", name);
        params.put("openid", openId);
        send(NetHelper.getInstance().doPost(), "passport/wx/info", params, plain(callback));
    }

    /**
     * Shared callback for calls whose answer is not read as a specific bean; the data is passed on
     * untyped.
     */
    private ModelCallback<BaseModel> plain(final Callback<Object> callback) {
        return new ModelCallback<BaseModel>() {
            @Override
            public void onDataSuccess(BaseModel<BaseModel> result) {
                callback.onSuccess(result.getData());
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e.getMessage());
            }
        };
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        // Callers add their fields after these, so a caller key named product_line or app_id would
        // replace the config value.
        params.put("product_line", PassportConfig.getProductLine());
        params.put("app_id", PassportConfig.getAppId());
        return params;
    }

    /**
     * Host and path are joined with no separator, so host "H/" and path "passport/login" give
     * "H/passport/login". The host and the token are read on each send, so a changed host or a new
     * token applies to the next request. backOnMain(true) is what puts the callbacks on the main
     * thread.
     */
    private void send(IRequestBuild request, String path, Map<String, String> params, ModelCallback<?> callback) {
        request.params(params)
                .url(CustomConfig.getInstance().getHost() + path)
                .addHeader("Authorization", UserPrefs.getInstance().getToken())
                .buildEvent()
                .backOnMain(true)
                .enqueue(callback);
    }
}
