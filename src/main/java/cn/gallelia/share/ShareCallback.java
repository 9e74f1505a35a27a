/*
 * Receives the chosen share channel code; ShareHandlerActivity implements it.
 */
package cn.gallelia.share;

public interface ShareCallback {
    void onShareChannel(int channelCode);
}
