/*
 * URL-encodes a string as UTF-8 with URLEncoder, so a space becomes "+" and "&" becomes "%26".
 */
package com.alvobex.payment.utils;

import android.text.TextUtils;

import component.toolkit.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

    public static String encode(String str) {
        String urlStr = "";
        try {
            // Null or empty input returns "". Any exception is logged under "urlencode" and also
            // returns "".
            if (!TextUtils.isEmpty(str)) {
                urlStr = URLEncoder.encode(str, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("urlencode", e.getMessage());
        } catch (Exception e) {
            LogUtils.e("urlencode", e.getMessage());
        }
        return urlStr;
    }

}
