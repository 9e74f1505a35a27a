package cn.gallelia.framework.utils.audio;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 解密密钥缓存：按媒体uri保存密钥，并记住获取失败的密钥版本
 */
class KeyCache {
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final Set<String> failed = Collections.synchronizedSet(new HashSet<String>());

    /**
     * null when no key was stored for the uri.
     */
    String get(String uri) {
        return uri == null ? null : keys.get(uri);
    }

    void put(String uri, String key) {
        if (uri != null && key != null) {
            keys.put(uri, key);
        }
    }

    /**
     * True for a stored uri or a key version already marked failed.
     */
    boolean contains(String keyOrVersion) {
        return keyOrVersion != null && (keys.containsKey(keyOrVersion) || failed.contains(keyOrVersion));
    }

    void markFailed(String keyVersion) {
        if (keyVersion != null) {
            failed.add(keyVersion);
        }
    }
}
