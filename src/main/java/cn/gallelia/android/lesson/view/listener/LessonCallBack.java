/*
 * Callbacks through which lesson views ask their host to end, play media, step back or check
 * position.
 */
package cn.gallelia.android.lesson.view.listener;

public interface LessonCallBack {
    // 结束页
    void endClick();

    // 播放m3u8
    void exoPlayM3u8(final String filePath);

    // 播放assets
    void exoPlayAssets(final String fileName);

    // 播放上一个元素
    boolean playPrevElement();

    // 是否是最后一个
    boolean isLastElementProperty(int pos);
}
