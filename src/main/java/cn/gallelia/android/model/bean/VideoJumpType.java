package cn.gallelia.android.model.bean;

/**
 * 视频跳转页面类型
 */
public class VideoJumpType {
    /**
     * 精品视频
     */
    public static final int FEATURED_VIEO = 1;
}
