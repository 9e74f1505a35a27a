// Stand-in for the JVerification one-key login SDK's VerifyListener (6000 = token issued).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
