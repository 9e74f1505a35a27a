/*
 * Singleton that routes every tracking call through dispatch, which copies the properties and
 * hands the event to StatisticReporter on one scheduled thread, in call order. setup builds the
 * Retrofit API, the EventEncoder and the reporter, then starts a fixed-delay timer that asks the
 * reporter to upload what it holds; release cancels the timer and queues one last upload. Until
 * setup succeeds, reporter and encoder stay null, so tracking, setUserId and startSession do
 * nothing. The strategy and debug switches are static fields on StatisticReporter, so they can be
 * set before or after init.
 */
package cn.gallelia.statistic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gallelia.http.convertors.fastjson.FastJsonConverterFactory;
import cn.gallelia.statistic.remote.StatisticApi;
import cn.gallelia.utils.preference.PreferenceUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 埋点入口。事件在一个后台线程上编码并交给 StatisticReporter；定时上传策略下，本地持久化的事件
 * 每隔 UPLOAD_INTERVAL_SECONDS 秒批量上传一次。init 之前的事件被丢弃。
 */
public class StatisticManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Both the first delay and the gap between uploads; the gap counts from the end of one upload
     * to the start of the next.
     */
    static final long UPLOAD_INTERVAL_SECONDS = 60;

    private static final String EVENT_LAUNCH = "app_launch";
    private static final String EVENT_PAGE = "page_view";
    private static final String KEY_PAGE = "page";

    /**
     * volatile so the double-checked getInstance never hands out a half-built object.
     */
    private static volatile StatisticManager instance;

    // A daemon thread, so pending statistics never keep the process alive.
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "statistic");
        thread.setDaemon(true);
        return thread;
    });

    private StatisticReporter reporter;
    private EventEncoder encoder;
    private ScheduledFuture<?> uploadTask;

    public static StatisticManager getInstance() {
        if (instance == null) {
            synchronized (StatisticManager.class) {
                if (instance == null) {
                    instance = new StatisticManager();
                }
            }
        }
        return instance;
    }

    public static void init(Builder builder) {
        getInstance().setup(builder);
    }

    /**
     * Stored on StatisticReporter rather than on an instance, so it can be set before init.
     */
    public static void setStrategy(Strategy strategy) {
        StatisticReporter.uploadStrategy = strategy;
    }

    /**
     * In debug mode every tracked event is also posted on EventBus for the debug panel.
     */
    public static void setDebug(boolean debug) {
        StatisticReporter.eventBusEnabled = debug;
    }

    /**
     * synchronized so two init calls can't overlap. A second init replaces encoder and reporter,
     * and scheduleUpload cancels the earlier timer.
     */
    private synchronized void setup(final Builder builder) {
        boolean success;
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Runs on every request, so the header value is looked up each time
                        // instead of being fixed at init.
                        Request.Builder request = chain.request().newBuilder()
                                .header("X-Auth-Token", PreferenceUtils.getInstance(builder.context)
                                        .getSecurityString("X-Auth-Token", builder.token == null ? "" : builder.token));
                        // X-Static-Params is sent only when common params were given.
                        if (builder.commonParams != null) {
                            request.header("X-Static-Params", builder.commonParams);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            StatisticApi api = new Retrofit.Builder()
                    .baseUrl(builder.baseUrl)
                    .client(client)
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(StatisticApi.class);
            encoder = new EventEncoder(builder.appName, builder.channel, builder.deviceInfo, builder.userId);
            // Only the application context is kept, so an Activity passed to init is not held by
            // the reporter.
            reporter = new StatisticReporter(builder.context.getApplicationContext(), encoder, api);
            scheduleUpload();
            success = true;
        } catch (Exception e) {
            // A missing context or a malformed base URL leaves the manager uninitialised.
            e.printStackTrace();
            success = false;
        }
        // Called on the thread that called init, after setup has finished either way.
        if (builder.callback != null) {
            builder.callback.onResult(success);
        }
    }

    private void scheduleUpload() {
        // cancel(false) lets an upload already running finish.
        if (uploadTask != null) {
            uploadTask.cancel(false);
        }
        uploadTask = executor.scheduleWithFixedDelay(this::uploadPendingEvents,
                UPLOAD_INTERVAL_SECONDS, UPLOAD_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    private void uploadPendingEvents() {
        StatisticReporter current = reporter;
        if (current != null) {
            current.uploadPendingEvents();
        }
    }

    /**
     * Reads reporter once, so the queued task uses the reporter current at call time even if init
     * later replaces it. Events with an empty name are dropped.
     */
    private void dispatch(final String eventName, @Nullable final Map<String, String> props) {
        final StatisticReporter current = reporter;
        if (current == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        // A copy, so the caller may change its map after the call.
        final Map<String, String> copy = props == null ? null : new HashMap<>(props);
        // Encoding and storing happen on the single statistic thread, so events reach the reporter
        // in dispatch order and never at the same time as a timed upload.
        executor.execute(() -> current.trackEvent(eventName, copy));
    }

    private static Map<String, String> single(String key, String value) {
        Map<String, String> props = new HashMap<>();
        props.put(key, value);
        return props;
    }

    /**
     * These overloads differ only in how the properties arrive; each ends in dispatch, except when
     * onEventWithJson fails to parse.
     */
    public void onEvent(String eventName) {
        dispatch(eventName, null);
    }

    public void onEvent(String eventName, Map<String, String> props) {
        dispatch(eventName, props);
    }

    public void onEvent(String eventName, String key, String value) {
        dispatch(eventName, single(key, value));
    }

    public void trackEvent(String eventName) {
        dispatch(eventName, null);
    }

    public void trackEvent(String eventName, Map<String, String> props) {
        dispatch(eventName, props);
    }

    public void trackEvent(String eventName, String key, String value) {
        dispatch(eventName, single(key, value));
    }

    public void track(String eventName) {
        dispatch(eventName, null);
    }

    public void track(String eventName, Map<String, String> props) {
        dispatch(eventName, props);
    }

    public void logEvent(String eventName, Map<String, String> props) {
        dispatch(eventName, props);
    }

    /**
     * The page name itself becomes the event name, unlike trackActivity, which sends page_view
     * with the page as a property.
     */
    public void trackPage(String page) {
        dispatch(page, null);
    }

    public void trackPageWithParams(String page, Map<String, String> props) {
        dispatch(page, props);
    }

    public void onEventNoParams(String eventName) {
        dispatch(eventName, null);
    }

    public void onEventWithParams(String eventName, Map<String, String> props) {
        dispatch(eventName, props);
    }

    /**
     * Values become strings through String.valueOf, so 3 gives "3" and true gives "true", and null
     * values stay null. A null map still sends the event, with no properties.
     */
    public void onEventWithMap(String eventName, Map<String, ?> attrs) {
        Map<String, String> props = new HashMap<>();
        if (attrs != null) {
            for (Map.Entry<String, ?> entry : attrs.entrySet()) {
                props.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        dispatch(eventName, props);
    }

    /**
     * The JSON must be an object; each of its values is sent as a string.
     */
    public void onEventWithJson(String eventName, String json) {
        Map<String, String> props = new HashMap<>();
        try {
            // Any parse failure, including a null string, is logged and drops the event. optString
            // gives the text form of any value, so 5 becomes "5".
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                props.put(key, object.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        dispatch(eventName, props);
    }

    public void onEventWithAttr(String eventName, String attrName, String attrValue) {
        dispatch(eventName, single(attrName, attrValue));
    }

    /**
     * The long is narrowed to int, so values beyond the int range wrap: 2147483648 becomes
     * -2147483648.
     */
    public void setUserId(long userId) {
        EventEncoder current = encoder;
        if (current != null) {
            current.setUserId((int) userId);
        }
    }

    public void startSession() {
        EventEncoder current = encoder;
        if (current != null) {
            current.startSession();
        }
    }

    /**
     * After sign-out: later events start a new session.
     */
    public void reset() {
        startSession();
    }

    public void sendLaunchEvent() {
        dispatch(EVENT_LAUNCH, null);
    }

    /**
     * Page is the activity's simple class name, e.g. "MainActivity".
     */
    public void trackActivity(Activity activity) {
        dispatch(EVENT_PAGE, single(KEY_PAGE, activity.getClass().getSimpleName()));
    }

    /**
     * Stops the timer after one last upload of the stored events.
     */
    public void release() {
        if (uploadTask != null) {
            uploadTask.cancel(false);
            uploadTask = null;
        }
        // Queued behind any events still waiting, so they are stored before this last upload. The
        // executor keeps running, so tracking still works afterwards, but no timed upload happens
        // until setup schedules one again.
        executor.execute(this::uploadPendingEvents);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Only resume is tracked, so returning to an activity logs another page_view.
        trackActivity(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * Receives whether init succeeded.
     */
    public interface Callback {
        void onResult(boolean success);
    }

    /**
     * The request interceptor keeps this builder and reads context, token and commonParams on
     * every request, so changing them after init affects later requests.
     */
    public static class Builder {
        private Context context;
        private String baseUrl;
        /**
         * Left at 0 when never set.
         */
        private int userId;
        private String appName;
        private String channel;
        private String token;
        private String deviceInfo;
        private String commonParams;
        private Callback callback;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setDeviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setCommonParams(String commonParams) {
            this.commonParams = commonParams;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }
    }
}
