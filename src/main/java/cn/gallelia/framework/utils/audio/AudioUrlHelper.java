package cn.gallelia.framework.utils.audio;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 媒体地址：记录播放时解析出的真实地址，上报时换成真实地址
 */
public class AudioUrlHelper {
    public static final AudioUrlHelper instance = new AudioUrlHelper();

    /**
     * Original media uri → the real uri it was resolved to while playing.
     */
    public static final Map<Uri, Uri> urlCache = new ConcurrentHashMap<>();

    private AudioUrlHelper() {
    }

    /**
     * The real url a media url was resolved to, or the url itself when it was not resolved.
     */
    public String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri real = urlCache.get(Uri.parse(url));
        return real == null ? url : real.toString();
    }
}
