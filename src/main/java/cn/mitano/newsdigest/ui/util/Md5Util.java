package cn.mitano.newsdigest.ui.util;

import cn.mitano.newsdigest.net.util.MD5;

/**
 * MD5 digest as lowercase hex.
 */
public final class Md5Util {

    private Md5Util() {
    }

    /**
     * The 32-character lowercase hex MD5 of the UTF-8 bytes of str; null for a null input.
     */
    public static String getMD5Str(String str) {
        // A null input is returned as null instead of being hashed.
        return str == null ? null : MD5.encodeMD5String(str);
    }
}
