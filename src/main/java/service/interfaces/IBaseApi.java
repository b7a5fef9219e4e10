package service.interfaces;

import java.util.Map;

import component.net.host.IHostConfig;

/**
 * Builds API and H5 URLs and the common request parameters.
 */
public interface IBaseApi {

    String buildUrl(String path);

    String buildH5UrlWithParams(String path, Map<String, String> map);

    String buildUrlWithHost(IHostConfig hostConfig, String url);

    String buildH5Url(String path);

    String buildH5UrlWithHost(IHostConfig hostConfig, String url);

    String getCommonParamsString(boolean isEncrypt);

    String getCommonParamsJsonString(boolean isEncrypt);

    String getAppFullParamsJsonString();

    String getDeviceParamsJsonString();

    String getSignCuidJsonString();

    String getLoginStatusJsonString();

    /** A new, mutable map: callers add their own parameters to it. */
    Map<String, String> getCommonParamsMap();

    void setSignature(String method, Map map);

    String parseRequestParams(Map<String, String> oldRequestParams);
}
