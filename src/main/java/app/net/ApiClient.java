/*
 * Builds and hands out HTTP service proxies through one shared instance that owns two HttpManager
 * objects, one built with the safe flag and one without. init stores the application and logging
 * flag, reads the saved auth token, turns it into a header map and builds both managers from
 * copies of that map. createService reads the service interface from the caller's generic
 * superclass and asks the chosen manager for it, running init again if either manager is missing.
 * updateAuthToken pushes freshly built headers into both managers, so init has to run before it.
 */
package app.net;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.utils.ClientInfo;
import cn.gallelia.http.http.HttpDns;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.utils.preference.PreferenceUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ApiClient {

    private HttpManager plainHttpManager; //普通的httpManager
    private HttpManager secureHttpManager; //安全的httpManager
    /**
     * Kept with mContext so that createService can repeat init with the same settings when a
     * manager is missing.
     */
    private boolean mIsLoggable;
    private Application mContext;

    /**
     * Holder idiom: sInstance is created when SingletonHolder is first initialized, which is the
     * first getInstance call, and JVM class initialization makes that happen once even across
     * threads.
     */
    static class SingletonHolder {
        static ApiClient sInstance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Returns a new map on every call, so the two managers never share one. A null or empty token
     * gives an empty X-Auth-Token value rather than a missing header. The static-params value is
     * filled by ClientInfo from mContext, so init must set mContext before this runs.
     */
    private Map<String, String> buildHeaders(String authTokenParam) {

        String authToken = TextUtils.isEmpty(authTokenParam) ? "" : authTokenParam;

        Map<String, String> headers = new HashMap<>();
        //token
        headers.put("X-Auth-Token", authToken);
        //自定义User-Agent
        headers.put("User-Agent", ClientInfo.ActivityHelper.getUserAgent());
        //自定义X-Static-Params
        headers.put("X-Static-Params", ClientInfo.ActivityHelper.getStaticParams(mContext, "version=%s&sys_version=%s&device=%s&deviceId=%s&platform=2&app=%s", AppPreferences.getAppFlag()));
        return headers;
    }

    /**
     * The chained setters run in order. If one throws, for example when the ca.crt asset cannot be
     * opened, the exception is printed, the setters after it are skipped, and build still runs
     * with whatever was set so far. The mall entry registers mallApiBaseUrl under the key mall,
     * next to the default base URL apiBaseUrl.
     */
    private HttpManager createHttpManager(Context context, Map<String, String> baseParams, boolean useSafeHttpManager) {
        HttpManager.Builder builder = new HttpManager.Builder();
        try {
            Map<String, String> baseUrlMap = new HashMap<>();
            baseUrlMap.put("mall", ApiConfig.mallApiBaseUrl);
            builder.setLoggable(mIsLoggable)
                    .setTAG("httplog")
                    .setBaseUrl(ApiConfig.apiBaseUrl)
                    //创建公共参数的副本
                    .setHeaderParams(new HashMap<>(baseParams))
                    .setTimeOut(8)
                    .setIs(context.getAssets().open("ca.crt"))
                    .setReadTimeOut(15)
                    .useCustomDns(RemoteConfig.useCustomDns() || HttpDns.checkDns(context))
                    .setBaseUrlMap(baseUrlMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build(useSafeHttpManager);
    }

    /**
     * 该方法没进行缓存
     *
     * @param apiService apiService
     */
    @SuppressWarnings("unchecked")
    public <T> T createService(BaseApiService<T> apiService, boolean useSafeHttpManager) {
        // Works only when apiService's runtime class directly extends BaseApiService with a
        // concrete class as its type argument. For class UserApi extends
        // BaseApiService<UserService>, index 0 yields UserService.class. A raw subclass makes the
        // ParameterizedType cast fail, and a type variable or a parameterized argument makes the
        // Class cast fail.
        Type superClass = apiService.getClass().getGenericSuperclass();
        Class<T> clazz = (Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
        // Both managers are checked because init assigns them one after the other. The retry
        // reuses mContext and mIsLoggable from the last init call.
        if (secureHttpManager == null || plainHttpManager == null) {
            // 未初始化的时候执行初始化操作
            init(mContext, mIsLoggable);
        }
        if (useSafeHttpManager) {
            return secureHttpManager.getService(clazz);
        } else {
            return plainHttpManager.getService(clazz);
        }
    }

    private ApiClient() {
    }

    /**
     * 初始化HttpManager
     */
    public void init(Application context, boolean isLoggable) {
        mContext = context;
        mIsLoggable = isLoggable;
        // The empty default means a fresh install starts with an empty X-Auth-Token header.
        // updateAuthToken does not store its token here, so a later init goes back to the stored
        // value.
        String authToken = PreferenceUtils.getInstance(context).getSecurityString("X-Auth-Token", "");
        Map<String, String> baseParams = buildHeaders(authToken);
        // Both managers start from the same baseParams, but createHttpManager copies the map, so
        // header changes made in one manager do not reach the other.
        secureHttpManager = createHttpManager(context, baseParams, true);
        plainHttpManager = createHttpManager(context, baseParams, false);
    }

    /**
     * 更新headers
     */
    public void updateAuthToken(String token) {
        // Both managers are dereferenced without a null check, so this must follow init. Each
        // manager gets its own map from a separate buildHeaders call.
        plainHttpManager.updateParams(buildHeaders(token), null);
        secureHttpManager.updateParams(buildHeaders(token), null);
    }
}
