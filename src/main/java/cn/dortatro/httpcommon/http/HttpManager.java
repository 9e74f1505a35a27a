/*
 * Builds and holds an OkHttp client and a Retrofit instance for API calls, in one of two shared
 * instances: plain, or secure with TLS trust limited to one certificate. The nested Builder
 * gathers settings and, in a build method, copies them into the instance, then runs
 * newOkHttpClient and newRetrofit in that order; getService works only after that. The common
 * header and body maps are shared live with the parameter interceptor, and an optional key map
 * lets a request header redirect it to another base URL. A separate static cache holds plain media
 * clients.
 */
package cn.dortatro.httpcommon.http;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import cn.gallelia.http.RxRetrofitApp;
import cn.gallelia.http.http.HttpDns;
import cn.gallelia.http.convertors.fastjson.FastJsonConverterFactory;
import cn.gallelia.http.interceptors.BasicParamInterceptor;
import cn.gallelia.http.interceptors.LogginInterceptor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpManager {
    /**
     * Tag passed to the logging interceptor; every build overwrites it with the Builder's TAG,
     * which is null if setTAG was never called.
     */
    private String TAG = "RxRetrofit";
    /**
     * The same Hashtable instances are handed to BasicParamInterceptor, so later putAll calls
     * reach requests sent by an existing client. Hashtable rejects null keys and values with
     * NullPointerException.
     */
    private Map<String, String> headerParams = new Hashtable<String, String>();
    private Map<String, String> bodyParams = new Hashtable<String, String>();
    /**
     * Seconds; 0, the default, means OkHttp applies no timeout.
     */
    private int connectTimeOut;
    private int readTimeOut;
    private String baseUrl;
    private boolean isLoggable;
    /**
     * Certificate source for TLS trust; null leaves the platform's default trust.
     */
    private InputStream crtStream;
    private Retrofit retrofit;
    private OkHttpClient client;
    private boolean customDns;
    // request header "BaseUrl: <key>" sends the request to the base URL of that key
    private Map<String, String> baseUrlMap = new HashMap<>();
    /**
     * Holds at most two clients, keyed by whether HttpDns is used; access is guarded by the
     * synchronized getter.
     */
    private static final Map<Boolean, OkHttpClient> mediaClients = new HashMap<>();

    private HttpManager() {
    }

    private static HttpManager getInstance() {
        return Holder.INSTANCE;
    }

    private HttpManager setCrtStream(InputStream is) {
        crtStream = is;
        return this;
    }

    /**
     * The client for media (players, images): same timeouts, no API headers, no pinning. One per
     * DNS choice.
     */
    public static synchronized OkHttpClient getMediaOkHttpClient(boolean useCustomDns) {
        // Lazily builds and caches; the synchronized method keeps two threads from building
        // separate clients for the same key. Timeouts are fixed at 8 s connect and 15 s read.
        OkHttpClient mediaClient = mediaClients.get(useCustomDns);
        if (mediaClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            if (useCustomDns) {
                builder.dns(new HttpDns());
            }
            mediaClient = builder.build();
            mediaClients.put(useCustomDns, mediaClient);
        }
        return mediaClient;
    }

    /**
     * Replaces the common parameters in place; the interceptor reads the same maps, so the next
     * request carries them (e.g. a new X-Auth-Token).
     */
    public void updateParams(Map<String, String> headerCommonParams, Map<String, String> bodyCommonParams) {
        setHeaderCommonParams(headerCommonParams);
        setBodyCommonParams(bodyCommonParams);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public <T> T getService(Class<T> cls) {
        // Throws until a Builder build method has run newRetrofit. Each call asks Retrofit for a
        // new implementation of the interface cls.
        if (retrofit == null) {
            throw new RuntimeException("HttpManager not init yet!");
        }
        return retrofit.create(cls);
    }

    private HttpManager setTag(String tag) {
        TAG = tag;
        return this;
    }

    //设置超时
    private HttpManager setTimeOut(int timeoutInSecond) {
        // Only the connect timeout; the read timeout is set separately by setReadTimeOut.
        this.connectTimeOut = timeoutInSecond;
        return this;
    }

    private HttpManager setReadTimeOut(int timeoutInSecond) {
        this.readTimeOut = timeoutInSecond;
        return this;
    }

    private HttpManager setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    private HttpManager setLoggable(boolean loggable) {
        isLoggable = loggable;
        return this;
    }

    /**
     * Merges rather than replaces: keys absent from the new map keep their old values, and a null
     * map leaves everything unchanged.
     */
    private HttpManager setHeaderCommonParams(Map<String, String> headerCommonParams) {
        if (headerCommonParams == null) return this;
        this.headerParams.putAll(headerCommonParams);
        return this;
    }

    private HttpManager setBodyCommonParams(Map<String, String> bodyCommonParams) {
        if (bodyCommonParams == null) return this;
        this.bodyParams.putAll(bodyCommonParams);
        return this;
    }

    @NonNull
    private HttpManager newOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // A certificate failure throws IllegalStateException from here, so build fails and client
        // keeps its previous value.
        securityOkHttp(builder, crtStream);

        builder.connectTimeout(connectTimeOut, TimeUnit.SECONDS);
        builder.readTimeout(readTimeOut, TimeUnit.SECONDS);
        // Interceptors run in the order added: common params first, then the base-URL switch, then
        // logging, so the log shows the final request.
        builder.addInterceptor(new BasicParamInterceptor(bodyParams, headerParams));
        if (customDns) {
            builder.dns(new HttpDns());
        }
        // The switching interceptor is added only if the map had entries at build time; once
        // added, it reads baseUrlMap on each request.
        if (!baseUrlMap.isEmpty()) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(switchBaseUrl(chain.request()));
                }
            });
        }
        // Logging follows RxRetrofitApp's global debug flag, which both build methods set from
        // isLoggable.
        if (RxRetrofitApp.isDebug()) {
            builder.addInterceptor(LogginInterceptor.getHttpLoggingInterceptor(TAG));

        }
        client = builder.build();
        return this;
    }

    private HttpManager newRetrofit() {
        // Needs client from newOkHttpClient, so the calls must keep that order. Retrofit throws
        // IllegalArgumentException for a baseUrl whose path does not end in '/'.
        retrofit = new Retrofit.Builder()
                .client(this.client)
                .baseUrl(baseUrl)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return this;
    }

    /**
     * Example: with baseUrl B and header value k mapped to N, a request for B + "user/1" goes to N
     * + "user/1". A URL not starting with B keeps its path and query and takes only N's scheme,
     * host and port. Without the header, or with an unknown key, the request is returned
     * unchanged.
     */
    private Request switchBaseUrl(Request request) {
        String key = request.header("BaseUrl");
        String newBase = key == null ? null : baseUrlMap.get(key);
        if (newBase == null) {
            return request;
        }
        String url = request.url().toString();
        HttpUrl newUrl = url.startsWith(baseUrl) ? HttpUrl.parse(newBase + url.substring(baseUrl.length()))
                : request.url().newBuilder().scheme(HttpUrl.get(newBase).scheme()).host(HttpUrl.get(newBase).host())
                .port(HttpUrl.get(newBase).port()).build();
        // The BaseUrl header only carries routing data for this interceptor, so it is removed
        // before the request goes out.
        return request.newBuilder().removeHeader("BaseUrl").url(newUrl).build();
    }

    private HttpManager initRetrofitApp(Context context, boolean isDebug) {
        RxRetrofitApp.init(context.getApplicationContext(), isDebug);
        return this;
    }

    /**
     * 只信任传入的证书
     */
    private void securityOkHttp(OkHttpClient.Builder clientBuilder, InputStream is) {
        if (is == null) return;

        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // generateCertificate reads one X.509 certificate, PEM or DER, from the stream; any
            // further certificates in it are not used.
            Certificate ca = certificateFactory.generateCertificate(is);
            keyStore.setCertificateEntry("okhttp", ca);
            // Keep an unread copy so that a later newBuilder() can build with the same certificate.
            crtStream = new ByteArrayInputStream(ca.getEncoded());

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);

            // The store holds only the given certificate, so TLS then trusts only servers chained
            // to it. Any failure is thrown, so the client is never built with the default trust.
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to load the trusted certificate", e);
        }
    }


    /**
     * Collects settings; nothing touches a manager until a build method runs. Settings left unset
     * pass through as 0, false or null.
     */
    public static class Builder {
        private String TAG;
        private int connectTimeOut;
        private int readTimeOut;
        private String baseUrl;
        private boolean isLoggable;
        private InputStream is;
        private Map<String, String> headerParams;
        private Map<String, String> bodyParams;
        private HttpManager httpManager;
        private boolean customDns;
        private Map<String, String> baseUrlMap;

        /**
         * Targets the shared plain instance. Only build(Context) uses this field; build(boolean)
         * picks its own instance.
         */
        public Builder() {
            httpManager = getInstance();
        }

        /**
         * Starts from the given manager's current settings, so a caller can change a few and
         * rebuild. The parameter maps are the manager's own objects, not copies. baseUrlMap is not
         * read here, but the manager keeps its own entries.
         */
        public Builder(HttpManager manager) {
            this.httpManager = manager;
            this.baseUrl = this.httpManager.baseUrl;
            this.TAG = this.httpManager.TAG;
            this.connectTimeOut = this.httpManager.connectTimeOut;
            this.readTimeOut = this.httpManager.readTimeOut;
            this.isLoggable = this.httpManager.isLoggable;
            this.is = this.httpManager.crtStream;
            this.customDns = this.httpManager.customDns;
            this.bodyParams = this.httpManager.bodyParams;
            this.headerParams = this.httpManager.headerParams;
        }

        /**
         * Applies settings to the instance chosen by the constructor, initializes RxRetrofitApp
         * with isLoggable as its debug flag, then rebuilds client and Retrofit. Services created
         * earlier keep the old Retrofit.
         */
        public HttpManager build(Context context) {
            if (TextUtils.isEmpty(baseUrl)) throw new RuntimeException("baseUrl is not set yet!");
            httpManager.setBaseUrl(baseUrl).setTag(TAG).setTimeOut(connectTimeOut)
                    .setReadTimeOut(readTimeOut)
                    .setLoggable(isLoggable)
                    .initRetrofitApp(context, isLoggable)
                    .setBodyCommonParams(bodyParams)
                    .setHeaderCommonParams(headerParams)
                    .setCrtStream(is).newOkHttpClient()
                    .newRetrofit();

            return httpManager;
        }

        /**
         * Builds the shared secure or plain manager. Secure: TLS trusts only the certificate given
         * by setIs. Plain: the platform's trust, the certificate is not used.
         */
        public HttpManager build(boolean secure) {
            if (TextUtils.isEmpty(baseUrl)) throw new RuntimeException("baseUrl is not set yet!");
            // Both singletons persist, so building again reconfigures the same object.
            HttpManager manager = secure ? Holder.SECURE_INSTANCE : Holder.INSTANCE;
            RxRetrofitApp.setDebug(isLoggable);
            // customDns and baseUrlMap are applied only by this build method; the map is merged,
            // so earlier keys remain.
            manager.customDns = customDns;
            if (baseUrlMap != null) {
                manager.baseUrlMap.putAll(baseUrlMap);
            }
            // If secure is true but no stream was set, securityOkHttp receives null and returns at
            // once, leaving the platform's trust.
            manager.setBaseUrl(baseUrl).setTag(TAG).setTimeOut(connectTimeOut)
                    .setReadTimeOut(readTimeOut)
                    .setLoggable(isLoggable)
                    .setBodyCommonParams(bodyParams)
                    .setHeaderCommonParams(headerParams)
                    .setCrtStream(secure ? is : null).newOkHttpClient()
                    .newRetrofit();
            return manager;
        }

        public Builder useCustomDns(boolean useCustomDns) {
            customDns = useCustomDns;
            return this;
        }

        public Builder setBaseUrlMap(Map<String, String> baseUrlMap) {
            this.baseUrlMap = baseUrlMap;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setTAG(String TAG) {
            this.TAG = TAG;
            return this;
        }

        public Builder setIs(InputStream is) {
            this.is = is;
            return this;
        }

        public Builder setLoggable(boolean loggable) {
            isLoggable = loggable;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            connectTimeOut = timeOut;
            return this;
        }

        public Builder setReadTimeOut(int readTimeout) {
            readTimeOut = readTimeout;
            return this;
        }

        public Builder setBodyParams(Map<String, String> bodyParams) {
            this.bodyParams = bodyParams;
            return this;
        }

        public Builder setHeaderParams(Map<String, String> headerParams) {
            this.headerParams = headerParams;
            return this;
        }

    }

    private static class Holder {
        /**
         * Holder idiom: the JVM creates both instances when Holder is first used, and class
         * initialization is thread-safe.
         */
        static final HttpManager INSTANCE = new HttpManager();
        static final HttpManager SECURE_INSTANCE = new HttpManager();
    }

}
