package cn.fendavo.player.listener;

import cn.gallelia.player.audio.ResourceModel;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * 播放代理
 */
public interface PlayStateListener {

    /**
     * 出错
     * @param e
     */
    void errorPlayer(ExoPlaybackException e);

    /**
     * 播放中
     * @param playerPostion
     */
    void startPlaying(int playerPostion,ResourceModel rs);

    /**
     * 暂停
     */
    void pausePlayer();

    /**
     * 播放结束
     */
    void endPlayer();

    /**
     * 跳到指定位置
     * @param skppingPostion
     */
    void skippingToQueueItem(int skppingPostion);

    /**
     * 重播
     */
    void replay();
}
