/*
 * Lets a player view show a loading state during a switch, then hide it.
 */
package cn.fendavo.player.listener;

public interface PlayerViewAdvancedListener{
    /**
     * 切换过程中时回调，设置Loading
     */
    void onStartLoading();

    /**
     * 切换结束后回调，隐藏loading
     */
    void onStopLoading();
}
