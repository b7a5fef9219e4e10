package uniform.custom.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and comparison.
 */
public class DateUtil {

    public enum DatePattern {
        pattern1("yyyy-MM-dd HH:mm:ss");

        private final String pattern;

        DatePattern(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * Parses text in the given pattern; null when it does not match.
     */
    public static Date parse(String text, DatePattern pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern.pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Negative when first is before second, 0 when equal, positive when after.
     */
    public static int compare(Date first, Date second) {
        return first.compareTo(second);
    }
}
