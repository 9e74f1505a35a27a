/*
 * Loads an album's video list for the player screen, chooses the item to start on, and hands both
 * to the activity together with a resume position. The resume position comes from one id/time
 * record in shared preferences, and saveProgress overwrites that same record, so only the most
 * recently saved item can resume. The controller also keeps two clocks. lastActivityTime is parked
 * at Long.MAX_VALUE by refreshIdleState after 15 idle seconds, and lastReportTime throttles
 * watch-time uploads in reportWatchDuration.
 */
package cn.gallelia.android.player.viewmodel;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.model.DataList;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProgressController {

    private VideoPlayerActivity activity;
    /**
     * Starts at construction time; refreshIdleState measures idleness against this value.
     */
    private long lastActivityTime = System.currentTimeMillis();
    /**
     * Zero means no report attempt has happened yet, so the first reportWatchDuration call only
     * seeds this clock.
     */
    private long lastReportTime;

    public VideoProgressController(VideoPlayerActivity videoPlayerActivity) {
        activity = videoPlayerActivity;
    }

    /**
     * 加载视频列表
     */
    @SuppressLint("CheckResult")
    public void loadVideoList(final boolean isChangeMatch, long albumId, final long playId, final long itemId) {
        RxSubscriber<BaseResultEntity<DataList<BillingualItem>>> theSubscriber =
                new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<DataList<BillingualItem>>>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showShortToast(activity, "视频合集获取失败");
                    }

                    @Override
                    public void onNext(BaseResultEntity<DataList<BillingualItem>> entity) {
                        // With no data or an empty item list the listener returns without calling
                        // the activity, so the screen keeps whatever list it had.
                        if (entity.getData() == null || CollectionUtil.collectionIsEmpty(entity.getData().getItems())) {
                            return;
                        }
                        List<BillingualItem> items = entity.getData().getItems();
                        // With no itemId, playId is mapped onto the list by remainder: 5 items and
                        // playId 7 give index 2. Otherwise the item is searched by id.
                        int playIndex = (itemId == 0) ? indexFromPosition(items, playId)
                                : indexOfItemId(items, itemId);
                        long MAXSEEKTO;
                        // Returns the stored time only when the saved record belongs to this item;
                        // otherwise it returns the negative fallback from getSavedTime.
                        MAXSEEKTO = getSavedTime(items.get(playIndex).getId());
                        activity.updateVideoList(isChangeMatch, entity.getData().getItems(), playIndex, MAXSEEKTO);
                    }
                });
        // The request starts here, composed with the RxHelper.io_main transformer bound to the
        // activity; results reach the listener above.
        CourseRepository.getInstance().fetchAlbumToc(albumId)
                .compose(RxHelper.io_main(activity)).subscribeWith(theSubscriber);
    }

    private long getSavedTime(long id) {
        // When nothing is stored, or the stored text lacks "id" or "time", parsing throws
        // JSONException. The catch below then falls through to the fallback value.
        String json = SPUtils.getString(activity, "gallelia_cartoon_play_progress", "");
        try {
            JSONObject obj = new JSONObject(json);
            long savedId = obj.getLong("id");
            long savedTime = obj.getLong("time");
            if (id == savedId) {
                return savedTime;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -9223372036854775807L;
    }

    private int indexFromPosition(List<BillingualItem> items, long playId) {
        if (items == null) {
            return 0;
        }
        // Remainder keeps the index below items.size() for non-negative playId, e.g. playId 12 on
        // 5 items gives 2.
        return (int) ((playId) % items.size());
    }

    /**
     * Returns the first position whose non-null item has targetId, or 0 when none matches, so an
     * unknown id starts at the first item.
     */
    private int indexOfItemId(List<BillingualItem> items, long targetId) {
        if (items == null) {
            return 0;
        }
        for (int i = 0; i < items.size(); i++) {
            BillingualItem item = items.get(i);
            if (item != null && item.getId() == targetId) {
                return i;
            }
        }
        return 0;
    }

    public void saveProgress(long itemId, long progressTime) {
        // A zero time or zero id is ignored and leaves the previously saved record in place.
        if (progressTime == 0 || itemId == 0) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", itemId);
            obj.put("time", progressTime);

            // Overwrites the single stored record, replacing any other item's progress.
            SPUtils.putString(activity, "gallelia_cartoon_play_progress", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setLastActivityTime(long lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }

    public void refreshIdleState(long lastUnitId, long position) {
        if (position == 0) {
            return;
        }
        // Example: last activity at t=100000 ms and now t=110000 ms gives 10000 < 15000, so
        // nothing changes; at t=116000 ms the gap is 16000 and the clock is parked.
        if (System.currentTimeMillis() - lastActivityTime < 15000L) {
            return;
        }
        // Once parked, now minus Long.MAX_VALUE is negative and below 15000, so later calls return
        // early until setLastActivityTime stores a real time again.
        setLastActivityTime(Long.MAX_VALUE);
    }

    public void reportWatchDuration(String section, long unitId, String upImg, String downImg, int courseId, long matchId) {
        // 匹配进度上报
        if (!AppUserInfo.getInstance().isLogin()) {
            return;
        }
        long currentReportTime = System.currentTimeMillis();
        if (lastReportTime == 0) {
            lastReportTime = currentReportTime;
            return;
        }
        // Whole seconds, truncated: a 45900 ms gap becomes 45.
        long dur = (currentReportTime - lastReportTime) / 1000;

        // Reports only when the gap is strictly between 30 and 100 seconds (45 s reports, 30 s or
        // 100 s do not). The clock advances when this branch runs or the gap reaches 100 s; the
        // amount sent is always 30.
        if (dur < 100 && dur > 30) {

            // Both image values must be present to send them; they are parsed as ints.
            if (!TextUtils.isEmpty(upImg) && !TextUtils.isEmpty(downImg)) {
                try {
                    // A non-empty section is used as the entity id, otherwise the unit id is.
                    String entityId = TextUtils.isEmpty(section) ? String.valueOf(unitId) : section;
                    int mUpImg = Integer.parseInt(upImg);
                    int mDownImg = Integer.parseInt(downImg);

                    ApiRepository.getInstance().pushProgress(entityId, mUpImg, mDownImg,
                            30L, courseId, matchId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no image values and a zero unitId nothing is sent, but the clock still
                // advances.
                if (unitId != 0) {
                    String entityId = String.valueOf(unitId);
                    ApiRepository.getInstance().pushProgress(entityId, 0, 0, 30L, courseId, matchId);
                }
            }
            lastReportTime = currentReportTime;
        } else if (dur >= 100) {
            lastReportTime = currentReportTime;
        }
    }
}
