package cn.gallelia.android.model.bean;

/**
 * EventBus event of a WeChat auth answer: the SDK's error code and the auth code to exchange for a token.
 */
public class WXtokenModel {
    private final int errCode;
    private final String wx_code;

    public WXtokenModel(int errCode, String wx_code) {
        this.errCode = errCode;
        this.wx_code = wx_code;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getWx_code() {
        return wx_code;
    }
}
