/*
 * Holds the parsed contents of one HLS (M3U8) playlist: its segment list as TsModel entries,
 * header values stored as raw strings, the source URL and a local save path. The constants are the
 * standard playlist tag strings a parser can match lines against. The class only stores these
 * values and does no parsing itself.
 */
package cn.gallelia.android.model.bean;

import java.util.List;

public class M3u8Model {
    public static final String EXTM3U = "#EXTM3U";
    public static final String EXTINF = "#EXTINF";
    /**
     * Tag names for the playlist version, cache permission, target segment duration and media
     * sequence; their values go into the String fields below.
     */
    public static final String KEY_EXT_X_VERSION = "#EXT-X-VERSION";
    public static final String KEY_EXT_X_ALLOW_CACHE = "#EXT-X-ALLOW-CACHE";
    public static final String KEY_EXT_X_TARGETDURATION = "#EXT-X-TARGETDURATION";
    public static final String KEY_EXT_X_MEDIA_SEQUENCE = "#EXT-X-MEDIA-SEQUENCE";

    /**
     * Tag that declares segment encryption; no field here stores its value.
     */
    public static final String KEY_EXT_X_KEY = "#EXT-X-KEY";

    private List<TsModel> tsModels;
    /**
     * Numeric header values such as version, target duration and sequence are kept as raw strings,
     * so callers must parse them before using them as numbers.
     */
    private String version;
    //EXT-X-ALLOW-CACHE
    private String allowCache;
    //EXT-X-TARGETDURATION
    private String targetDuration;
    private String sequence;

    public String getAllowCache() {
        return allowCache;
    }

    public String getSavedLocalPath() {
        return savedLocalPath;
    }

    /**
     * Declared after its getter; Java field order does not affect access.
     */
    private String savedLocalPath;

    public String getSequence() {
        return sequence;
    }

    public String getTargetDuration() {
        return targetDuration;
    }

    public List<TsModel> getTsModels() {
        return tsModels;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setAllowCache(String allowCache) {
        this.allowCache = allowCache;
    }

    public void setSavedLocalPath(String savedLocalPath) {
        this.savedLocalPath = savedLocalPath;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setTargetDuration(String targetDuration) {
        this.targetDuration = targetDuration;
    }

    public void setTsModels(List<TsModel> tsModels) {
        this.tsModels = tsModels;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String url;
}
