package cn.gallelia.http.Api;

/**
 * The backend's answer envelope: {code, msg, success, data}. A call succeeded only when the code is
 * 0 and the success flag is set.
 */
public class BaseResultEntity<T> {
    private int code;
    private String msg;
    private boolean success;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** code == 0 and success. */
    public boolean isSuccess() {
        return code == 0 && success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
