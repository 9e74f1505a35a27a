/*
 * Builds an OkHttp logging interceptor at full body level that forwards each log line to the
 * shared Logger at info priority under the caller's tag. An exception thrown while writing a line
 * is printed and swallowed, so it does not reach the HTTP call.
 */
package cn.gallelia.http.interceptors;

import android.util.Log;

import cn.dortatro.utils.log.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class LogginInterceptor {
    /**
     * 返回okblogginterception
     *
     * @param TAG 标签
     * @return {@link HttpLoggingInterceptor}
     */
    public static HttpLoggingInterceptor getHttpLoggingInterceptor(final String TAG) {
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    Logger.getInstance().log(Log.INFO, TAG, message);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // BODY logs the request and response lines, headers and bodies, so large payloads are
        // written in full.
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }
}
