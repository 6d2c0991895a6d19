/*
 * Hashes text with MD5 and writes each of the 16 digest bytes as two lowercase hex digits.
 */
package cn.mitano.newsdigest.net.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex strings.
 */
public final class MD5 {

    private MD5() {
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of the text (32 characters).
     */
    public static String encodeMD5String(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask undoes sign extension: byte 0xA7 is -89, -89 >> 4 is -6, and & 0xf
                // gives 10, digit 'a'. Two digits per byte keep leading zeros, so 0x05 becomes
                // "05".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
