package cn.gallelia.http.interceptors;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters to every request: the header params as headers (replacing a header
 * of the same name), the body params to a form body, or to the query of a GET. The maps are read
 * on every request, so changes to them (a new token) apply at once.
 */
public class BasicParamInterceptor implements Interceptor {
    private final Map<String, String> bodyParams;
    private final Map<String, String> headerParams;

    public BasicParamInterceptor(Map<String, String> bodyParams, Map<String, String> headerParams) {
        this.bodyParams = bodyParams;
        this.headerParams = headerParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> e : headerParams.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if (!bodyParams.isEmpty()) {
            if ("GET".equals(request.method())) {
                HttpUrl.Builder url = request.url().newBuilder();
                for (Map.Entry<String, String> e : bodyParams.entrySet()) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
                builder.url(url.build());
            } else if (request.body() instanceof FormBody) {
                FormBody form = (FormBody) request.body();
                FormBody.Builder body = new FormBody.Builder();
                for (int i = 0; i < form.size(); i++) {
                    body.addEncoded(form.encodedName(i), form.encodedValue(i));
                }
                for (Map.Entry<String, String> e : bodyParams.entrySet()) {
                    body.add(e.getKey(), e.getValue());
                }
                builder.method(request.method(), body.build());
            }
        }
        return chain.proceed(builder.build());
    }
}
