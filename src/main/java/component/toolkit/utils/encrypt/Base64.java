/*
 * Decodes Base64 text and reads the bytes as UTF-8; null gives "".
 */
package component.toolkit.utils.encrypt;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text to UTF-8 text.
 */
public class Base64 {

    public static String decode2String(String text) {
        if (text == null) return "";
        // Malformed Base64 makes decode throw IllegalArgumentException.
        return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
