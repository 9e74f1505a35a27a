package cn.fendavo.player.listener;

/**
 * EventLogger calls this every second with the time, duration and formatted text.
 */
public interface UpdatePlayTimeListener {

    /**
     * 刷新播放进度等信息
     * @param currentPosition
     * @param mduration
     * @param text
     */
    void updatePlayingProgress(long currentPosition, long mduration, String text);

    /**
     * The player jumped (seek, next item); reason is ExoPlayer's DISCONTINUITY_REASON_*.
     */
    default void onPositionDiscontinuity(int reason) {
    }

}
