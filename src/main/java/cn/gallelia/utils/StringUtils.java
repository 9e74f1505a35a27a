/*
 * Static string helpers: emptiness and character-range checks, file-size and number formatting,
 * url query parsing, MD5 keys, half-up rounding, and reading a stream into text.
 */
package cn.gallelia.utils;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Matches one character in the given Unicode range; isContainChinese needs just one such
     * character anywhere in the string.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** "512B", "1.50KB", "3.20MB", "1.05GB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // unit starts at -1 because any size from 1024 passes the loop at least once. 1572864
        // divides to 1536 (KB), then 1.5 (MB), giving "1.50MB"; past TB the value stays above
        // 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device locale.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** The query parameters of a url (decoded); empty when it has none. */
    public static Map<String, String> getUrlQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        // Opaque Uris such as "mailto:x" don't support query parameter lookup, so they return the
        // empty map.
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            // A repeated name keeps only its first value.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** A file name for a url: its MD5 in hex, so one url always maps to one name. */
    public static String generateKey(String url) {
        try {
            // The 16-byte digest becomes 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }

    /** {@code value} rounded half-up to {@code scale} decimals. */
    public static double getScaleNum(double value, int scale) {
        // BigDecimal.valueOf works from the double's shortest text, so 2.675 at scale 2 gives
        // 2.68.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** Reads the whole stream as UTF-8 and closes it. */
    public static String isToString(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails.
            is.close();
        }
    }

    /** {@code number} in a DecimalFormat pattern, e.g. "###,###,###". */
    public static String parseNumber(String pattern, double number) {
        // Grouping and decimal symbols come from the default locale: 1234567 with "###,###,###"
        // gives "1,234,567" where the separator is a comma.
        return new DecimalFormat(pattern).format(number);
    }
}
