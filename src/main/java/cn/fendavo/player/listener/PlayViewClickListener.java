/*
 * Callback for player taps; double taps are optional and ignored by default.
 */
package cn.fendavo.player.listener;

public interface PlayViewClickListener {
    /**
     * 播放器点击方法
     */
    void playOnClick();

    /**
     * 播放器双击方法
     */
    default void onDoubleClick() {
    }
}
