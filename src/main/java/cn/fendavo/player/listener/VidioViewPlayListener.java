package cn.fendavo.player.listener;

/**
 * 视频播放代理
 */
public interface VidioViewPlayListener {
    /**
     * 播放结束
     */
    void endViewPlayer();

    /**
     * 暂停
     */
    void pauseViewPlayer();

    /**
     * 开始播放
     */
    void startViewPlayer();

    /**
     * 播放位置改变
     */
    void positionChange();
}
