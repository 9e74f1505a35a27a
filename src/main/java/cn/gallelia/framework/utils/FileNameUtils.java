/*
 * Turns a url into a stable cache file name: the MD5 digest of its UTF-8 bytes written as 32
 * lower-case hex characters, with the url's hash code as the name when MD5 is unavailable.
 */
package cn.gallelia.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 由url生成缓存文件名：同一url总是得到同一个文件名
 */
public class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * MD5 of the url in lower-case hex, safe as a file name.
     */
    public static String getFileName(String url) {
        try {
            // String.valueOf makes a null url hash as the text "null" instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and each byte gives
                // exactly two digits, e.g. 0x0a gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }

    public static String toFileName(String url) {
        return getFileName(url);
    }
}
