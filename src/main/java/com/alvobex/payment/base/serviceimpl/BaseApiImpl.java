/*
 * Implements IBaseApi in two parts. The first builds request URLs from a fixed base picked by
 * AppConfig.Env flags, or from the online or offline hosts of an IHostConfig. The second builds
 * the common parameters sent with requests. buildCommonMapParams collects device id, Wi-Fi MAC,
 * screen size, app and OS versions, model, channel, network type and package name through
 * DeviceInfo and toolkit helpers. getCommonParamsString, getCommonParamsJsonString and both
 * getCommonParamsMap overloads rebuild that same map on every call and hand it back as a query
 * string, a JSON string or a map. The encode flag URL-encodes most values through ParamEncoder.
 */
package com.alvobex.payment.base.serviceimpl;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvobex.payment.constants.AppConfig;
import com.alvobex.payment.utils.DeviceInfo;
import com.alvobex.payment.utils.ParamEncoder;
import com.alvobex.payment.utils.StringUtils2;

import component.net.host.IHostConfig;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import service.interfaces.IBaseApi;

public class BaseApiImpl implements IBaseApi {

    /**
     * url is appended straight after the trailing slash of the base, so a url with a leading slash
     * yields a double slash.
     */
    @Override
    public String buildUrl(String url) {
        if (AppConfig.Env.serverOnline) {
            return  "https://finance.host.example/" + url;
        } else {
            return "https://finance.dev.host.example/" + url;
        }
    }

    /**
     * isDebug selects the offline server host; otherwise the online host is used.
     */
    @Override
    public String buildUrlWithHost(IHostConfig hostEnvironment, String url) {
        if (hostEnvironment.isDebug()) {
            return hostEnvironment.getServerOfflineHost() + url;
        } else {
            return hostEnvironment.getServerOnlineHost() + url;
        }
    }

    @Override
    public String buildH5Url(String url) {
        if (AppConfig.Env.h5Online) {
            return "" + url;
        } else {
            return "" + url;
        }
    }


    @Override
    public String buildH5UrlWithParams(String url, Map<String, String> params) {
        return null;
    }

    /**
     * Same selection as buildUrlWithHost, but using the FE (front-end) hosts.
     */
    @Override
    public String buildH5UrlWithHost(IHostConfig hostEnvironment, String url) {
        if (hostEnvironment.isDebug()) {
            return hostEnvironment.getFEOfflineHost() + url;
        } else {
            return hostEnvironment.getFEOnlineHost() + url;
        }
    }


    /**
     * 将通用参数拼接为key=value&key=value形式的字符串
     */
    @Override
    public String getCommonParamsString(boolean encode) {
        // Entries follow HashMap iteration order, not insertion order, and the counter keeps the
        // first pair from getting a leading &. Example: {a=1, b=2} gives "a=1&b=2". An empty map
        // gives "". A null value shows up as "key=null".
        String result = "";
        int i = 0;
        for (Map.Entry<String, String> entry : buildCommonMapParams(encode).entrySet()) {
            if (i == 0) {
                result = entry.getKey() + "=" + entry.getValue();
            } else {
                result += "&" + entry.getKey() + "=" + entry.getValue();
            }
            i++;
        }
        return result;
    }

    @Override
    public String getCommonParamsJsonString(boolean encode) {
        Map<String, String> commonParams = buildCommonMapParams(encode);
        JSONObject jsonObject = new JSONObject();
        for (String key : commonParams.keySet()) {
            jsonObject.put(key, commonParams.get(key));
        }
        return jsonObject.toJSONString();
    }

    @Override
    public Map<String, String> getCommonParamsMap() {
        // Always returns the unencoded values.
        return buildCommonMapParams(false);
    }

    public Map<String, String> getCommonParamsMap(boolean encode) {
        return buildCommonMapParams(encode);
    }

    /**
     * Queries DeviceInfo and the other helpers again on every call; nothing is cached between
     * calls.
     */
    public static HashMap<String, String> buildCommonMapParams(boolean encode) {
        HashMap<String, String> params = new HashMap<>();
        final String deviceId = DeviceInfo.getDeviceId(App.getInstance().app);
        String macAddress = DeviceInfo.getWifiMacAddress(App.getInstance().app);
        final int screenWidth = DeviceInfo.getScreenWidth(App.getInstance().app);
        final int screenHeight = DeviceInfo.getScreenHeight(App.getInstance().app);
        final String appVersion = DeviceInfo.getVersionName(App.getInstance().app);
        final String pkgName = DeviceInfo.getPackageName(App.getInstance().app);

        // 通过正则表达式校验，非Mac地址格式时不使用
        Pattern macPattern = Pattern.compile("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}");
        // find() looks for a match anywhere in the string, so a value that merely contains a
        // MAC-shaped part is kept. A value with no such part, such as an empty one, becomes null
        // and falls back below.
        if (macAddress != null && !macPattern.matcher(macAddress).find()) {
            macAddress = null;
        }

        // The uid has the form "zgxt_<id>_add_<mac>". The zero fallbacks apply only when the value
        // is null. DeviceInfo.getDeviceId returns text, never null, when the permission is denied,
        // so that text is passed through formatDeviceId.
        final String uid = ParamEncoder.encodeIf("zgxt_" + (deviceId != null ? StringUtils2.formatDeviceId(deviceId) : "000000000000000")
                + "_add_" + (macAddress != null ? macAddress : "000000000000"), encode);
        params.put("uid", uid);
        // The channel id gets a "3_" prefix, e.g. "3_<channel>".
        params.put("from", ParamEncoder.encodeIf("3_" + MarketChannelHelper.getInstance(App.getInstance().app).getChannelID(), encode));
        // 设备信息
        List<String> device = new ArrayList<>();
        // Empty parts are skipped. Example: model "Pixel 5", version "1.2.0" and release "11" give
        // "zgxt_Pixel5_1.2.0_11".
        device.add("zgxt");
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            device.add(model.replace(" ", "").replace("&", ""));
        }
        if (!TextUtils.isEmpty(appVersion)) {
            device.add(appVersion);
        }
        String release = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(release)) {
            device.add(release);
        }
        params.put("dev", ParamEncoder.encodeIf(StringUtils2.join(device, "_"), encode));
        // Height comes first, e.g. "1920_1080".
        params.put("screen", ParamEncoder.encodeIf(screenHeight + "_" + screenWidth, encode));
        params.put("net_env", ParamEncoder.encodeIf(NetworkUtils.getNetworkTypeStr(), encode));
        params.put("app_v", ParamEncoder.encodeIf(appVersion, encode));
        params.put("sys_v", ParamEncoder.encodeIf(release, encode));
        // pid and cuid are stored as-is, whatever the encode flag says.
        params.put("pid", "1");
        params.put("fr", ParamEncoder.encodeIf("3", encode));
        params.put("cuid", "");

        params.put("package_name", ParamEncoder.encodeIf(pkgName, encode));

        return params;
    }


    @Override
    public String getAppFullParamsJsonString() {
        return null;
    }

    @Override
    public String getDeviceParamsJsonString() {
        return null;
    }

    @Override
    public String getLoginStatusJsonString() {
        return null;
    }


    @Override
    public String getSignCuidJsonString() {
        return null;
    }

    @Override
    public String parseRequestParams(Map<String, String> requestParams) {
        return null;
    }

    @Override
    public void setSignature(String urlString, Map requestParams) {

    }
}
