package uniform.custom.utils;

/**
 * Text for counts shown to the user.
 */
public class FormatUtils {

    public static String format(long count) {
        return String.valueOf(count);
    }
}
