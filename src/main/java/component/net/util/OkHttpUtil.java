package component.net.util;

/**
 * Global switches of the HTTP client, set at start-up.
 */
public class OkHttpUtil {

    public static boolean IS_SSL_TRUST = false;

    public static boolean IS_DEBUG = false;
}
