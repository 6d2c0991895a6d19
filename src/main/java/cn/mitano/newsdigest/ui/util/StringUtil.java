/*
 * Null-tolerant string checks; the e-mail check reuses PhoneUtil's pattern, which trims the input
 * first.
 */
package cn.mitano.newsdigest.ui.util;

/**
 * String checks.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmail(String str) {
        return PhoneUtil.isEmail(str);
    }
}
