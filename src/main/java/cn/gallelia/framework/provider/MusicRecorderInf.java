package cn.gallelia.framework.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 听歌时长记录（"/music/musicRecorder"）
 */
public interface MusicRecorderInf extends IProvider {

    /**
     * 今日已播放时长（毫秒）
     */
    long getPlayedTime();

    /**
     * 切换歌曲时保存当前记录
     */
    void onMusicIndexChanged();
}
