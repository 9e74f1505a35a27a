/*
 * Drives the full-screen audio player page: it reads launch extras to either queue a song list or
 * request a lesson, binds to the playback service through MusicPlayer, and then mirrors playback
 * state into the bound views. Playback callbacks (start, skip, pause, error, end, progress,
 * position jumps) update the title, cover, time bar, play icon and collect button, and send start
 * and end statistics events. Progress callbacks also start a handler loop that keeps the lyric
 * view in step every 100 ms while audio plays. The sourceType field, set from the extras and later
 * from the current model, decides the allowed loop modes, the collect type and whether playback is
 * enabled. Listeners are registered under TAG on connect and resume and dropped on pause, and the
 * binding is released in DestroyViewAndThing.
 */
package cn.gallelia.android.player.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.collect.CollectManager;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.databinding.MusicPlayBinding;
import cn.gallelia.android.model.pojo.MusicEvent;
import cn.gallelia.android.opPage.utils.PlaySourceHelper;
import cn.gallelia.android.opPage.view.adapter.LyricAdapter;
import cn.gallelia.android.player.viewmodel.MusicRecorder;
import cn.gallelia.android.player.viewmodel.MusicPlayPresenter;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.service.MusicPlayer;
import cn.fendavo.player.audio.PlayPlan;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.Util;

import cn.dortatro.utils.log.Logger;
import app.net.ApiConfig;
import cn.fendavo.player.listener.UpdatePlayTimeListener;
import cn.fendavo.player.listener.PlayStateListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

@Route(path = "/app/MusicPlayActivity")
public class MusicPlayActivity extends BwBaseToolBarActivity<MusicPlayBinding> implements ServiceConnection, UpdatePlayTimeListener, PlayStateListener, TimeBar.OnScrubListener, Observer, View.OnTouchListener {

    /**
     * Used as the key for the play-state and progress listeners and as the fragment tag of the
     * song list dialog, so a re-registration replaces the earlier entry rather than adding a
     * second one.
     */
    public static final String TAG = MusicPlayActivity.class.getSimpleName();
    /**
     * Receives message 1000 from updatePlayingProgress and also runs lyricRefresher; it is nulled
     * in DestroyViewAndThing, which makes refreshLyric return early after that.
     */
    private Handler lyricHandler;
    private CollectManager songActionHelper = CollectManager.getInstance();
    private MusicPlayPresenter playerViewModel;
    private MusicListDialogFragment songListDialog;
    private Formatter timeFormatter;
    private StringBuilder formatBuilder;

    /**
     * Non-null from the bind in playLesson or playSongList until DestroyViewAndThing unbinds it; a
     * null value there means no unbind and no service stop are attempted.
     */
    private MusicPlayer.BindingHandle playRequest;

    /**
     * 当前播放资源的uri
     **/
    private String currentResourceUri;
    /**
     * Set in onResume and cleared in onPause, so progress callbacks that arrive while the page is
     * not in the foreground do not touch the views.
     */
    private boolean resumed;

    /**
     * Controls the mask over the lyric list: the mask is hidden only when scrolling has stopped,
     * the first lyric row is fully visible and lyrics are enabled, and it is shown in every other
     * case, including while a scroll is in progress.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManagerWithoutScroll
                        && ((LinearLayoutManagerWithoutScroll) layoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                    if (playerViewModel.isLyricEnabled()) {
                        ViewUtils.hideView(bindingView.lyricMask);
                        return;
                    }
                }
            }
            ViewUtils.showView(bindingView.lyricMask);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Starts as the launch extra "from_source" or the first song's type, and is overwritten with
     * the current model's type in onResume and startPlaying; the value 3 switches on the
     * memory-curve loop mode and the learning variant of the song list dialog.
     */
    private int sourceType;

    /**
     * Self-rescheduling step of the lyric loop; refreshLyric removes this runnable before
     * reposting it, so only one copy is ever pending on the handler.
     */
    private Runnable lyricRefresher = () -> refreshLyric();

    /**
     * Empties the LyricAdapter of the lyric list after a track change so the old lyrics are not
     * shown while the new ones load; any other adapter type is left untouched.
     */
    private void clearSongList() {
        RecyclerView recyclerView = bindingView.lyricList;
        RecyclerView.Adapter songListAdapter = recyclerView.getAdapter();
        if (songListAdapter instanceof LyricAdapter) {
            ((LyricAdapter) songListAdapter).getData().clear();
            songListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 开启音乐播放界面
     *
     * @param context    上下文对象
     * @param autoPlay   是否自动播放
     * @param songSheets 歌单
     */
    public static void launch(Context context, boolean autoPlay, Serializable songSheets) {
        // The keys written here, "mSongList" and "autoPlay", are the ones getBundleExtras reads
        // back; a null song list is simply left out of the bundle.
        Bundle bundle = new Bundle();
        if (songSheets != null) {
            bundle.putSerializable("mSongList", songSheets);
        }
        bundle.putBoolean("autoPlay", autoPlay);
        RouterUtils.startActivityRight(context, MusicPlayActivity.class, bundle);
    }

    /**
     * Syncs the stored loop mode with the current source and redraws the loop button and memory
     * tip. Only sourceType 3 may keep mode 3, and mode -1 is also replaced; for example,
     * sourceType 1 with stored mode 3 becomes mode 1, is written back and shows the loop-all icon
     * with the tip hidden. Nothing happens while the loop button is not visible.
     */
    private void refreshPlayMode(int sourceType) {
        if (bindingView.loopModeButton.getVisibility() != View.VISIBLE) {
            return;
        }
        int mode = MusicPlayer.getPlayMode();
        if (sourceType != 3 && (mode == 3 || mode == -1)) {
            mode = 1;
        }
        MusicPlayer.setPlayMode(mode);
        bindingView.loopModeButton.setImageResource(getLoopModeIcon(mode));
        bindingView.memoryTip.setVisibility(mode == 3 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Static handler holding the activity only through a WeakReference, so queued lyric messages
     * do not keep a finished activity alive and are dropped once it has been collected.
     */
    private static class LyricHandler extends Handler {

        private final WeakReference<MusicPlayActivity> activityRef;

        private LyricHandler(MusicPlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) return;
            if (msg.what == 1000) {
                activityRef.get().refreshLyric();
            }
        }
    }

    /**
     * Creates the presenter and wires the lyric list, time bar scrubbing, user-info observer and
     * swipe area before sourceType-dependent work runs, because refreshPlayMode and the guide read
     * the fields set up here.
     */
    @Override
    protected void setUpView(@LayoutRes int layoutId) {
        super.setUpView(layoutId);
        playerViewModel = new MusicPlayPresenter(this, bindingView);
        bindingView.lyricList.setLayoutManager(new LinearLayoutManagerWithoutScroll(this, RecyclerView.VERTICAL, false));
        bindingView.lyricList.addOnScrollListener(scrollListener);
        bindingView.timeBar.addListener(this);
        updateLyricToggle(true);
        lyricHandler = new LyricHandler(this);
        AppUserInfo.getInstance().addObserver(this);
        setupTouchListener();
        // For sourceType 1 only, the song sheet guide is offered and a page statistic is sent with
        // the current model's extra parameter when a model exists at the current index.
        if (1 == sourceType) {
            showSongSheetGuide();
            BwSourceModel sourceModel = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
            if (sourceModel != null) {
                AppStatistics.pageSongPlayer(sourceModel.getExtParam());
            }
        }
        refreshPlayMode(sourceType);
        // Restores the accumulated play time on the cover from the shared MusicRecorder instance
        // instead of starting from zero.
        bindingView.coverView.setTime(MusicRecorder.Companion.getInstance().getPlayedTime());
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // autoPlay defaults to true when the extra is missing; both ids default to empty strings
        // so the branch below can test them with isEmpty.
        boolean autoPlay = extras.getBoolean("autoPlay", true);
        sourceType = extras.getInt("from_source");
        String courseId = extras.getString("course_id", "");
        String lessonId = extras.getString("lesson_id", "");
        // Only when both course_id and lesson_id are empty is the song list path taken; a single
        // non-empty id is enough to request the lesson instead.
        if (TextUtils.isEmpty(courseId) && TextUtils.isEmpty(lessonId)) {
            ArrayList songSheets = (ArrayList) extras.getSerializable("mSongList");
            if (songSheets != null && songSheets.size() > 0 && songSheets.get(0) != null) {
                // The page's sourceType is replaced by the type of the first song, so a list
                // launched without "from_source" still gets the right mode and collect behaviour;
                // elements are assumed to be BwSourceModel.
                sourceType = ((BwSourceModel) songSheets.get(0)).getSourceType();
            }
            playSongList(songSheets, autoPlay);
        } else {
            playLesson(courseId, lessonId, autoPlay);
        }
    }

    private void setupTouchListener() {
        bindingView.touchArea.setOnTouchListener(this);
    }

    private void updateLyricToggle(boolean enabled) {
        bindingView.lyricSwitch.setText(enabled ? "显示歌词" : "隐藏歌词");
        bindingView.lyricSwitch.setSelected(enabled);
    }

    /**
     * Asks the service to load a lesson by id rather than passing concrete resources: the
     * parameters go in as a serialized HashMap under "resource_params" with type "1", and this
     * activity is passed as the ServiceConnection so onServiceConnected starts playback.
     */
    private void playLesson(String courseId, String lessonId, boolean autoPlay) {
        Bundle extras = new Bundle();
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("course_id", courseId);
        params.put("lesson_id", lessonId);
        extras.putSerializable("resource_params", (Serializable) params);
        extras.putBoolean("auto_play", autoPlay);
        playRequest = MusicPlayer.bindWithExtras(this, this, extras);
    }

    /**
     * Passes the resources themselves to the service under "resources" and stores the same list as
     * playback history before binding.
     */
    private void playSongList(List<ResourceModel> songs, boolean autoPlay) {
        Bundle extras = new Bundle();
        extras.putSerializable("resources", (Serializable) songs);
        MusicPlayer.saveHistory((Serializable) songs);
        extras.putBoolean("auto_play", autoPlay);
        playRequest = MusicPlayer.bindWithExtras(this, this, extras);
    }

    /**
     * Tear-down order matters: the observer and binding are released first, then the presenter,
     * cache and handler are cleared. The service is stopped and a STOP event posted only if
     * nothing is playing at unbind time, so audio that is still playing continues after the page
     * closes.
     */
    @Override
    protected void DestroyViewAndThing() {
        AppUserInfo.getInstance().deleteObserver(this);
        if (playRequest != null) {
            MusicPlayer.unbind(playRequest);
            if (!MusicPlayer.isPlaying()) {
                MusicPlayer.pause();
                MusicPlayer.stopService(this);
                MusicEvent.postEvent(MusicEvent.STOP);
            }
            playRequest = null;
        }
        bindingView.lyricList.removeOnScrollListener(scrollListener);
        playerViewModel.stopPlayback();
        playerViewModel = null;
        songActionHelper.clearCache();
        if (lyricHandler != null) {
            // Passing null removes both pending 1000 messages and the scheduled lyricRefresher,
            // ending the lyric loop before the handler reference is dropped.
            lyricHandler.removeCallbacksAndMessages(null);
            lyricHandler = null;
        }
        super.DestroyViewAndThing();
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {

    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {

    }

    /**
     * Applies the scrubbed position only when the user releases the bar, seeking within the
     * current track and then moving the lyric view; a lyric failure is caught so it cannot undo or
     * interrupt the seek.
     */
    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        MusicPlayer.seekTo(MusicPlayer.getCurrentIndex(), position);
        if (bindingView != null) {
            try {
                bindingView.lyricView.seekTo(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once the bind requested in getBundleExtras completes: listeners are registered before
     * play so the first startPlaying callback reaches this page, and time recording starts with
     * playback.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MusicPlayer.addPlayStateListener(TAG, this);
        MusicPlayer.addPlaybackProgressListener(TAG, this);
        MusicPlayer.play(PlayPlan.CYCLE);
        MusicRecorder.Companion.getInstance().startRecordTime();
    }

    /**
     * Losing the service connection closes the page because none of its controls can work without
     * it.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        finish();
    }

    /**
     * Hides the info, lyric, progress, mask and control areas together; showControls restores
     * exactly the same five views.
     */
    public void hideControls() {
        bindingView.infoLayout.setVisibility(View.GONE);
        bindingView.lyricView.setVisibility(View.GONE);
        bindingView.progressLayout.setVisibility(View.GONE);
        bindingView.lyricMask.setVisibility(View.GONE);
        bindingView.controlLayout.setVisibility(View.GONE);
    }

    public void showControls() {
        bindingView.infoLayout.setVisibility(View.VISIBLE);
        bindingView.lyricView.setVisibility(View.VISIBLE);
        bindingView.progressLayout.setVisibility(View.VISIBLE);
        bindingView.lyricMask.setVisibility(View.VISIBLE);
        bindingView.controlLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only once per install, guarded by the "sp_change_song_sheet" preference, and only for a
     * play list with more than one item. After 500 ms it resets the touched flag and opens the
     * song list; after 5000 ms it dismisses the dialog unless the touched flag has become true by
     * then or the dialog is no longer showing.
     */
    public void showSongSheetGuide() {
        if (!SPUtils.getBoolean(BwApplication.getAppContext(), "sp_change_song_sheet", false)) {
            SPUtils.putBoolean(BwApplication.getAppContext(), "sp_change_song_sheet", true);
            if (MusicPlayer.getPlayList() != null && MusicPlayer.getPlayList().size() > 1) {
                bindingView.rootLayout.postDelayed(() -> {
                    SPUtils.putBoolean(BwApplication.getAppContext(), "sp_song_sheet_is_touched", false);
                    showSongList(null);
                }, 500);
                bindingView.rootLayout.postDelayed(() -> {
                    if (!SPUtils.getBoolean(BwApplication.getAppContext(), "sp_song_sheet_is_touched", false)) {
                        if (songListDialog.getDialog() != null && songListDialog.getDialog().isShowing()) {
                            songListDialog.dismissAllowingStateLoss();
                        }
                    }
                }, 5000);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_music_play;
    }

    @Override
    public TransitionManager getContentTransitionManager() {
        return super.getContentTransitionManager();
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    /**
     * 更新页面的音乐信息
     *
     * @param model 音频模型
     */
    public void updateMusicInfo(ResourceModel model) {
        if (model == null || bindingView == null || playerViewModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(currentResourceUri) && currentResourceUri.equals(model.getResourceUri())) {
            return;
        }
        currentResourceUri = model.getResourceUri();
        Logger.e(MusicPlayActivity.class.getSimpleName(), "更新musicInfo");
        bindingView.titleText.setText(PlaySourceHelper.getResourceDisplayName(model, AppPreferences.isFollowupChinese()));
        bindingView.coverView.setCover(model.getResourceImage());
        playerViewModel.loadLyric(model);
        long currentPosition = Math.max(0, MusicPlayer.getPosition());
        bindingView.timeBar.setPosition(currentPosition);
        bindingView.positionText.setText(Util.getStringForTime(formatBuilder, timeFormatter, currentPosition));
        long duration = (long) model.getDuration() * 1000L;
        bindingView.timeBar.setDuration(duration);
        bindingView.durationText.setText(Util.getStringForTime(formatBuilder, timeFormatter, duration));
    }

    /**
     * Asks MusicPlayer for the mode after the current one, passing whether sourceType is 3 so the
     * memory-curve mode can be offered only there. Modes 1, 2 and 3 each get a toast; any other
     * value only updates the tip and icon.
     */
    public void changeLoopModel(View view) {
        boolean learnModel = 3 == sourceType;
        int playMode = MusicPlayer.getNextMode(learnModel);
        MusicPlayer.changePlayMode(playMode);
        if (playMode == 1) {
            ToastUtil.showShortToast(this, "顺序播放模式");
        } else if (playMode == 2) {
            ToastUtil.showShortToast(this, "单曲循环模式");
        } else if (playMode == 3) {
            ToastUtil.showShortToast(this, "按照记忆曲线设定的智能化循环学习方式");
        }
        bindingView.memoryTip.setVisibility(playMode == 3 ? View.VISIBLE : View.INVISIBLE);
        bindingView.loopModeButton.setImageResource(getLoopModeIcon(playMode));
    }

    public void close(View view) {
        onBackPressed();
    }

    /**
     * Toggles playback through the auto-play flag: while playing it passes false, while paused it
     * passes true.
     */
    public void control(View view) {
        MusicPlayer.setAutoPlay(!MusicPlayer.isPlaying());
    }

    /**
     * The end-event parameters are built from the track at the current index before playNext
     * changes that index. key_id is the short id when sourceId is 0 and the numeric id otherwise;
     * length is the duration in seconds times 1000, so 200.5 gives "200500". The event is sent
     * only if a next track exists and audio is playing.
     */
    public void next(View view) {
        MusicRecorder.Companion.getInstance().onMusicIndexChanged();
        BwSourceModel model = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
        Map<String, String> params = new HashMap<>();
        if (model != null) {
            String key_id = "";
            if (model.getSourceId() == 0) {
                key_id = model.getShortId();
            } else {
                key_id = String.valueOf(model.getSourceId());
            }
            params.put("length", String.valueOf((long) (model.getDuration() * 1000.0)));
            params.put("progress", String.format(Locale.getDefault(), "%.2f", (MusicPlayer.getDuration() / 1000f) / model.getDuration()));
            params.put("key_id", key_id);
            params.put("end_by", "切换");
        }
        boolean hasNext = MusicPlayer.playNext();
        if (hasNext && MusicPlayer.isPlaying()) {
            StatisticManager.getInstance().trackEvent("music_audio_end", params);
        }
        // At the end of the list the time bar and lyrics are left as they are and only a toast is
        // shown.
        if (!hasNext) {
            ToastUtil.showShortToast(BwApplication.getAppContext(), "已经到最后一首啦");
            return;
        }
        bindingView.timeBar.setPosition(0);
        clearSongList();
    }

    /**
     * Mirror of next: the same end-event parameters are taken from the track being left, sent only
     * if a previous track exists and audio is playing, with a toast and no UI reset at the start
     * of the list.
     */
    public void previous(View view) {
        MusicRecorder.Companion.getInstance().onMusicIndexChanged();
        BwSourceModel model = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
        Map<String, String> params = new HashMap<>();
        if (model != null) {
            String key_id = "";
            if (model.getSourceId() == 0) {
                key_id = model.getShortId();
            } else {
                key_id = String.valueOf(model.getSourceId());
            }
            params.put("length", String.valueOf((long) (model.getDuration() * 1000.0)));
            params.put("progress", String.format(Locale.getDefault(), "%.2f", (MusicPlayer.getDuration() / 1000f) / model.getDuration()));
            params.put("key_id", key_id);
            params.put("end_by", "切换");
        }
        boolean hasPrevious = MusicPlayer.playPrevious();
        if (hasPrevious && MusicPlayer.isPlaying()) {
            StatisticManager.getInstance().trackEvent("music_audio_end", params);
        }
        if (!hasPrevious) {
            ToastUtil.showShortToast(BwApplication.getAppContext(), "已经是第一首啦");
            return;
        }
        bindingView.timeBar.setPosition(0);
        clearSongList();
    }

    /**
     * Not logged in leads to the login flow instead. Inside the try block sourceType is a local
     * that shadows the field; when the model's type is -1 it is chosen from the page's sourceType:
     * 3 gives 6 with an HLS URL built from shortId and lessonId when both are present, 6 gives 7,
     * and anything else gives 1.
     */
    public void onCollectClick(View view) {
        BwSourceModel resourceModel = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
        if (resourceModel == null) return;
        if (!AppUserInfo.getInstance().isLogin()) {
            AppUserInfo.getInstance().doLogin(this);
        } else {
            try {
                long sourceId = resourceModel.getSourceId();
                int sourceType = resourceModel.getType();
                String resourceUri = resourceModel.getResourceUri();
                if (sourceType == -1) {
                    if (this.sourceType == 3) {
                        String shortId = resourceModel.getShortId();
                        String lessonId = resourceModel.getLessonId();
                        if (!TextUtils.isEmpty(shortId) && !TextUtils.isEmpty(lessonId)) {
                            resourceUri = ApiConfig.hlsUrl + shortId + "&lessonId=" + lessonId + "&version=" + "v3";
                        }
                        sourceType = 6;
                    } else if (this.sourceType == 6) {
                        sourceType = 7;
                    } else {
                        sourceType = 1;
                    }
                }
                // collectBwSource is given the page's own sourceType while add and cancel get the
                // resolved local one; a returned status of 2 adds a collect entry and 1 cancels
                // it, and other values change nothing.
                int collectStatus = songActionHelper.collectBwSource(this, this.sourceType, resourceModel, bindingView.collectButton);
                String lrc = resourceModel.getLrc();
                String enName = resourceModel.getEnName();
                if (collectStatus == 2) {// 从无到有
                    songActionHelper.addCollect(this, sourceId, resourceUri, resourceModel.getResourceName(), enName, resourceModel.getResourceImage(), bindingView.collectButton,
                            0, resourceModel.getDuration(), sourceType, lrc);
                } else if (collectStatus == 1)  // 从有到无
                    songActionHelper.cancelCollect(this, sourceType, sourceId, bindingView.collectButton);
            } catch (Exception e) {
                Logger.d(TAG, "", e);
            }
        }
    }

    /**
     * Re-registers the listeners removed in onPause and re-syncs the play icon, since state may
     * have changed while the page was hidden. The notification hint toast is shown on every resume
     * while notifications are disabled. If no model exists at the current index, the collect
     * state, canPlay flag and music info are left as they were.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MusicPlayer.addPlayStateListener(TAG, this);
        MusicPlayer.addPlaybackProgressListener(TAG, this);
        if (playerViewModel != null) {
            playerViewModel.setPlayIconState(MusicPlayer.isPlaying());
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        if (!manager.areNotificationsEnabled()) {
            ToastUtil.showLongToast(this, "建议开启通知管理，体验更好听歌效果");
        }
        BwSourceModel model = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
        if (model == null) return;
        sourceType = model.getSourceType();
        boolean canPlay = canPlay(sourceType, model);
        bindingView.setCanPlay(canPlay);
        if (canPlay) {
            songActionHelper.collectBwSource(this, sourceType, model, bindingView.collectButton);
        }
        updateMusicInfo(model);
        if (MusicPlayer.isPlaying()) {
            long duration = MusicPlayer.getDuration();
            bindingView.timeBar.setPosition(duration);
            bindingView.positionText.setText(Util.getStringForTime(formatBuilder, timeFormatter, duration));
        }
    }

    /**
     * A non-VIP user may never play a VIP model; otherwise only source types 1, -1, 6 and 3 are
     * playable, so for example type 7 returns false.
     */
    private boolean canPlay(int sourceType, ResourceModel model) {
        /*先判断是不是vip课程*/
        if (!AppUserInfo.getInstance().isVip() && model.isVip()) {
            return false;
        }
        return sourceType == 1 || sourceType == -1 || sourceType == 6 || sourceType == 3;
    }

    /**
     * The listeners are removed here, so while paused neither progress nor state callbacks reach
     * the page; the resumed flag also guards callbacks already in flight.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        MusicPlayer.removePlayStateListener(TAG);
        MusicPlayer.removeProgressListener(TAG);
    }

    /**
     * The presenter is recreated if it was nulled, since this callback may arrive after
     * DestroyViewAndThing has run. For a BwSourceModel it sends the start statistic with the same
     * key_id rule as next, replaces sourceType with the model's type and recomputes canPlay and
     * the collect state.
     */
    @Override
    public void startPlaying(int index, ResourceModel resourceBean) {
        Logger.e(MusicPlayActivity.class.getSimpleName(), "开始播放");
        if (bindingView == null) {
            return;
        }
        if (playerViewModel == null) {
            playerViewModel = new MusicPlayPresenter(this, bindingView);
        }
        playerViewModel.setPlayIconState(true);
        MusicEvent.postEvent(MusicEvent.PLAY);
        updateMusicInfo(resourceBean);
        if (resourceBean instanceof BwSourceModel) {
            BwSourceModel model = (BwSourceModel) resourceBean;
            String key_id = "";
            if (model.getSourceId() == 0) {
                key_id = model.getShortId();
            } else {
                key_id = String.valueOf(model.getSourceId());
            }
            Map<String, String> params = new HashMap<>();
            params.put("key_id", key_id);
            StatisticManager.getInstance().trackEvent("music_audio_start", params);
            sourceType = model.getSourceType();
            boolean canPlay = canPlay(sourceType, resourceBean);
            bindingView.setCanPlay(canPlay);
            if (canPlay) {
                songActionHelper.collectBwSource(this, sourceType, model, bindingView.collectButton);
            }
        }
    }

    /**
     * Each progress tick updates the bar, the position text and the cover's played time, and sends
     * message 1000 so LyricHandler calls refreshLyric, which restarts the 100 ms lyric loop if it
     * had stopped.
     */
    @Override
    public void updatePlayingProgress(long currentMillis, long totalMillis, String currentTime) {
        if (resumed) {
            if (bindingView != null && bindingView.timeBar != null) {
                bindingView.timeBar.setPosition(currentMillis);
                bindingView.positionText.setText(Util.getStringForTime(formatBuilder, timeFormatter, currentMillis));
                lyricHandler.obtainMessage(1000).sendToTarget();
                bindingView.coverView.setTime(MusicRecorder.Companion.getInstance().getPlayedTime());
            }
        }
    }

    /**
     * Uses the page's existing sourceType for the canPlay check rather than the new item's type,
     * and refreshes collect status with type 1 by sourceId.
     */
    @Override
    public void skippingToQueueItem(int position) {
        Logger.e(TAG, "切换曲目");
        if (playerViewModel != null) {
            playerViewModel.setPlayIconState(true);
        }
        BwSourceModel resourceBean = MusicPlayer.getModelAt(position);
        if (resourceBean == null) {
            ToastUtil.showShortToast(BwApplication.getAppContext(), "获取歌曲信息失败！");
            return;
        }
        updateMusicInfo(resourceBean);
        if (canPlay(sourceType, resourceBean)) {
            songActionHelper.checkCollectStatus(this, 1, resourceBean.getSourceId(), bindingView.collectButton);
        }
    }

    /**
     * The end statistic with end_by "暂停" is sent only when the play list is non-empty, the current
     * model is a BwSourceModel and MusicPlayer.getDuration() is positive; otherwise only the play
     * icon changes.
     */
    @Override
    public void pausePlayer() {
        Logger.e(MusicPlayActivity.class.getSimpleName(), "暂停播放");
        if (playerViewModel != null) {
            playerViewModel.setPlayIconState(false);
        }
        if (MusicPlayer.getPlayList() != null && MusicPlayer.getPlayList().size() != 0) {
            ResourceModel resource = MusicPlayer.getCurrentModel();
            if (resource instanceof BwSourceModel) {
                if (MusicPlayer.getDuration() > 0) {
                    BwSourceModel sourceModel = (BwSourceModel) resource;
                    String key_id = "";
                    if (sourceModel.getSourceId() == 0) {
                        key_id = sourceModel.getShortId();
                    } else {
                        key_id = String.valueOf(sourceModel.getSourceId());
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("length", String.valueOf((long) (resource.getDuration() * 1000.0)));
                    params.put("progress", String.format(Locale.getDefault(), "%.2f", (MusicPlayer.getDuration() / 1000f) / resource.getDuration()));
                    params.put("key_id", key_id);
                    params.put("end_by", "暂停");
                    StatisticManager.getInstance().trackEvent("music_audio_end", params);
                }
            }
        }

    }

    /**
     * Only reports the failure and resets the play icon; the queue and current track are not
     * changed here.
     */
    @Override
    public void errorPlayer(ExoPlaybackException error) {
        Logger.e(MusicPlayActivity.class.getSimpleName(), "播放异常");
        ToastUtil.showShortToast(BwApplication.getAppContext(), "音频播放失败！");
        if (playerViewModel != null) {
            playerViewModel.setPlayIconState(false);
        }
    }

    @Override
    public void replay() {

    }

    /**
     * Reasons 0 and 2 reset the time bar and position text to zero. Reason 0 with a non-empty list
     * also sends the end statistic with progress fixed at "1.0" and end_by "结束".
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        Logger.e(TAG, "reason: " + reason);
        if (reason == 0 || reason == 2) {
            bindingView.timeBar.setPosition(0);
            bindingView.positionText.setText(Util.getStringForTime(formatBuilder, timeFormatter, 0));
        }

        if (reason == 0 && (MusicPlayer.getPlayList() != null && MusicPlayer.getPlayList().size() != 0)) {
            // The service has already moved on; the saved index is still the song that ended.
            ResourceModel resource = MusicPlayer.getQueueItem(MusicPlayer.getSavedIndex());
            if (resource instanceof BwSourceModel) {
                BwSourceModel sourceModel = (BwSourceModel) resource;
                String key_id = "";
                if (sourceModel.getSourceId() == 0) {
                    key_id = sourceModel.getShortId();
                } else {
                    key_id = String.valueOf(sourceModel.getSourceId());
                }
                Map<String, String> params = new HashMap<>();
                params.put("length", String.valueOf((long) (resource.getDuration() * 1000.0)));
                params.put("progress", "1.0");
                params.put("key_id", key_id);
                params.put("end_by", "结束");
                StatisticManager.getInstance().trackEvent("music_audio_end", params);
            }
        }
    }

    @Override
    public void endPlayer() {
        Logger.e(MusicPlayActivity.class.getSimpleName(), "播放结束");
        if (playerViewModel != null) {
            playerViewModel.setPlayIconState(false);
        }
    }

    /**
     * Any dialog already attached under TAG is removed first, so repeated calls never stack two
     * dialogs. No new dialog is shown after onSaveInstanceState, and in that case songListDialog
     * stays null.
     */
    public void showSongList(View view) {
        // 1.先查找是否已弹出，如果已弹出就移除
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            songListDialog = null;
        }
        // 2.展示歌单列表
        if (!isOnSaveInstanceInvoked()) {
            songListDialog = MusicListDialogFragment.newInstance(3 == sourceType);
            songListDialog.show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Maps mode 2 and mode 3 to their own icons; every other value, including 1 and -1, uses the
     * loop-all icon.
     */
    private int getLoopModeIcon(int loopMode) {
        switch (loopMode) {
            case 2:
                return R.drawable.children_song_loop_one;
            case 3:
                return R.drawable.children_song_loop_memory;
            default:
                return R.drawable.children_song_loop_all;
        }
    }


    /**
     * Refreshes the collect button when the user-info observable notifies with a non-empty String
     * argument; other arguments are ignored, and failures are only logged so a notification cannot
     * crash the page.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof String) {
            String uuid = (String) arg;
            if (!TextUtils.isEmpty(uuid)) {
                BwSourceModel model = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
                if (model != null) {
                    try {
                        songActionHelper.collectBwSource(this, sourceType, model, bindingView.collectButton);
                    } catch (Exception e) {
                        Logger.d(TAG, "", e);
                    }
                }
            }
        }
    }

    /**
     * Raw screen coordinates of the latest move or up event and of the down event, used by onTouch
     * to measure a swipe across the touch area.
     */
    float lastRawX;
    float lastRawY;
    float downX;
    float downY;

    /**
     * Turns a mostly horizontal swipe longer than 100 dp into a track change: for example a down
     * at x=100 and an up at x=500 with little vertical travel moves right and calls previous,
     * while a leftward swipe calls next. Returning true keeps the later events of the gesture
     * coming to this listener, and each event is also forwarded to the lyric list so it can still
     * scroll underneath.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                float diffX = lastRawX - downX;
                float diffY = lastRawY - downY;
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > PhoneUtils.dip2px(this, 100.0F)) {
                        if (diffX > 0) { // 向右
                            previous(null);
                        } else {
                            next(null);
                        }
                    }
                }
                break;
            default:
                break;
        }
        if (bindingView != null && bindingView.lyricList != null) {
            bindingView.lyricList.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Expects the edited list under "data" and the removed positions under "indexList". The play
     * order is copied and every position found in the removed set is dropped, so order [2,0,1,3]
     * with removed [1] becomes [2,0,3]. The order is null when nothing was removed or the player
     * has none. Playback then restarts from the first item with an unset start time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Serializable dataList = data.getSerializableExtra("data");
        // 删除项的索引集合
        Serializable indexList = data.getSerializableExtra("indexList");
        if (!(dataList instanceof List)) {
            return;
        }
        List<BwSourceModel> copy = (List<BwSourceModel>) dataList;
        // songListDialog is dereferenced without a check, so this path relies on the dialog having
        // been shown earlier.
        songListDialog.replaceMusicList(copy);
        List<Integer> indexes = null;
        if (indexList instanceof List) {
            indexes = (List<Integer>) indexList;
        }
        List<Integer> playOrder = null;
        if (indexes != null && MusicPlayer.getPlayOrder() != null) {
            playOrder = new ArrayList<>(MusicPlayer.getPlayOrder());
            Iterator<Integer> iterator = playOrder.iterator();
            while (iterator.hasNext()) {
                Integer index = iterator.next();
                if (indexes.contains(index)) {
                    iterator.remove();
                }
            }
        }
        MusicPlayer.playListWithOrder(copy, playOrder);
        MusicPlayer.seekTo(0, C.TIME_UNSET);
    }

    /**
     * One StringBuilder and Formatter pair is kept for the activity and reused by every
     * Util.getStringForTime call instead of allocating on each progress tick.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder formatBuilder = new StringBuilder();
        Formatter timeFormatter = new Formatter(formatBuilder, Locale.getDefault());
        this.formatBuilder = formatBuilder;
        this.timeFormatter = timeFormatter;
    }

    /**
     * Removing the pending runnable before reposting keeps a single lyric loop even when both
     * progress messages and the loop call this. Once playback stops, no repost happens and the
     * loop ends until the next progress tick.
     */
    private void refreshLyric() {
        if (lyricHandler == null || bindingView == null || bindingView.lyricView == null) return;
        lyricHandler.removeCallbacks(lyricRefresher);
        if (MusicPlayer.isPlaying()) {
            bindingView.lyricView.updateProgress(MusicPlayer.getPosition());
            lyricHandler.postDelayed(lyricRefresher, 100);
        }
    }

    /**
     * The new selected state is the inverse of the current one: true turns lyrics off and hides
     * the controls, false turns them on, shows the controls and reloads the current model's
     * lyrics. updateLyricToggle then sets the label and selection to match.
     */
    public void onLrcSwitchClick(View view) {
        boolean lyricSwitchState = !bindingView.lyricSwitch.isSelected();
        if (lyricSwitchState) {
            playerViewModel.setLyricEnabled(false);
            hideControls();
        } else {
            playerViewModel.setLyricEnabled(true);
            showControls();
            ResourceModel currentModel = MusicPlayer.getCurrentModel();
            if (currentModel != null) {
                playerViewModel.loadLyric(currentModel);
            }
        }
        updateLyricToggle(lyricSwitchState);
    }
}
