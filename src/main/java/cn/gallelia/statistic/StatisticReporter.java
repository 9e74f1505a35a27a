/*
 * Records analytics events and sends them to the server through the statistic API, with local
 * storage as the buffer. trackEvent encodes an event and logs it. It optionally posts the event to
 * the event bus, then either stores it or uploads it at once, depending on the shared upload
 * strategy and the network state. uploadPendingEvents later reads the stored events grouped by
 * user, channel and app, and sends each group in batches of at most fifty. A stored batch is
 * removed from storage only after the server reports success, while a directly uploaded event is
 * stored when its request errors or is canceled.
 */
package cn.gallelia.statistic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.listener.HttpListener;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.statistic.event.DebugStatistic;
import cn.gallelia.statistic.model.StatisticEvent;
import cn.gallelia.statistic.remote.StatisticApi;
import cn.gallelia.utils.net.NetUtils;

import cn.dortatro.utils.log.Logger;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

class StatisticReporter {

    private final static String TAG = "BwStatistics";

    // 数据上传策略：定时上传或实时上传
    static Strategy uploadStrategy = Strategy.TIMING;

    // 是否使用 Event Bus 输出埋点事件数据，默认不使用
    static boolean eventBusEnabled = false;

    /**
     * Used only to check network connectivity under the real-time strategy.
     */
    private Context context;

    private EventEncoder encoder;

    private StatisticApi api;

    /**
     * Created by the constructor from the same context. It holds events between tracking and
     * upload, and rows are deleted from it after their batch succeeds.
     */
    private StatisticStorage storage;

    StatisticReporter(Context context, EventEncoder encoder, StatisticApi api) {
        this.context = context;
        this.storage = new StatisticStorage(context);
        this.encoder = encoder;
        this.api = api;
    }

    /**
     * 上传本地持久化的埋点数据。
     */
    synchronized void uploadPendingEvents() {
        // Each group (one user, channel and app) goes up in its own batches, under its own header.
        List<List<StatisticEvent>> groupedEvents = storage.loadGroupedEvents();
        // When nothing is stored, or storage returns null, no request is made.
        if (groupedEvents == null || groupedEvents.isEmpty()) {
            return;
        }

        try {
            for (List<StatisticEvent> pendingEvents : groupedEvents) {
                if (pendingEvents == null) {
                    continue;
                }

                // 最多 50 条一次性上传
                int maxItemSize = 50;
                int count = pendingEvents.size();
                // Ceiling of count / 50. For example, 120 events give 120 % 50 = 20, so 2 + 1 = 3
                // batches: [0,50), [50,100) and [100,120).
                int times = count % maxItemSize == 0 ? count / maxItemSize : (count / maxItemSize + 1);
                int fromIndex;
                int toIndex;
                for (int i = 0; i < times; i++) {
                    fromIndex = i * maxItemSize;
                    toIndex = (i + 1) * maxItemSize;
                    if (fromIndex >= pendingEvents.size()) {
                        break;
                    }
                    // Clamps the last batch to the end of the list so subList does not throw.
                    if (toIndex > pendingEvents.size()) {
                        toIndex = pendingEvents.size();
                    }
                    List<StatisticEvent> eventsList = pendingEvents.subList(fromIndex, toIndex);
                    // Each batch is serialized from its own group's events. The same rows are
                    // passed along so they can be deleted once the server accepts them.
                    String data = storage.buildUploadData(eventsList);
                    uploadStatistics(data, eventsList);
                }
            }
        } catch (Exception e) {
            // An exception aborts the remaining groups and batches, while requests already
            // dispatched keep running on their own scheduler.
            e.printStackTrace();
            Logger.debug(TAG, "Read statistic from database failed.");
        }
    }

    /**
     * 埋点数据入口，用户触发某一事件想要曝光埋点数据的时候调用此方法。
     *
     * @param eventName 事件名称。
     * @param props     事件参数。
     */
    void trackEvent(String eventName, Map<String, String> props) {
        // Stays null if encoding throws, so the emptiness check below drops the event after
        // printing the stack trace.
        String event = null;
        try {
            event = encoder.encodeEvent(eventName, props).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(event)) {
            return;
        }

        // Only events that encoded successfully reach the log, the event bus and storage.
        logEvent(eventName, props);

        if (eventBusEnabled) {
            EventBus.getDefault().post(new DebugStatistic(event));
        }

        if (uploadStrategy == Strategy.TIMING) {
            // 定时上传策略，始终都是只本地持久化。
            storage.saveEvent(event);
        } else {
            // 实时上传策略
            if (!NetUtils.isNetworkConnected(context)) {
                // 网络断开的情况下，只本地持久化。
                storage.saveEvent(event);
            } else {
                // 网络正常的情况下，直接上传。
                uploadStatistics(event, null);
            }
        }
    }

    /**
     * 上传埋点数据到服务端。
     *
     * @param event           上传到服务端的数据。
     * @param databaseDataRow 对应 {@code event} 的数据库实体，上传成功后从数据库删除；为 {@code null} 时上传取消或出错会本地持久化 {@code event}。
     */
    @SuppressLint("CheckResult")
    private void uploadStatistics(final String event, final List<StatisticEvent> databaseDataRow) {
        // Runs the request on the io scheduler. The returned disposable is not kept, which the
        // lint suppression above covers.
        Logger.debug(TAG, "upload data: " + event);

        RequestBody requestBody = RequestBody.create(MediaType.parse("text/json"), event);
        api.uploadEvents(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new RxSubscriber<>(new HttpListener<BaseResultEntity>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResultEntity data) {
                        // Success needs a non-null body, code 0 and isSuccess() all true; any
                        // other reply only logs.
                        if (data != null && data.getCode() == 0 && data.isSuccess()) {
                            Logger.debug(TAG, "BwStatistic upload successfully.");
                            if (databaseDataRow != null) {
                                storage.deleteEvents(databaseDataRow);
                            }
                        } else {
                            Logger.debug(TAG, "BwStatistic upload failed.");
                        }
                    }

                    @Override
                    public void onCancel() {
                        Logger.warn(TAG, "BwStatistic upload canceled.");
                        // A null row list marks a real-time upload whose event was never stored,
                        // so it is saved now for a later batch. Batch rows are already in storage
                        // and stay there.
                        if (databaseDataRow == null) {
                            storage.saveEvent(event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.warn(TAG, "BwStatistic upload error: " + e.toString());
                        if (databaseDataRow == null) {
                            storage.saveEvent(event);
                        }
                    }
                }));

    }

    /**
     * Encodes separately for log output. Failures are printed and swallowed so logging never stops
     * tracking.
     */
    private void logEvent(String eventName, Map<String, String> props) {
        try {
            Logger.info("Event", encoder.encodeForLog(eventName, props).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
