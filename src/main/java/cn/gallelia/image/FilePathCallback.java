/*
 * Callback contract for reporting where a requested image was cached locally.
 */
package cn.gallelia.image;

public interface FilePathCallback {

    /**
     * 图片缓存完成后回调原始地址与本地文件路径（失败时为空字符串）
     */
    void getFilePath(String url, String localFilePath);

}
