/*
 * Immutable result holder pairing a message, a status code and an arbitrary payload, built only
 * through static factories because the constructor is private. success and successWithMessage use
 * code 200, failure uses −1, and ofCode and success leave the message empty.
 */
package cn.gallelia.android.user.screenshot;

public class ApiResponse {
    private String message;
    private int code;
    private Object data;

    private ApiResponse(String message, int code, Object data) {
        this.message = message;
        this.code = code;
        this.data = data;
    }

    public static ApiResponse ofCode(int code, Object data) {
        return new ApiResponse("", code, data);
    }

    public static ApiResponse of(String msg, int code, Object data) {
        return new ApiResponse(msg, code, data);
    }

    public static ApiResponse failure(String msg, Object data) {
        return new ApiResponse(msg, -1, data);
    }

    public static ApiResponse success(Object data) {
        return new ApiResponse("", CODE_SUCCESS, data);
    }

    public static ApiResponse successWithMessage(String msg, Object data) {
        return new ApiResponse(msg, CODE_SUCCESS, data);
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public boolean isSuccess() {
        // Only the code is compared, so of(msg, 200, null) counts as success and any other code,
        // including −1 from failure, does not.
        return code == CODE_SUCCESS;
    }

    //成功代码
    private static final int CODE_SUCCESS = 200;


}
