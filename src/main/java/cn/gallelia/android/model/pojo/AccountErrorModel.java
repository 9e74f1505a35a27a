/*
 * Describes a failed account call with the server code, a message and, for WeChat logins, a token
 * and an open id. Each setter returns this, so a caller can build the model in one chained
 * expression, for example new AccountErrorModel().setErrorCode(401).setErrorMsg(msg).
 */
package cn.gallelia.android.model.pojo;

/**
 * An account call that failed: the server's code (0 when none) and the message to show.
 */
public class AccountErrorModel {
    /**
     * This stays 0 until setErrorCode runs.
     */
    private int errorCode;
    private String errorMsg;
    private String wxToken;
    private String openId;

    public int getErrorCode() {
        return errorCode;
    }

    public AccountErrorModel setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public AccountErrorModel setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public AccountErrorModel setWxToken(String wxToken) {
        this.wxToken = wxToken;
        return this;
    }

    public AccountErrorModel setOpenId(String openId) {
        this.openId = openId;
        return this;
    }
}
