/*
 * Builds server and H5 URLs and the common request parameters sent with API calls. A fixed set of
 * live-lesson paths is routed to separate API and H5 hosts, and all other paths use the default
 * hosts. buildCommonMapParams gathers device, app, channel and network details into a map,
 * optionally encrypting most values. The query-string and JSON getters serialize that same map.
 * The host-config variants instead choose between offline and online hosts by the config's debug
 * flag.
 */
package cn.com.alvobex.meiyu.base.serviceimpl;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import component.mtj.StatisticsHelper;
import component.net.host.IHostConfig;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import service.interfaces.IBaseApi;

import uniform.custom.utils.DeviceInfoUtils;
import uniform.custom.utils.ParamEncryptUtils;
import uniform.custom.utils.StringUtils;

public class BaseApiImpl implements IBaseApi {

    /**
     * Exact paths that switch to the live hosts. Matching is by whole string, so a path with a
     * leading slash or a query string never matches.
     */
    private static final Set<String> liveSet;

    static {
        liveSet = new HashSet<>();
        liveSet.add("v1/lesson/lesson/list");
        liveSet.add("v1/curriculum/getcurriculum");
        liveSet.add("v1/curriculum/getcurriculumlist");
        liveSet.add("course/replay/reason");
        liveSet.add("course/replay/apply");
        liveSet.add("lesson/lesson/applivedetail");
        liveSet.add("v1/role/replaceclassrole");
        liveSet.add("XXX");
        liveSet.add("v1/magic/mycoin");
        liveSet.add("v1/attendance/sign");
        liveSet.add("v1/magic/spaceinfo");
        liveSet.add("v1/student/student/checkvote");
        liveSet.add("v1/student/answeraward");
        liveSet.add("lesson/lesson/notice");
        liveSet.add("v1/curriculum/lesson/checkstatus");
        liveSet.add("v1/rank/list");
        liveSet.add("course/replay/info");
        liveSet.add("v1/replay/replacereplaywatchdetail");
        liveSet.add("course/msg/send");
        liveSet.add("v1/student/student/check-in-report");
        liveSet.add("v1/student/student/batch-check-in-report");

        liveSet.add("chatRoom");
        liveSet.add("magicBox");
        liveSet.add("magicCard");
    }

    @Override
    public String buildUrl(String path) {

        if (liveSet.contains(path)) {//直播相关的全部使用新接口
            return "https://sapi.service.example/app/" + path;
        } else {//其他使用原有的接口

            return "https://mobile.service.example/meiyuapi/" + path;
        }
    }


    @Override
    public String buildH5UrlWithParams(String path, Map<String, String> map) {
        String url = buildH5Url(path);
        StringBuilder stringBuilder = new StringBuilder();
        String query = "";
        int i = 0;
        // Entries are joined as key=value with "&" and appended after "?". Values are not encoded
        // here, and HashMap iteration order is not fixed, so parameter order can vary. An empty
        // map gives the URL followed by a bare "?".
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            i++;
            if (i == 1) {
                query = stringStringEntry.getKey() + "=" + stringStringEntry.getValue();
            } else {
                query = query + "&" + stringStringEntry.getKey() + "=" + stringStringEntry.getValue();
            }
        }

        stringBuilder.append(url).append("?").append(query);
        return stringBuilder.toString();
    }

    @Override
    public String buildUrlWithHost(IHostConfig hostConfig, String url) {
        // A debug config picks the offline server host, otherwise the online one. The url is
        // appended without adding a separator.
        if (hostConfig.isDebug()) return hostConfig.getServerOfflineHost() + url;
        return hostConfig.getServerOnlineHost() + url;
    }

    @Override
    public String buildH5Url(String path) {
        // The same live-path set switches H5 pages to the live H5 host.
        if (liveSet.contains(path)) {
            return "https://h5-live.service.example/pad/" + path;
        }
        return "https://h5.service.example/nameiyu/" + path;
    }

    @Override
    public String buildH5UrlWithHost(IHostConfig hostConfig, String url) {
        // Same debug switch as buildUrlWithHost, but with the front-end hosts.
        if (hostConfig.isDebug()) return hostConfig.getFEOfflineHost() + url;
        return hostConfig.getFEOnlineHost() + url;
    }

    @Override
    public String getCommonParamsString(boolean isEncrypt) {//业务接口使用Map 形式
        // Example: a map of uid=u and fr=2 gives "uid=u&fr=2" in map order, with no leading "?".
        // The result is empty only if the map is empty.
        Map<String, String> commonMap = buildCommonMapParams(isEncrypt);
        String query = "";
        int i = 0;
        for (Map.Entry<String, String> stringStringEntry : commonMap.entrySet()) {
            i++;
            if (i == 1) {
                query = stringStringEntry.getKey() + "=" + stringStringEntry.getValue();
            } else {
                query = query + "&" + stringStringEntry.getKey() + "=" + stringStringEntry.getValue();
            }
        }

        return query;
    }

    @Override
    public String getCommonParamsJsonString(boolean isEncrypt) {
        // Each entry is logged and copied into a flat JSON object of string values.
        Map<String, String> commonMap = buildCommonMapParams(isEncrypt);
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> stringStringEntry : commonMap.entrySet()) {
            LogUtils.i("打印数据------" + stringStringEntry.getKey() + "-----" + stringStringEntry.getValue());
            jsonObject.put(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        return jsonObject.toJSONString();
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
    public String getSignCuidJsonString() {
        return null;
    }

    @Override
    public String getLoginStatusJsonString() {
        return null;
    }

    @Override
    public Map<String, String> getCommonParamsMap() {
        // The no-argument form always builds plain, unencrypted values.
        return buildCommonMapParams(false);
    }

    public Map<String, String> getCommonParamsMap(boolean isEncrypt) {
        return buildCommonMapParams(isEncrypt);
    }

    @Override
    public void setSignature(String method, Map map) {

    }

    /**
     * Reads device details from the application context on every call, so values such as network
     * type reflect the moment of the request.
     */
    public static HashMap<String, String> buildCommonMapParams(boolean isEncrypt) {
        HashMap<String, String> commonHashMap = new HashMap<>();

        String imei = DeviceInfoUtils.getImei(App.getInstance().app);
        String mac = DeviceInfoUtils.getMacAddress(App.getInstance().app);
        int screenHeight = DeviceInfoUtils.getScreenHeight(App.getInstance().app);
        int screenWidth = DeviceInfoUtils.getScreenWidth(App.getInstance().app);
        String appVersion = DeviceInfoUtils.getAppVersion(App.getInstance().app);
        String packageName = DeviceInfoUtils.getPackageName(App.getInstance().app);
        if (mac != null){
            // Only a MAC that contains six colon-separated hex pairs is kept. Any other non-null
            // value becomes null and falls back to the zero filler below.
            String regex = "[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(mac);
            if (matcher.find()) {

            }else mac = null;
        }

        //uid 为 设备码+mac
        // 特别处理,没有imei等其他信息时候用全0填充
        String imeiEx = imei != null ? StringUtils.normalize(
                imei) : "000000000000000" ;
        String macEx = mac != null ? mac : "000000000000" ;
        StringBuilder sb_uid = new StringBuilder();
        // Example: IMEI 123 and MAC aa:bb:cc:dd:ee:ff give "livepad_123_add_aa:bb:cc:dd:ee:ff"
        // before encryption.
        commonHashMap.put("uid", ParamEncryptUtils.encrypt(sb_uid.append("livepad").append("_").append(
                imeiEx).append("_add_").append(macEx).toString(),isEncrypt));

        //from 的规则为 2_渠道号
        commonHashMap.put("from", ParamEncryptUtils.encrypt("2_" + MarketChannelHelper.getInstance(App.getInstance().app).getChannelID(),isEncrypt));

        //dev的规则未串连 用 _ 按渠道产品，手机型号，app版本，系统版本号
        ArrayList<String> devList = new ArrayList<>();
        // Example: model "Pad X", app 1.2.0 and Android 9 give "livepad_PadX_1.2.0_9". Spaces and
        // "&" are removed from the model, and empty parts are skipped rather than left as empty
        // segments.
        devList.add("livepad");
        if (!TextUtils.isEmpty(Build.MODEL)) {
            devList.add(Build.MODEL.replace(" ", "").replace("&", ""));
        }
        if (!TextUtils.isEmpty(appVersion)) {
            devList.add(appVersion);
        }
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
            devList.add(Build.VERSION.RELEASE);
        }
        commonHashMap.put("dev", ParamEncryptUtils.encrypt(StringUtils.join(devList,"_"),isEncrypt));

        // Written width first, e.g. "1920_1200".
        commonHashMap.put("screen", ParamEncryptUtils.encrypt(screenWidth+"_"+screenHeight,isEncrypt));
        commonHashMap.put("net_env",ParamEncryptUtils.encrypt(NetworkUtils.getNetworkTypeStr(),isEncrypt));
        // app_v is never passed through the encrypt helper. A null version becomes the text
        // "null".
        commonHashMap.put("app_v", appVersion + "");
        commonHashMap.put("sys_v", ParamEncryptUtils.encrypt(Build.VERSION.RELEASE,isEncrypt));

        // pid and product_line carry the same fixed value, and cuid and device_id are sent without
        // the encrypt helper regardless of isEncrypt.
        commonHashMap.put("pid", "10031");
        commonHashMap.put("fr", ParamEncryptUtils.encrypt("2",isEncrypt));
        commonHashMap.put("cuid", StatisticsHelper.getCuid(App.getInstance().app));
        commonHashMap.put("package_name", ParamEncryptUtils.encrypt(packageName,isEncrypt));

        commonHashMap.put("device_id", DeviceInfoUtils.getImei(App.getInstance().app));
        commonHashMap.put("product_line", String.valueOf(10031));//业务线

        return commonHashMap;
    }

    @Override
    public String parseRequestParams(Map<String, String> oldRequestParams) {
        return null;
    }

}
