package cn.gallelia.android.model.pojo;

/**
 * An account call that failed: the server's code (0 when none) and the message to show.
 */
public class AccountErrorModel {
    private int errorCode;
    private String errorMsg;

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
}
