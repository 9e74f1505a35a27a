/*
 * Holds the parts of one HLS playlist segment entry: the duration line, the key line and the
 * segment path. getKey returns "" in place of null or empty, while the other getters pass null
 * through.
 */
package cn.gallelia.android.model.bean;

import android.text.TextUtils;

/**
 * @description ts文件内容
 */
public class TsModel {

    public static final String KEY_EXTKEY = "#EXT-X-KEY";
    public static final String KEY_EXTINF = "#EXTINF";
    /**
     * 例子
     * {
     * #EXTINF:5.00,
     * 这个可以不用管
     * #EXT-X-KEY:METHOD=AES-128,URI="key.key"
     * 这里是密钥
     * 3_170257692980_fe5f1748d5801a72a7571ba6a5d083ae.ts
     * 这里是路径
     * }
     */
    //EXTINF:10.00,
    private String extInf;
    //#EXT-X-KEY:METHOD=AES-128,URI="key.key"
    private String key;
    //3_170257692980_fe5f1748d5801a72a7571ba6a5d083ae.ts
    private String tsPath;

    public String getExtInf() {
        return extInf;
    }

    public String getKey() {
        // TextUtils.isEmpty is true for both null and "", so callers can use the result without a
        // null check.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return key;
    }

    public String getTsPath() {
        return tsPath;
    }

    public void setExtInf(String extInf) {
        this.extInf = extInf;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTsPath(String tsPath) {
        this.tsPath = tsPath;
    }
}
