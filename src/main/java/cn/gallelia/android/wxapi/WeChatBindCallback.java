/*
 * Outcome callback for the WeChat login in WeChatBindManager; onFailure also carries raw responses
 * that offer an account merge.
 */
package cn.gallelia.android.wxapi;

public interface WeChatBindCallback {
    void onSuccess();

    void onFailure(String msg);

    void onCancel();
}
