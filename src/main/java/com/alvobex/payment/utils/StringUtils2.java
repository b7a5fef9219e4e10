package com.alvobex.payment.utils;

import java.util.List;

public class StringUtils2 {

    /**
     * Keeps the letters and digits of a device id; an id without any becomes fifteen zeros.
     */
    public static String formatDeviceId(String deviceId) {
        String id = deviceId == null ? "" : deviceId.replaceAll("[^0-9a-zA-Z]", "");
        return id.isEmpty() ? "000000000000000" : id;
    }

    public static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
