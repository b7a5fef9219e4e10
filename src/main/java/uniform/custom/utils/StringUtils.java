package uniform.custom.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * The text without surrounding white space; null stays null.
     */
    public static String normalize(String text) {
        return text == null ? null : text.trim();
    }

    public static String join(List<String> parts, String separator) {
        return TextUtils.join(separator, parts);
    }

    /**
     * True when there are no values or any of them is null or empty.
     */
    public static boolean isEmpty(String... values) {
        if (values == null || values.length == 0) {
            return true;
        }
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }
}
