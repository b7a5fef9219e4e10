/*
 * URL-encodes a value only when encode is true. A null value is returned unchanged.
 */
package com.alvobex.payment.utils;

public final class ParamEncoder {
    public static String encodeIf(String src, boolean encode) {
        return src != null && encode ? UrlUtils.encode(src) : src;
    }

}
