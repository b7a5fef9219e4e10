package uniform.custom.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Optional encoding of common request parameters.
 */
public class ParamEncryptUtils {

    /**
     * The value unchanged when doEncrypt is false (or the value is null); otherwise its UTF-8
     * bytes in URL-safe Base64 without padding or line breaks.
     */
    public static String encrypt(String value, boolean doEncrypt) {
        if (!doEncrypt || value == null) {
            return value;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
