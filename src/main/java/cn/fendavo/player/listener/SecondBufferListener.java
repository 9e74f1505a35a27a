package cn.fendavo.player.listener;

/**
 * The player has buffered the next queue item.
 */
public interface SecondBufferListener {
    void onSecondBuffer(String url);
}
