/*
 * Accepts only exactly eleven digits with a leading 1; null gives false, and a twelve-digit string
 * fails the anchored match.
 */
package cn.gallelia.utils;

import java.util.regex.Pattern;

public class RegexUtil {
    // 11 digits starting with 1
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }
}
