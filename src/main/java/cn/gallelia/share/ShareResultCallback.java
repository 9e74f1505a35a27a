/*
 * Reports a finished share's channel and status code; ShareHandlerActivity implements it.
 */
package cn.gallelia.share;

public interface ShareResultCallback {
    void onShareResult(int channelCode, int resultCode);
}
