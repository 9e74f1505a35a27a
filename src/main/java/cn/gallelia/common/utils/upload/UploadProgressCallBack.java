package cn.gallelia.common.utils.upload;

/**
 * 上传进度
 */
public interface UploadProgressCallBack {

    /**
     * @param key     文件key
     * @param percent 0..100
     * @param total   100
     */
    void uploadProgress(String key, double percent, double total);
}
