/*
 * Hashes a string's UTF-8 bytes, or raw bytes, with MD5 into 32 lower-case hex digits.
 */
package component.toolkit.utils.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5.
 */
public class MD5Utils {

    public static String encode(String text) {
        // Null text hashes to "" rather than to a digest.
        return text == null ? "" : encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            // "%02x" pads each byte to two digits: 0x0a gives "0a" and the byte -1 gives "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
