package cn.fendavo.player.listener;

import cn.fendavo.player.SourceModel;
import cn.gallelia.player.audio.ResourceModel;

/**
 * Player controls. getPlayerPosition returns an int item position, while getPlayerTime returns the
 * elapsed play time. seekTo takes both an index and a long. updateResumePosition and
 * clearResumePosition set and clear a saved point.
 */
public interface ViewFunctionInterface {

    /**
     * 播放
     */
    void startPlayer();

    /**
     * 播放
     */
    void startPlayer(ResourceModel... rss);

    /**
     * 播放指定位置
     * @param index
     * @param s
     */
    void seekTo(int index, long s);

    /**
     * 暂停播放
     */
    void pausePlayer();

    /**
     * 记录恢复播放的位置
     */
    void updateResumePosition();

    /**
     * 清除记录
     */
    void clearResumePosition();

    /**
     * 初始化播放器
     */
    void initializePlayer();

    /**
     * 释放播放器
     */
    void releasePlayer();

    /**
     * 上一个音频文件
     * @return
     */
    boolean previous();

    /**
     * 重播
     */
    void replay();

    /**
     * 下一个音频文件
     * @return
     */
    boolean next();

    /**
     * 总时长
     * @return
     */
    long getResourcesTime();

    /**
     * 获取播放头信息
     * @return
     */
    int getPlayerPosition();

    /**
     * 获取播放中的播放时间进度
     * @return
     */
    long getPlayerTime();

    /**
     * 获取播放状态
     * @return
     */
    int getPlayerViewState();

    /**
     * 添加资源
     * @param sm
     */
    void addSources(SourceModel sm);

    /**
     * 清除资源
     */
    void clearRsources();


}
