/*
 * Plays a queue of videos full screen and reports what the viewer does with them. Launch extras
 * are read into fields before super.onCreate, and they decide the initial rows: an album id gives
 * ten placeholders that updateVideoList can replace with loaded items, while a single resource or
 * a resource list is shown directly. Playback callbacks from the base player class (startPlaying,
 * pausePlayer, endPlayer, skippingToQueueItem, onPositionDiscontinuity) feed the statistics
 * reporter and the progress controller according to mVideoFrom, and the static
 * VideoListAdapter.selectedPosition carries the selected row between them. Screen casting runs
 * beside local playback: cast SDK callbacks become Handler messages, so cast state changes on the
 * main thread, and a once-a-second Runnable counts visible seconds to push progress on a fixed
 * period.
 */
package cn.gallelia.android.player.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.course3.statistics.AppAnchors;
import cn.gallelia.android.lecast.LeCastHelper;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.MaterialStatic;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.player.VideoCastHelper;
import cn.gallelia.android.player.view.playlist.VideoListAdapter;
import cn.gallelia.android.player.viewmodel.PlayerStatisticsReporter;
import cn.gallelia.android.player.viewmodel.VideoProgressController;
import cn.gallelia.android.unlock.UnLockStrategy;
import cn.gallelia.android.unlock.UnLockCallback;
import cn.gallelia.android.unlock.UnLockParams;
import cn.gallelia.android.unlock.UnLockResourceModel;
import cn.gallelia.android.unlock.ShareUnLockStrategy;
import cn.gallelia.android.unlock.UnLockManager;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.model.VideoResourceBean;
import cn.gallelia.framework.utils.ClientInfo;
import cn.gallelia.framework.utils.audio.AudioUrlHelper;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.fendavo.player.audio.PlayPlan;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.CodeRate;
import cn.gallelia.player.video.CodeRateChoiceView;
import cn.gallelia.protect.EyeCareManager;
import cn.gallelia.share.Share;
import cn.gallelia.share.ShareEventBus;
import cn.gallelia.share.ShareTime;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.view.util.ViewVisibility;

import app.net.ApiConfig;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import cn.dortatro.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 视频播放Activity
 */
@Route(path = "/app/VideoPlayerActivity")
public class VideoPlayerActivity extends BaseVideoActivity
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        Runnable, CodeRateChoiceView.CodeRateSelectListener, Handler.Callback {
    private static final String TAG = "VideoPlayerActivity";

    /**
     * Launch extras for the item source. ALBUMID loads a list later, RESOURCE_MODEL carries one
     * item, and RESOUCELIST carries a list in which VIDEOPLAYURI names the item to select.
     * getBundleExtras uses only one source, in that order of precedence.
     */
    public static final String VIDEOPLAYURI = "videoPlayUri";
    public static final String RESOURCE_MODEL = "resource_model";
    public static final String ALBUMID = "albumId";
    public static final String MATERIALID = "materialId";
    public static final String RESOUCELIST = "resouceList";

    /**
     * Further launch options read in getBundleExtras. PARAM_STATUS_COMPLETED and
     * PARAM_PLAY_PERCENT are instead result keys that finish writes for the caller. The FROM_*
     * values are what PARAM_FROM is compared against to choose which reports are sent.
     */
    public static final String PARAM_SINGLE_VIDEO_MODE = "param_single_video_mode";
    public static final String PARAM_AUTO_FINISH = "param_auto_finish";
    public static final String PARAM_SHORT_ID = "param_short_id";
    public static final String PARAM_LESSON_ID = "param_lesson_id";
    public static final String PARAM_COURSE_ID = "param_course_id";
    public static final String PARAM_FROM = "param_from";
    public static final String PARAM_STATUS_COMPLETED = "param_status_completed";
    public static final String FROM_PREVIEW = "from_preview";
    public static final String FROM_LESSON = "from_lesson";
    public static final String FROM_CARTTOM = "from_cartoom";
    public static final String FROM_VIDEOCOLLECTION = "from_video_collection";
    public static final String FROM_VIDEOSET = "from_videoset";
    public static final String PARAM_PLAY_PERCENT = "param_play_percent";
    public static final String PARAM_BILLIGUAL_STARTPOINT = "param_billigual_startpoint";
    public static final String PARAM_BILLIGUAL_STARTPOINT_ID = "param_billigual_startpointid";
    public static final String PARAM_V3 = "param_v3";
    public static final String PARAM_COMPONENTID = "param_componentid";
    /**
     * Passed to setRequestedOrientation unchanged; the default 0 equals
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, the same orientation the unlock callbacks
     * restore.
     */
    public static final String PARAM_ORIENTATION = "param_orientation";
    //是否是循环播放
    public static final String PARAM_CYCLE = "param_cycle";

    private RecyclerView mRecyclerView;
    private VideoListAdapter mVideoPlayAdapter;
    private long mAlbumId;
    private String mMaterialId;
    /**
     * Rows given to the adapter. The type of the first element alone decides whether
     * getVideoPlayList and initSelectPosition treat the whole list as VideoResourceBean items.
     */
    private ArrayList<BwBaseMultple> mResources;
    /**
     * True until the first onResume, which uses it to run the one-time initial seek, album load
     * and eye-care check.
     */
    private boolean isInit = true;
    private VideoProgressController mPlayerVM;
    private ImageView mIvPrevious;
    private ImageView mIvNext;
    /**
     * Set by endPlayer and returned to the caller by finish through PARAM_STATUS_COMPLETED.
     */
    private boolean mIsCompleted = false;
    /**
     * Wall-clock start, set in setUpView; finish subtracts it to get the study time and the time
     * spent on a V3 component.
     */
    private long startActivityTime;
    /**
     * Becomes true at the first startPlaying. When a material id is also present, finish returns a
     * study record instead of the completion flag and percent.
     */
    private boolean isPlay;

    private TextView mCodeRateTextView;
    private String mShortId;
    private String mLessonId;
    private String mCourseId;

    private String mVideoFrom;

    /**
     * Strategy returned by the last unLockVideo call. onResume calls its onResult on each resume,
     * and onPostShare forwards share results to it when it is share-based.
     */
    private UnLockStrategy mBaseUnLock;

    /**
     * When true, endPlayer finishes the activity as soon as playback ends.
     */
    private boolean mAutoFinish;

    /**
     * Start point and id passed unchanged to every loadVideoList call.
     */
    private long mBillingualStartPoint = 0;
    private long mBillingualStartID = 0;

    /**
     * Makes initView hide the list and disable previous/next. It is forced on when exactly one
     * resource was given.
     */
    private boolean mSingleVideoMode = false;
    private boolean isV3;
    private String mComponentId;
    private int mOrientation = 0;
    private String mMediaUrl;

    /**
     * Seconds counted by run while the activity is started. It is not reset in onStop, so it keeps
     * growing across visits and is pushed as durationTime.
     */
    private int mRemainTimeInSeconds = 0;
    /**
     * Push period in seconds, never below 10. A remote value of 5 gives 10 and a value of 30 gives
     * 30; run pushes whenever the counter is a multiple of it.
     */
    private static final int PERIOD_PUSH_PROGRESS = Math.max(10, RemoteConfig.getPushProgressInterval());
    private ImageView ivLock;

    /**
     * Statistics sink. Every report call in this class checks it for null, but it is set here and
     * never cleared.
     */
    private PlayStatsReporter mListener = new PlayerStatisticsReporter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are already filled when any
        // base-class creation code runs.
        getBundleExtras(getIntent().getExtras());
        super.onCreate(savedInstanceState);
        ClientInfo.ActivityHelper.registerActivity(this);
        setUpView();
        if (mListener != null) {
            // Logs the switch into this player with the V3 flag and the course, lesson and
            // component ids from the launch extras.
            mListener.reportSwitch(isV3, mCourseId, mLessonId, mComponentId);
        }
        setCastListener();
        // Created on the main thread with this activity as its callback. Cast SDK callbacks post
        // to it instead of touching views, and onDestroy drops whatever is still queued.
        mHandler = new Handler(this);
    }

    private Handler mHandler;
    private View mBottomContainer;
    private View mCastContainer;
    private TextView tvCastInfo;
    private ImageView ivProjection;
    private ImageView ivExoPause;
    private ImageView ivExoPlay;
    private ImageView ivCastPlayPause;
    /**
     * Message codes posted by the cast listeners; handleMessage maps each code to a UI change.
     */
    private static final int LE_CAST_STATE_CONNECT = 1;//投屏连接成功
    private static final int LE_CAST_STATE_DIS_CONNECT = 2;//投屏连接断开
    private static final int LE_CAST_STATE_LOADING = 3;//投屏加载中
    private static final int LE_CAST_STATE_START = 4;//播放开始
    private static final int LE_CAST_STATE_PAUSE = 5;//播放暂停
    private static final int LE_CAST_STATE_COMPLETION = 6;//播放完成
    private static final int LE_CAST_STATE_STOP = 7;//播放停止
    private static final int LE_CAST_STATE_ERROR = 8;//播放错误

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returns true for every cast code listed above and false for any other code. A disconnect
        // and an error share the recovery path.
        switch (msg.what) {
            case LE_CAST_STATE_CONNECT:
                enterCastMode();
                return true;
            case LE_CAST_STATE_DIS_CONNECT:
            case LE_CAST_STATE_ERROR:
                tryRecoveryPlay();
                return true;
            // LOADING has no return, so it falls into the pause/stop case: cast mode is entered
            // and the cast button is shown as not playing.
            case LE_CAST_STATE_LOADING:
                enterCastMode();
            case LE_CAST_STATE_PAUSE:
            case LE_CAST_STATE_STOP:
                ivCastPlayPause.setActivated(false);
                return true;
            // A finished cast item moves the cast on to the next item in the list through
            // castNext.
            case LE_CAST_STATE_COMPLETION:
                ivCastPlayPause.setActivated(false);
                castNext(true, "sdk");
                return true;
            case LE_CAST_STATE_START:
                ivCastPlayPause.setActivated(true);
                return true;
        }
        return false;
    }

    private void tryRecoveryPlay() {
        // Local playback restarts, and the failure toast appears, only if cast mode was on. The UI
        // reset below runs in either case, so a disconnect while not casting just restores the
        // normal controls.
        if (mIsCast) {
            mAudioView.startPlayer();
            ToastUtil.showShortToast(this, R.string.le_cast_state_failure);
        }
        mIsCast = false;
        // Alpha rather than visibility hides the player's own play/pause buttons in cast mode, so
        // they get full opacity back here.
        ivExoPause.setAlpha(1);
        ivExoPlay.setAlpha(1);
        ViewVisibility.setVisibility(View.VISIBLE, mBottomContainer);
        ViewVisibility.setVisibility(View.GONE, ivCastPlayPause, mCastContainer);
        // Pending cast jobs are cancelled and the lock button is shown again, undoing
        // enterCastMode.
        VideoCastHelper.INSTANCE.cancelJobs();

        ivLock.setVisibility(View.VISIBLE);
    }

    /**
     * True between enterCastMode and tryRecoveryPlay. It decides whether previous/next drive the
     * cast or the local player, and onResumeAutoPlay reads it.
     */
    private boolean mIsCast = false;
    private void enterCastMode() {
        // A second CONNECT or LOADING while already casting does nothing. Otherwise local playback
        // pauses, the bottom controls give way to the cast panel, and the lock button is hidden.
        if (mIsCast) return;
        mAudioView.pausePlayer();
        mIsCast = true;
        ivExoPause.setAlpha(0);
        ivExoPlay.setAlpha(0);
        ViewVisibility.setVisibility(View.GONE, mBottomContainer);
        ViewVisibility.setVisibility(View.VISIBLE, ivCastPlayPause, mCastContainer);
        tvCastInfo.setText(R.string.le_cast_state_success);
        ivLock.setVisibility(View.INVISIBLE);
    }

    /**
     * Index into the player's resource list of the item being cast; -1 until a cast starts.
     */
    private int mCurrentCastIndex = -1;

    private void onVideoCast() {
        // Picks the item to cast from the local player position. The modulo keeps a position past
        // the end inside the list: position 5 with 3 items gives 2. A negative position stays
        // negative in Java and stops the cast. The device picker then opens for that item.
        if (mAudioView != null && !CollectionUtil.collectionIsEmpty(mAudioView.getResourceList())) {
            List<ResourceModel> resources = mAudioView.getResourceList();
            int index = mAudioView.getPlayerPosition() % resources.size();
            if (index < 0) return;
            mCurrentCastIndex = index;
            VideoCastHelper.INSTANCE.showAvailableServices(this, resources.get(index));
        }
    }

    /**
     * Moves the cast index by one and plays that item on the last chosen device. Any index that
     * leaves the list resets to 0: with 3 items, next from 2 wraps to 0, and previous from 0 also
     * lands on 0 rather than on the last item. Nothing happens when the local list is empty.
     */
    private void castNext(boolean next, String from) {
        Logger.d("[LeCast]", "cast next " + next + " | from " + from);
        if (mAudioView != null && !CollectionUtil.collectionIsEmpty(mAudioView.getResourceList())) {
            if (next) mCurrentCastIndex++;
            else mCurrentCastIndex--;
            List<ResourceModel> resources = mAudioView.getResourceList();
            if (mCurrentCastIndex < 0 || mCurrentCastIndex >= resources.size())
                mCurrentCastIndex = 0;
            VideoCastHelper.INSTANCE.playByLastService(resources.get(mCurrentCastIndex));
        }
    }

    private void setCastListener() {
        // Each connection and playback callback only logs and posts its message code, so
        // handleMessage does the view work on the main thread. Info, seek, volume and position
        // callbacks are ignored.
        LeCastHelper.INSTANCE.setListeners(new IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
                //connected
                Logger.d("[LeCast]", "onConnect: " + i);
                mHandler.obtainMessage(LE_CAST_STATE_CONNECT).sendToTarget();
            }

            @Override
            public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int i, int i1) {
                //disconnected
                Logger.d("[LeCast]", "onDisconnect: " + lelinkServiceInfo.getName() + " | " + i1);
                mHandler.obtainMessage(LE_CAST_STATE_DIS_CONNECT).sendToTarget();
            }
        }, new ILelinkPlayerListener() {
            @Override
            public void onCompletion() {
                Logger.d("[LeCast]", "onCompletion");
                mHandler.obtainMessage(LE_CAST_STATE_COMPLETION).sendToTarget();
            }

            @Override
            public void onInfo(int i, int i1) {

            }

            @Override
            public void onLoading() {
                Logger.d("[LeCast]", "onLoading");
                mHandler.obtainMessage(LE_CAST_STATE_LOADING).sendToTarget();
            }

            @Override
            public void onPause() {
                Logger.d("[LeCast]", "onPause");
                mHandler.obtainMessage(LE_CAST_STATE_PAUSE).sendToTarget();
            }

            @Override
            public void onSeekComplete(int i) {

            }

            @Override
            public void onStart() {
                Logger.d("[LeCast]", "onStart");
                mHandler.obtainMessage(LE_CAST_STATE_START).sendToTarget();
            }

            @Override
            public void onStop() {
                Logger.d("[LeCast]", "onStop");
                mHandler.obtainMessage(LE_CAST_STATE_STOP).sendToTarget();
            }

            @Override
            public void onError(int what, int extra) {
                Logger.d("[LeCast]", "onError " + what + " | " + extra);
                mHandler.obtainMessage(LE_CAST_STATE_ERROR).sendToTarget();
            }

            @Override
            public void onInfo(int what, String msg) {

            }

            @Override
            public void onVolumeChanged(float percent) {

            }

            @Override
            public void onPositionUpdate(long duration, long position) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_break:
                finish();
                break;
            case R.id.iv_player_next:
                // While casting, next and previous move the cast instead of the local player.
                // Otherwise a toast appears when the player reports there is no next or previous
                // item.
                if (mIsCast) {
                    castNext(true, "click");
                    return;
                }
                if (!mAudioView.next()) ToastUtil.showShortToast(this, "已经是最后一个啦");
                break;
            case R.id.iv_play_previous:
                if (mIsCast) {
                    castNext(false, "click");
                    return;
                }
                if (!mAudioView.previous()) ToastUtil.showShortToast(this, "已经是第一个啦");
                break;
            case R.id.iv_lock:
                // The lock button's activated state is always the inverse of the stored value.
                // Clicked while activated, it becomes inactive, its siblings become visible and
                // true is stored. Clicked while inactive, it becomes active, its siblings are
                // hidden and false is stored. setUpView restores the same pairing from the stored
                // value.
                boolean activated = !view.isActivated();
                setVideoLockStatus(view, !activated);
                AppPreferences.setVideoLockStatus(!activated);
                break;
            case R.id.iv_projection:
                //开启投屏
                if (mIsCast) return;
                onVideoCast();
                break;
            case R.id.cast_play_pause:
                // The activated state mirrors cast playback as set in handleMessage: activated
                // means playing, so a click pauses, otherwise it resumes.
                if (view.isActivated()) LeCastHelper.INSTANCE.pause();
                else LeCastHelper.INSTANCE.resume();
                break;
            case R.id.codeRateFrame:
                mVideoView.getPlayView().hideController();
                mVideoView.showCodeRateView();
                break;
            case R.id.speedFrame:
                // The label text itself holds the state. When it reads the slow label, it switches
                // to the normal label and speed becomes 0.7 with pitch 1.0. Any other text
                // switches it to the slow label and restores speed 1.0. Nothing changes if the
                // player view or its player is missing.
                PlaybackParameters param;
                if (mVideoView.getPlayView() != null && mVideoView.getPlayView().getPlayer() != null) {
                    TextView tv = (TextView) findViewById(R.id.speed);
                    if (tv.getText().toString().equals("慢速")) {
                        tv.setText("正常");
                        param = new PlaybackParameters(0.7f, 1.0f);
                    } else {
                        tv.setText("慢速");
                        param = new PlaybackParameters(1.0f, 1.0f);
                    }
                    mVideoView.getPlayView().getPlayer().setPlaybackParameters(param);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only VideoResourceBean rows react. A row is blocked with a dialog when the row before it
        // has a nonzero unlock type, so items unlock in order. Otherwise a row holding an
        // UnLockResourceModel goes through unLockVideo whatever its own unlock type, and a plain
        // model makes the player seek straight to that index.
        if (adapter.getData().get(position) instanceof VideoResourceBean) {
            if (position - 1 >= 0 && ((VideoResourceBean) adapter.getData().get(position - 1)).getResourcesBean() instanceof UnLockResourceModel && ((UnLockResourceModel) (((VideoResourceBean) adapter.getData().get(position - 1)).getResourcesBean())).getUnlockType() != 0) {
                new BWDialog.MessageDialogBuilder(this)
                        .setMessage("只有解锁前面的视频才可以解锁本视频哦!")
                        .addAction(new BWAction(this, R.string.bw_confirm, 0,
                                (dialog, which) -> dialog.dismiss())).show();
            } else {
                if (((VideoResourceBean) adapter.getData().get(position)).getResourcesBean() instanceof UnLockResourceModel) {
                    unLockVideo((UnLockResourceModel) (((VideoResourceBean) adapter.getData().get(position)).getResourcesBean()), new UnLockCallback() {
                        @Override
                        public void onUnlockRequest(UnLockParams unLockParams) {
                            // Each unlock callback puts the screen back in landscape. A request
                            // seeks to the clicked index at its default start, a finished unlock
                            // reloads the album list with false as the first argument, and a
                            // failure only shows a toast.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mAudioView.seekTo(position, C.TIME_UNSET);
                        }

                        @Override
                        public void onUnlocked() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mPlayerVM.loadVideoList(false, mAlbumId, mBillingualStartPoint, mBillingualStartID);
                        }

                        @Override
                        public void onUnlockFailed(String reason) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            ToastUtil.showShortToast(VideoPlayerActivity.this, "解锁失败");
                        }
                    });
                } else {
                    mAudioView.seekTo(position, C.TIME_UNSET);
                }

            }

        }

    }

    @Override
    public void onBackPressed() {
        // The video view gets the back press first; the activity goes back only when the video
        // view does not consume it.
        if (mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void unLockVideo(@NotNull UnLockResourceModel resourcesBean, @NotNull UnLockCallback callback) {
        // Ids that do not parse stay 0. Because the course id is parsed first, a bad course id
        // also leaves the lesson id 0, while a bad lesson id keeps the parsed course id.
        int lessonId = 0;
        int courseId = 0;
        try {
            courseId = Integer.parseInt(resourcesBean.getCourseId());
            lessonId = Integer.parseInt(resourcesBean.getLessonId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned strategy is kept for onResume and onPostShare. The unlock count feeds both
        // the formatted cover text and the unlock title.
        mBaseUnLock = UnLockManager.getInstance()
                .showUnlock(new UnLockParams.Builder()
                        .setActivity(this)
                        .setMode(resourcesBean.getUnlockType())
                        .setResourceType(UnLockParams.ResourceUnLockType.VideoUnlock)
                        .setIds(courseId, lessonId)
                        .setSubtitle(resourcesBean.getResourceName())
                        .setDescription(resourcesBean.getResourceContent())
                        .setCoverUrl(getString(R.string.share_cartoon_des, resourcesBean.getUnlockCount() + ""))
                        .setShareImageUrl(resourcesBean.getResourceImage())
                        .setTitle(resourcesBean.getDescription())
                        .setTypeCode(3)
                        .setUnlockTitle(String.valueOf(resourcesBean.getUnlockCount()))
                        .setCallback(callback)
                        .build());
    }

    /**
     * 获取页面的额外属性参数
     */
    private void getBundleExtras(Bundle bundle) {
        // With no extras, every field keeps its default and mResources stays null when the adapter
        // is built.
        if (bundle != null) {
            //课程单播放
            mMaterialId = bundle.getString(MATERIALID);

            mSingleVideoMode = bundle.getBoolean(PARAM_SINGLE_VIDEO_MODE);
            mAutoFinish = bundle.getBoolean(PARAM_AUTO_FINISH);
            mShortId = bundle.getString(PARAM_SHORT_ID);
            mLessonId = bundle.getString(PARAM_LESSON_ID);
            mCourseId = bundle.getString(PARAM_COURSE_ID);
            mVideoFrom = bundle.getString(PARAM_FROM);
            mBillingualStartPoint = bundle.getLong(PARAM_BILLIGUAL_STARTPOINT, 0);
            mBillingualStartID = bundle.getLong(PARAM_BILLIGUAL_STARTPOINT_ID, 0);
            isV3 = bundle.getBoolean(VideoPlayerActivity.PARAM_V3);
            mComponentId = bundle.getString(VideoPlayerActivity.PARAM_COMPONENTID);
            // A fresh list is filled below from one source only, chosen by precedence: album id,
            // then single model, then resource list.
            mResources = new ArrayList<>();
            //畅学包播放
            mAlbumId = bundle.getLong(ALBUMID);

            mOrientation = bundle.getInt(PARAM_ORIENTATION, 0);

            ResourceModel resourceModel = bundle.getParcelable(RESOURCE_MODEL);

            ArrayList resourceList = bundle.getParcelableArrayList(RESOUCELIST);

            // Album mode. Ten placeholder rows of item type 1 fill the list while the real items
            // load. getVideoPlayList returns null for them because they are not VideoResourceBean,
            // and onResume requests the album list.
            if (mAlbumId != 0) {
                //畅学包
                for (int i = 0; i < 10; i++) {
                    mResources.add(new BwBaseMultple() {
                        @Override
                        public int getSpanSize() {
                            return 1;
                        }

                        @Override
                        public int getItemType() {
                            return 1;
                        }
                    });
                }
            } else if (resourceModel != null) {
                //单条视频
                mResources.add(new VideoResourceBean().setResourcesBean(resourceModel));
            } else if (resourceList != null) {
                //课程单 vip课程
                mResources.addAll(resourceList);
                //设定初始化的值
                VideoListAdapter.selectedPosition = initSelectPosition(bundle.getString(VIDEOPLAYURI));
            }

            // One item from any source turns on single mode, even when the extra said false.
            if (mResources != null && mResources.size() == 1) {
                mSingleVideoMode = true;
            }
        }
    }

    @Override
    protected boolean onResumeAutoPlay() {
        // While casting, returning to the activity does not restart local playback.
        return !mIsCast;
    }

    private int initSelectPosition(String playUri) {
        // Linear search by exact URI match that returns the first match. It returns 0 when nothing
        // matches, when the list is empty, or when the first element is not a VideoResourceBean.
        // Given items A, B and C and B's URI, the result is 1.
        if (mResources.size() > 0 && mResources.get(0) instanceof VideoResourceBean) {
            for (int i = 0; i < mResources.size(); i++) {
                if ((((VideoResourceBean) (mResources.get(i))).getResourcesBean()).getResourceUri().equals(playUri)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void setUpView() {
        // The start time is taken before the views are built.
        startActivityTime = System.currentTimeMillis();
        initView();
        // The code-rate button is shown and wired only when the remote switch allows it; the speed
        // button is wired unconditionally.
        if (RemoteConfig.enableAVToken()) {
            View codeRateFrame = findViewById(R.id.codeRateFrame);
            codeRateFrame.setVisibility(View.VISIBLE);
            codeRateFrame.setOnClickListener(this);
        }
        findViewById(R.id.speedFrame).setOnClickListener(this);

        // The rate label starts from the video view's current rate and stays in step through
        // onCodeRateSelected.
        mCodeRateTextView.setText(mVideoView.getCodeRate().getDescription());
        mVideoView.setOnRateSelect(this);
        setRequestedOrientation(mOrientation);

        ivLock = findViewById(R.id.iv_lock);
        boolean videoLock = AppPreferences.isVideoLock();
        // The lock button is visible and clickable only when the lock feature is on in
        // preferences; its look then follows the stored lock status.
        ivLock.setVisibility(videoLock ? View.VISIBLE : View.INVISIBLE);
        if (videoLock) {
            boolean lockStatus = AppPreferences.isVideoLockStatus();
            setVideoLockStatus(ivLock, lockStatus);
            ivLock.setOnClickListener(this);
        }
    }

    private void setVideoLockStatus(View targetView, boolean currentIsLockStatus) {
        // Shows or hides every sibling in the lock button's parent except the button itself and
        // the cast panel, so locking never hides the cast UI. True shows the siblings and makes
        // the button inactive; false hides them and makes it active.
        targetView.setActivated(!currentIsLockStatus);
        ViewGroup group = (ViewGroup) targetView.getParent();
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child != targetView && child != mCastContainer)  // 不包括本身 投屏
                child.setVisibility(currentIsLockStatus ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_video_list);
        mIvPrevious = (ImageView) findViewById(R.id.iv_play_previous);
        mIvNext = (ImageView) findViewById(R.id.iv_player_next);
        mRecyclerView.setHasFixedSize(true);
        // Horizontal item list with a layout manager that does not scroll by itself. The adapter
        // is backed by the rows getBundleExtras built.
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(this, LinearLayoutManager.HORIZONTAL, false));
        mVideoPlayAdapter = new VideoListAdapter(this, mResources);
        mRecyclerView.setAdapter(mVideoPlayAdapter);

        mVideoPlayAdapter.setOnItemClickListener(this);
        mPlayerVM = new VideoProgressController(this);

        ivProjection = findViewById(R.id.iv_projection);

        findViewById(R.id.iv_break).setOnClickListener(this);
        findViewById(R.id.iv_player_next).setOnClickListener(this);
        findViewById(R.id.iv_play_previous).setOnClickListener(this);

        mCodeRateTextView = findViewById(R.id.codeRate);

        ivProjection.setOnClickListener(this);
        // Single mode hides the list and disables previous/next. skippingToQueueItem sets their
        // enabled state again on each item change.
        if (mSingleVideoMode) {
            mRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.iv_play_previous).setEnabled(false);
            findViewById(R.id.iv_player_next).setEnabled(false);
        }
        ivExoPause = findViewById(R.id.exo_pause);
        ivExoPlay = findViewById(R.id.exo_play);
        ivCastPlayPause = findViewById(R.id.cast_play_pause);
        ivCastPlayPause.setOnClickListener(this);
        mCastContainer = findViewById(R.id.cast_container);
        // Making the cast panel clickable means its clicks reach onClick, where they match no case
        // and do nothing.
        mCastContainer.setOnClickListener(this);
        tvCastInfo = findViewById(R.id.cast_info);
        mBottomContainer = findViewById(R.id.bottom_container);
    }

    @Override
    protected ResourceModel[] getVideoPlayList() {
        // Builds the player queue in list order, so row positions and queue positions match. Each
        // model's URI is rewritten in place by convertUrl before the array is returned. Returns
        // null when the list is empty or holds placeholders, as in album mode.
        if (!CollectionUtil.collectionIsEmpty(mResources)) {
            if (mResources.get(0) instanceof VideoResourceBean) {
                ResourceModel[] models = new ResourceModel[mResources.size()];
                for (int i = 0; i < mResources.size(); i++) {
                    ResourceModel resourceModel = (((VideoResourceBean) (mResources.get(i))).getResourcesBean());
                    resourceModel.setResourceUri(convertUrl(resourceModel.getResourceUri()));
                    models[i] = resourceModel;
                }
                return models;
            }
        }
        return null;
    }

    @Override
    protected PlayPlan getPlayPlan() {
        // CYCLE only when PARAM_CYCLE is true; missing extras or a missing key give QUEUE.
        if (getIntent().getExtras() == null) {
            return PlayPlan.QUEUE;
        }
        return getIntent().getExtras().getBoolean(PARAM_CYCLE, false) ?
                PlayPlan.CYCLE : PlayPlan.QUEUE;
    }

    @Override
    protected boolean isV3() {
        // Reads PARAM_V3 from the intent rather than the isV3 field; both come from the same
        // extra.
        if (getIntent().getExtras() == null) {
            return false;
        }
        return getIntent().getExtras().getBoolean(PARAM_V3, false);
    }

    @Override
    public void finish() {
        // Resets the static selection so the next launch starts at row 0.
        VideoListAdapter.selectedPosition = 0;
        // With a material id and at least one started item, the result is a MaterialStatic whose
        // time is the elapsed time rounded up to whole seconds: 61,500 ms gives 62. Otherwise the
        // result carries the completion flag and a whole percent: 30 s played of 120 s gives 25,
        // and a zero or unknown duration gives 0.
        if (isPlay && !TextUtils.isEmpty(mMaterialId)) {
            Intent intent = new Intent();
            String materialId = mMaterialId;
            int estimatedStudyTimeSeconds = (int) Math.ceil(((System.currentTimeMillis() - startActivityTime) / 1000.0));
            MaterialStatic material = new MaterialStatic(materialId, 1, estimatedStudyTimeSeconds);
            setResult(Activity.RESULT_OK, intent.putExtra("VIDEO_INFO", material));
        } else {
            int percent = (mAudioView != null && mAudioView.getDuration() > 0) ? (int) (mAudioView.getPlayerTime() * 100 / mAudioView.getDuration()) : 0;
            Logger.i(TAG, "percent: " + percent);
            setResult(Activity.RESULT_OK, new Intent().putExtra(PARAM_STATUS_COMPLETED, mIsCompleted).putExtra(PARAM_PLAY_PERCENT, percent));
        }

        // V3 components also log an exit with the elapsed milliseconds, the play fraction scaled
        // to two places, and a flag that is 1 only above 0.7: 90 s of 120 s is 0.75, so the flag
        // is 1.
        if (isV3 && !TextUtils.isEmpty(mComponentId)) {
            float percent = (mAudioView != null && mAudioView.getDuration() > 0) ? (float) mAudioView.getPlayerTime() * 1f / (float) mAudioView.getDuration() : 0;
            String playPercent = String.valueOf(StringUtils.getScaleNum(percent, 2));
            AppStatistics.componentV3Exit(
                    mCourseId,
                    mLessonId,
                    mComponentId,
                    String.valueOf(System.currentTimeMillis() - startActivityTime),
                    playPercent,
                    String.valueOf(percent > 0.7 ? 1 : 0));
        }
        super.finish();
    }

    private void logPlayError(ExoPlaybackException error) {
        if (error != null) {
            StringBuffer stringBuffer = new StringBuffer();
            UserBean userBean = AppUserInfo.getInstance().getUserFromLocal();
            if (userBean != null) {
                stringBuffer.append(userBean.getMobile());
                stringBuffer.append(" —— ");
            }
            if (error.getCause() != null) {
                stringBuffer.append(error.getCause().getMessage());
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The video view sees each key event first; the activity handles it only when the video
        // view does not.
        return mVideoView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onCodeRateSelected(CodeRate rate) {
        // Called when the viewer picks a rate; the label is updated and the switch is logged.
        mCodeRateTextView.setText(rate.getDescription());
        AppAnchors.lessonVideoRateSwitch(rate);
    }

    @Override
    public void startPlaying(int playPosition, ResourceModel resourceModel) {
        super.startPlaying(playPosition, resourceModel);
        Logger.i(TAG, "startPlaying " + playPosition);
        // The item's short id is the key_id query parameter of its URI: a URI ending in
        // ?key_id=abc gives abc, and a URI without it gives null. It replaces any short id given
        // at launch.
        mMediaUrl = resourceModel.getResourceUri();
        mShortId = Uri.parse(mMediaUrl).getQueryParameter("key_id");
        isPlay = true;
        // Reporting is wrapped so that a failure is logged rather than thrown out of the playback
        // callback.
        try {
            // Video sets report with album 0 and cartoons with the album id; other sources send no
            // watch report here.
            if (FROM_VIDEOSET.equals(mVideoFrom)) {
                mPlayerVM.reportWatchDuration(mShortId, 0, resourceModel.getCourseId(), resourceModel.getLessonId(), 3, 0);
            } else if (FROM_CARTTOM.equals(mVideoFrom)) {
                mPlayerVM.reportWatchDuration(mShortId, 0, resourceModel.getCourseId(), resourceModel.getLessonId(), 3, mAlbumId);
            }
            if (mListener != null) {
                String url = AudioUrlHelper.instance.normalizeUrl(mMediaUrl);
                mListener.reportClick(url, mVideoFrom, mCourseId, mLessonId, mShortId, mAudioView.getCurrentRate());
            }
            // Each started item is recorded for eye care; the record itself is posted to the
            // handler.
            recordStudyTime();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "startPlaying", e);
        }
    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {
        super.errorPlayer(error);
        logPlayError(error);
        // The toast and report happen only while the player exists. The report takes its resource
        // from the selected row, not from the player position.
        if (mAudioView != null && null != mAudioView.getPlayer()) {
            //播放失败提示
            ToastUtil.showShortToast(this, "视频播放失败");

            if (mListener != null) {
                ResourceModel resourceModel = mAudioView.getResource(VideoListAdapter.selectedPosition);
                String url = AudioUrlHelper.instance.normalizeUrl(resourceModel.getResourceUri());
                mListener.reportVideoStart(url, mVideoFrom, (long) resourceModel.getDuration(), mAudioView.getPlayerTime(),
                                           mCourseId, mLessonId, mShortId, VideoListAdapter.selectedPosition, resourceModel.getCourseId(),
                                           mAudioView.getCurrentRate());
            }
            // When the default video channel is in use, the channel preference is switched and the
            // player is restarted with playWhenReady false, so it prepares again without starting
            // on its own.
            if (AppPreferences.isDefaultVideoChannel()) {
                AppPreferences.autoSwitchVideoChannel();
                mAudioView.setPlayWhenReady(false);
                mAudioView.startPlayer();
            }

        }
    }

    @Override
    public void endPlayer() {
        super.endPlayer();
        Logger.i(TAG, "endPlayer");
        // Progress is pushed and the end reported before mIsCompleted is set. The activity then
        // finishes when auto-finish was requested, so that result carries completion true.
        pushProgress();
        if (mListener != null) {
            String url = AudioUrlHelper.instance.normalizeUrl(mMediaUrl);
            mListener.reportVideoEnd(url, mVideoFrom, mAudioView.getDuration(), mAudioView.getPlayerTime(), mCourseId, mLessonId, mShortId,
                                     VideoListAdapter.selectedPosition, mAudioView.getResource(VideoListAdapter.selectedPosition)
                                             .getCourseId(), mAudioView.getCurrentRate());
        }
        mIsCompleted = true;
        if (mAutoFinish) {
            finish();
        }
    }

    @Override
    public void updatePlayingProgress(long playingTime, long totalTime, String playingTimeStr) {
        super.updatePlayingProgress(playingTime, totalTime, playingTimeStr);
        Logger.i(TAG, "updatePlayingProgress, playingTime: " + playingTime + ", totalTime: " + totalTime + ", playingTimeStr: " + playingTimeStr);
        int playerPosition = mAudioView.getPlayerPosition();
        // A watch report is sent on each progress tick for video sets and cartoons, guarded
        // against a position outside the list or a null model.
        if (playerPosition >= 0 && playerPosition < mAudioView.getResourceList().size()) {
            ResourceModel resourceModel = mAudioView.getResource(playerPosition);
            if (resourceModel == null) {
                return;
            }
            if (FROM_VIDEOSET.equals(mVideoFrom)) {
                String shortId = Uri.parse(resourceModel.getResourceUri()).getQueryParameter("key_id");
                mPlayerVM.reportWatchDuration(shortId, 0, resourceModel.getCourseId(), resourceModel.getLessonId(), 3, mAlbumId);
            } else if (FROM_CARTTOM.equals(mVideoFrom)) {
                ResourceModel resource = mAudioView.getResource(mAudioView.getPlayerPosition());
                mPlayerVM.reportWatchDuration("", Long.parseLong(resource.getCourseId()), resource.getCourseId(), resource.getLessonId(), 3, mAlbumId);
                mPlayerVM.refreshIdleState(mAlbumId, Long.parseLong(resource.getLessonId()));
            }
        }
    }

    @Override
    public void onSecondBuffer(String bufferedVideoUrl) {
        super.onSecondBuffer(bufferedVideoUrl);
        // Each buffered URL is reported as a page view with its key_id as the short id; a null URL
        // is skipped.
        if (mListener != null && bufferedVideoUrl != null) {
            Uri videoUri = Uri.parse(bufferedVideoUrl);
            String shortId = videoUri.getQueryParameter("key_id");
            String url = AudioUrlHelper.instance.normalizeUrl(bufferedVideoUrl);
            mListener.reportPageView(url, mVideoFrom, mLessonId, mCourseId, mAudioView.getCurrentRate(),
                                     shortId);
        }
    }

    @Override
    public void skippingToQueueItem(int queueItemPosition) {
        super.skippingToQueueItem(queueItemPosition);
        // Cartoons report the item at the player position, reset the last-activity time, and
        // report the move from the selected row to the new queue position. Video sets report the
        // selected row's item.
        if (FROM_CARTTOM.equals(mVideoFrom)) {
            ResourceModel resource = mAudioView.getResource(mAudioView.getPlayerPosition());
            mPlayerVM.reportWatchDuration("", Long.parseLong(resource.getCourseId()), resource.getCourseId(), resource.getLessonId(), 3, mAlbumId);
            mPlayerVM.setLastActivityTime(System.currentTimeMillis());
            ResourceModel selectedResourceModel = mAudioView.getResource(VideoListAdapter.selectedPosition);
            if (mListener != null) {
                mListener.reportProgress(mVideoFrom, VideoListAdapter.selectedPosition, queueItemPosition,
                                         selectedResourceModel.getCourseId(), resource.getCourseId(),
                                         mAudioView.getDuration(), mAudioView.getPlayerTime());
            }
        } else if (FROM_VIDEOSET.equals(mVideoFrom) && mAudioView.getResource(VideoListAdapter.selectedPosition) != null) {
            ResourceModel resourceModel = mAudioView.getResource(VideoListAdapter.selectedPosition);
            String shortId = Uri.parse(resourceModel.getResourceUri()).getQueryParameter("key_id");
            mPlayerVM.reportWatchDuration(shortId, 0, resourceModel.getCourseId(), resourceModel.getLessonId(), 3, 0);
        }
        // Previous/next are enabled by position: with 4 items, position 0 disables previous and
        // position 3 disables next; with one item both are off.
        if (mAudioView.getResourceList().size() > 1) {
            mIvPrevious.setEnabled(queueItemPosition != 0);
            mIvNext.setEnabled(queueItemPosition != (mAudioView.getResourceList().size() - 1));
        } else {
            mIvPrevious.setEnabled(false);
            mIvNext.setEnabled(false);
        }

        checkEyeCare(false);
    }

    @Override
    public void replay() {
        super.replay();
    }

    @Override
    public void pausePlayer() {
        super.pausePlayer();
        Logger.i(TAG, "pausePlayer");
        // Cartoons report, save the position under the lesson id, and refresh the idle state;
        // video sets report only when the current model exists.
        if (FROM_CARTTOM.equals(mVideoFrom)) {
            ResourceModel playerResource = mAudioView.getResource(mAudioView.getPlayerPosition());
            mPlayerVM.reportWatchDuration("", Long.parseLong(playerResource.getCourseId()), playerResource.getCourseId(), playerResource.getLessonId(), 3, mAlbumId);
            mPlayerVM.saveProgress(Long.parseLong(playerResource.getLessonId()), mAudioView.getPlayerTime());
            mPlayerVM.refreshIdleState(mAlbumId, Long.parseLong(playerResource.getLessonId()));
        } else if (FROM_VIDEOSET.equals(mVideoFrom)) {
            if (mAudioView.getResource(mAudioView.getPlayerPosition()) != null) {
                ResourceModel resourceModel = mAudioView.getResource(mAudioView.getPlayerPosition());
                String shortId = Uri.parse(resourceModel.getResourceUri()).getQueryParameter("key_id");
                mPlayerVM.reportWatchDuration(shortId, 0, resourceModel.getCourseId(), resourceModel.getLessonId(), 3, mAlbumId);
            }
        }
        // Every source then gets a pause-time report with the current position and duration.
        if (mListener != null) {
            String url = AudioUrlHelper.instance.normalizeUrl(mMediaUrl);
            mListener.reportAudioStart(url, mVideoFrom, mAudioView.getPlayerTime(), mAudioView.getDuration(), mCourseId,
                                       mLessonId, mShortId, mAudioView.getResource(mAudioView.getPlayerPosition()).getCourseId(),
                                       mAudioView.getCurrentRate());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume seeks to the launched item when it is not the first, requests the album
        // list when an album id was given, and runs the initial eye-care check.
        if (isInit) {
            isInit = false;
            if (VideoListAdapter.selectedPosition > 0) {
                mAudioView.seekTo(VideoListAdapter.selectedPosition, C.TIME_UNSET);
            }
            if (mAlbumId > 0) {
                mPlayerVM.loadVideoList(true, mAlbumId, mBillingualStartPoint, mBillingualStartID);
            }
            checkEyeCare(true);
        }
        // On each resume, including the first, the current unlock strategy is given a chance to
        // collect its result.
        if (mBaseUnLock != null) {
            mBaseUnLock.onResult();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing before posting keeps a single one-second tick chain running while the activity
        // is started.
        BwApplication.getMainHandler().removeCallbacks(this);
        BwApplication.getMainHandler().postDelayed(this, 1000);
        // Share events are received while the activity is started; onStop unregisters.
        ShareEventBus.getInstance().register(this);
    }

    @Share(shareTime = ShareTime.POST_SHARE)
    public void onPostShare(int platform) {
        // After a share completes, the platform is forwarded only when the pending unlock is
        // share-based; any other strategy leaves the event unused.
        if (mBaseUnLock instanceof ShareUnLockStrategy) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ((ShareUnLockStrategy) mBaseUnLock).onShareCallback(platform);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ShareEventBus.getInstance().register(this);
    }

    private void pushProgress() {
        // Sends progress only for preview launches with a player and a valid position. Ids that
        // fail to parse become 0.
        if (!FROM_PREVIEW.equals(mVideoFrom) || mAudioView == null) {
            return;
        }
        int playerPosition = mAudioView.getPlayerPosition();
        if (playerPosition < 0 || playerPosition >= mAudioView.getSources().size()) {
            return;
        }
        ResourceModel res = mAudioView.getResource(playerPosition);
        if (res == null) {
            return;
        }
        long courseId = 0;
        long lessonId = 0;
        try {
            courseId = Long.parseLong(res.getCourseId());
            lessonId = Long.parseLong(res.getLessonId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long playTime = mAudioView.getPlayerTime();
        long totalTime = mAudioView.getDuration();
        // The ratio is rounded to two places: 45 s played of 60 s gives 0.75, pushed with
        // totalTime 60 and the cumulative second count as durationTime.
        float precent = Math.round(playTime * 100.f / totalTime) / 100.f;
        JSONObject json = new JSONObject();
        try {
            json.put("durationTime", mRemainTimeInSeconds);
            json.put("progressRatio", Float.valueOf(precent));
            json.put("totalTime", totalTime / 1000);
            Logger.i(TAG, "push_progress: " + json.toString());

            // The request runs on the RxJava io scheduler and its result is ignored. Any JSON or
            // request error is only printed.
            CourseRepository.getInstance().pushProgress(courseId, lessonId, 6, json.toString())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(new RxSubscriber<BaseResultEntity>(new HttpOnNextListener<BaseResultEntity>() {
                                @Override
                                public void onNext(BaseResultEntity baseResultEntity) {
                                }
                            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Progress and the pause report go out before super.onStop.
        pushProgress();
        if (mListener != null) {
            String url = AudioUrlHelper.instance.normalizeUrl(mMediaUrl);
            mListener.reportAudioPause(url, mVideoFrom, mAudioView.getPlayerTime(), mAudioView.getDuration(),
                                       mCourseId, mLessonId, mShortId, mAudioView.getCurrentRate());
        }
        super.onStop();
        // Stopping the tick chain pauses the second counter while the activity is not visible.
        BwApplication.getMainHandler().removeCallbacks(this);
        ShareEventBus.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The cast listeners are taken off the SDK and pending cast messages are dropped so that
        // handleMessage does not touch views after the activity is destroyed.
        LeCastHelper.INSTANCE.setListeners(null, null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void run() {
        // 推送值是累计值,只能自己累计
        mRemainTimeInSeconds++;
        // The tick reschedules itself before pushing. With a period of 10, pushes happen at 10, 20
        // and 30 seconds of visible time.
        BwApplication.getMainHandler().postDelayed(this, 1000);

        if (mRemainTimeInSeconds % PERIOD_PUSH_PROGRESS == 0)
            pushProgress();
    }

    /**
     * 护眼记录学习时长
     */
    private void recordStudyTime() {
        eyeCareInternal(false, true);
    }

    private void checkEyeCare(boolean pageInit) {
        eyeCareInternal(pageInit, false);
    }

    private void eyeCareInternal(boolean pageInit, boolean record) {
        // Eye care is skipped for preview and lesson launches.
        if (FROM_PREVIEW.equals(mVideoFrom) || FROM_LESSON.equals(mVideoFrom)) {
            return;
        }

        // The first page check runs at once. Later checks and the per-item record are posted to
        // the handler, so they run after the current player callback returns; the record flag
        // chooses recording over checking.
        if (pageInit) {
            EyeCareManager.Companion.getInstance().check(this, 1, false);
        } else {
            mHandler.post(() -> {
                if (record) {
                    EyeCareManager.Companion.getInstance().record("");
                    return;
                }
                EyeCareManager.Companion.getInstance().check(this, 1, false);
            });
        }
    }

    private String convertUrl(String originUrl) {
        // Empty or null URLs come back unchanged. An HLS URL gets &forceOther=true appended when
        // the media-format preference is off, so a URL ending in ?key_id=abc becomes
        // ...?key_id=abc&forceOther=true.
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        if (originUrl.startsWith(ApiConfig.hlsUrl)) {
            if (!AppPreferences.isMediaFormat()) {
                originUrl += "&forceOther=true";
            }
        }
        return originUrl;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        super.onPositionDiscontinuity(reason);
        Logger.i(TAG, "onPositionDiscontinuity reason: " + reason);

        // Acts only for reasons 0 and 2.
        if (reason == 0 || reason == 2) {
            int playerPosition = mAudioView.getPlayerPosition();
            // A position past the adapter rows skips the unlock check, but the report and the
            // selection update below still run.
            if (playerPosition < mVideoPlayAdapter.getData().size()) {
                if (mVideoPlayAdapter.getData().get(playerPosition) instanceof VideoResourceBean) {
                    ResourceModel resourcesBean =
                            (((VideoResourceBean) mVideoPlayAdapter.getData().get(playerPosition)).getResourcesBean());
                    if (resourcesBean instanceof UnLockResourceModel) {
                        UnLockResourceModel mUnLockResourceModel = (UnLockResourceModel) resourcesBean;
                        // A locked item holds playback and opens the unlock flow. A request
                        // resumes playback, an unlock reloads the album list, and a failure shows
                        // a toast.
                        if (mUnLockResourceModel.getUnlockType() != 0) {
                            mAudioView.setPlayWhenReady(false);

                            unLockVideo(mUnLockResourceModel, new UnLockCallback() {
                                @Override
                                public void onUnlockRequest(UnLockParams unLockParams) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    mAudioView.setPlayWhenReady(true);
                                }

                                @Override
                                public void onUnlocked() {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    mPlayerVM.loadVideoList(false, mAlbumId, mBillingualStartPoint, mBillingualStartID);
                                }

                                @Override
                                public void onUnlockFailed(String reason) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    ToastUtil.showShortToast(VideoPlayerActivity.this, "解锁失败");
                                }
                            });
                        }
                    }
                }
            }


            if (mListener != null) {
                ResourceModel resourceModel = mAudioView.getResource(mAudioView.getPlayerPosition());
                // The old model is read from the selected row before selectedPosition moves, so
                // the report pairs the previous item with the new one.
                ResourceModel oldResourceModel = mAudioView.getResource(VideoListAdapter.selectedPosition);
                String oldUrl = Uri.parse(oldResourceModel.getResourceUri()).getQueryParameter("key_id");
                String url = Uri.parse(resourceModel.getResourceUri()).getQueryParameter("key_id");
                String playUrl = AudioUrlHelper.instance.normalizeUrl(resourceModel.getResourceUri());
                mListener.reportLessonStart(playUrl, reason, mVideoFrom,
                                            oldUrl, url,
                                            String.valueOf(oldResourceModel.getDuration() * 1000.0), mLessonId, mCourseId,
                                            mAudioView.getCurrentRate(),
                                            mAudioView.getPlayerTime());
            }

            // The new selection is the player position wrapped into the row count and not below 0:
            // position 6 with 5 rows gives 1.
            VideoListAdapter.selectedPosition = Math.max(playerPosition % mVideoPlayAdapter.getData().size(), 0);
            mVideoPlayAdapter.notifyDataSetChanged();
        }
    }


    public void updateVideoList(boolean isPlay, List<BillingualItem> billingualRes, int currentPostion, long
                                seekTime) {
        // Replaces the adapter rows with the loaded items that have a URL, skipping the rest, and
        // appends each kept model to the player in the same order.
        mVideoPlayAdapter.getData().clear();
        for (BillingualItem item : billingualRes) {
            if (!TextUtils.isEmpty(item.getUrl())) {
                // Each model is built with type 2, the converted URL, titles, poster, item id and
                // album id. It then gets the description, unlock type and unlock count that the
                // unlock checks read.
                UnLockResourceModel resourceModel = new UnLockResourceModel(2, convertUrl(item.getUrl()), item.getTitle(),
                                                                            item.getEnglishTitle(), item.getPosterUrl(),
                                                                            String.valueOf
                                                                                    (item.getId()), String
                                                                                    .valueOf
                                                                                            (mAlbumId),
                                                                            item.getDuration())
                        .setDescription(item.getDescription())
                        .setUnlockType(item.getUnlockType())
                        .setUnlockCount(item.getUnlockCount());

                VideoResourceBean videoResourceBean = new VideoResourceBean();
                videoResourceBean.setResourcesBean(resourceModel);
                mVideoPlayAdapter.getData().add(videoResourceBean);
                mAudioView.addResource(resourceModel);
            }
        }
        // With isPlay set and at least one row, the list scrolls to currentPostion, selects it,
        // and the player starts and seeks there at seekTime. currentPostion counts rows after
        // skipping, so it indexes this filtered list.
        if (mVideoPlayAdapter.getData().size() > 0 && isPlay) {
            mRecyclerView.scrollToPosition(currentPostion);
            VideoListAdapter.selectedPosition = currentPostion;
            mAudioView.startPlayer();
            mAudioView.seekTo(currentPostion, seekTime);
        }

        mVideoPlayAdapter.notifyDataSetChanged();
    }
}
