package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;

/**
 * 支持列表显示的歌曲所必须实现的接口
 */
public abstract class AbsSongListItem extends BwBaseMultple implements Serializable {

    /**
     * 获取歌曲封面图片地址
     */
    public abstract String getCoverImgUrl();

    /**
     * 获取歌曲时长标题
     */
    public abstract String getSubTitle();

    /**
     * 返回歌曲时长
     */
    public abstract double getMusicDuration();

    /**
     * 返回歌曲标题
     */
    public abstract String getTitle();

}
