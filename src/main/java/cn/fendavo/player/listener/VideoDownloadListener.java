package cn.fendavo.player.listener;

/**
 * 缓存视频回调接口
 */

public interface VideoDownloadListener {

    /**
     * 缓存进度，当进度100时，缓存完成
     * @param downTotal
     * @param filePath
     */
    void videoDownload(int downTotal, String filePath);
}
