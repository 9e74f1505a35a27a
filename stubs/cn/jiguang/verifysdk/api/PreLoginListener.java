// Stand-in for the JVerification one-key login SDK's PreLoginListener (7000 = number ready).
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
