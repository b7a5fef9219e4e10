/*
 * Returns the given string, or the empty string in place of null.
 */
package component.toolkit.utils;

/**
 * Null-safe strings.
 */
public class StringUtils {

    public static String null2Length0(String s) {
        return s == null ? "" : s;
    }
}
