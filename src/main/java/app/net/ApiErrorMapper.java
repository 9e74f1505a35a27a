/*
 * Turns network failures into APIException values that carry a numeric code and a user-facing
 * message, and tests exceptions for the two codes treated as authentication errors. toApiException
 * and convertException both map HTTP errors by status code through the shared getErrorMessage.
 * They differ in fallback text and in how they handle I/O failures: the first maps every
 * IOException to code 1001, the second only specific ones, each with its own message. Anything
 * neither recognizes is returned unchanged.
 */
package app.net;

import cn.gallelia.http.exception.APIException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

/**
 * 网络错误转换
 */

public class ApiErrorMapper {
    /**
     * For an HttpException the status code is kept: 404 gets the generic retry text, and 503
     * becomes 出现错误,错误码：503. Any other IOException, including timeouts and unknown hosts, gets the
     * fixed code 1001.
     */
    public static Throwable toApiException(Throwable throwable) {
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            String errorMsg = getErrorMessage(code, "出错啦，点击屏幕重试");
            return new APIException(code, errorMsg);
        }

        if (throwable instanceof IOException) {
            int code = 1001;
            String errorMsg = getErrorMessage(code, "世界上最遥远的距离就是没网～");
            return new APIException(code, errorMsg);
        }

        return throwable;
    }

    public static boolean isAuthError(Throwable throwable) {
        // Anything that is not an APIException counts as code 0, so it is never an auth error;
        // only 401 and 409 are.
        int code = throwable instanceof APIException ? ((APIException) throwable).getCode() : 0;
        return 401 == code || 409 == code;
    }

    private static String getErrorMessage(int code, String defaultMessage) {
        if (code == 409) {
            return "您已经在其他设备登录，请重新登录";
        }
        if (code == 401) {
            return "请先登录以使用此功能";
        }
        if (code == 400) {
            return "无效的请求";
        }
        // 1001 is above 500, so without this exclusion the network code would get the numbered
        // error text instead of the caller's default. Codes below 500 that are not listed above,
        // such as 404, fall through to the default.
        if ((code >= 500) && code != 1001) {
            return "出现错误,错误码：" + code;
        }
        return defaultMessage;
    }

    /**
     * 处理异常
     *
     * @param throwable 异常
     * @return Throwable
     */
    public static Throwable convertException(Throwable throwable) {
        //HTTP错误
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            // Unlike toApiException, this path uses the exception's own message as the fallback
            // text.
            String errorMsg = getErrorMessage(code, throwable.getMessage());
            return new APIException(code, errorMsg);
        }
        //无法解析主机
        else if (throwable instanceof UnknownHostException) {
            return new APIException(1001, "网络错误，请设置网络后重试");
        }
        //和服务器连接超时
        else if (throwable instanceof SocketTimeoutException) {
            return new APIException(1001, "网络请求超时，请检查您的网络状态");
        }
        //不能连接上服务器
        else if (throwable instanceof ConnectException
                || throwable instanceof SocketException) {
            return new APIException(1001, "网络连接异常，请检查您的网络状态");
        }
        //资源地址不存在
        else if (throwable instanceof MalformedURLException) {
            return new APIException(1001, "资源地址不存在");
        } else if (throwable instanceof SSLHandshakeException) {//证书错误
            return new APIException(1001, "网络错误，请更换网络后重试");
        }
        // Other IOException types, which toApiException would map to 1001, come back unchanged
        // here.
        return throwable;
    }

}
