package cn.gallelia.http.exception;

/** An error answer of the API: a numeric code (HTTP status, or 1001 for network errors) and its message. */
public class APIException extends RuntimeException {
    private int code;
    private String msg;

    public APIException() {
    }

    public APIException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
