/*
 * Shows a bar with the current or saved audio item's scene line and display name, plus play/pause,
 * list and open-player controls, all driven through the static MusicPlayer. When no queue is
 * loaded, the saved queue is fetched asynchronously. The audio service is then bound with that
 * list if it is not running; otherwise the running service's queue is replaced. As the
 * ServiceConnection, the bar registers itself under TAG as play-state and progress listener when
 * connected, and removes itself on disconnect or in releasePlayback. Player callbacks keep the
 * bar's text and icon current and track "music_audio_start" and "music_audio_end" statistics.
 * Several methods cast getContext() to RxAppCompatActivity, so the host must be one.
 */
package cn.gallelia.android.player.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.pojo.MusicEvent;
import cn.gallelia.android.opPage.utils.PlaySourceHelper;
import cn.gallelia.android.player.viewmodel.MusicRecorder;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.service.AudioService;
import cn.gallelia.framework.service.MusicPlayer;
import cn.dortatro.httpcommon.RxHelper;
import cn.fendavo.player.audio.PlayPlan;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.DeviceUtil;
import cn.gallelia.utils.ToastUtil;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.dortatro.utils.log.Logger;
import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SongPlayingBarLayout extends RelativeLayout implements View.OnClickListener, PlayStateListener, ServiceConnection, UpdatePlayTimeListener {

    private static final String TAG = SongPlayingBarLayout.class.getSimpleName();

    /**
     * Optional listener told about service connect and disconnect; releasePlayback drops it.
     */
    private ConnectionCallback connectedCallback;

    public TextView sceneNameView;
    public TextView songNameView;
    public ImageView playButton;
    public ImageView listButton;

    /**
     * Handle returned by MusicPlayer.bindService; it is set only when this bar did the bind.
     * releasePlayback unbinds it and resets it to null.
     */
    private MusicPlayer.BindingHandle connection;
    /**
     * Tracks the list dialog this bar showed; any older dialog found under TAG is removed before a
     * new one is shown.
     */
    private MusicListDialogFragment musicListFragment;

    public SongPlayingBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public SongPlayingBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongPlayingBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_song_playing_bar, this);
        sceneNameView = view.findViewById(R.id.scene_name);
        songNameView = view.findViewById(R.id.song_name);
        playButton = view.findViewById(R.id.song_play);
        // Level 1 is the not-playing image (updatePlayIcon uses 0 while playing), so the bar
        // starts in the paused look.
        playButton.setImageLevel(1);
        listButton = view.findViewById(R.id.song_list);

        sceneNameView.setOnClickListener(this);
        songNameView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        // Tapping anywhere on the bar, not just the text views, opens the play page.
        view.findViewById(R.id.layout).setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    private void togglePlay() {
        // An empty queue means nothing is loaded in the player yet, so the saved queue must be
        // restored before there is anything to play.
        if (CollectionUtil.collectionIsEmpty(MusicPlayer.getQueue())) {
            // The cast throws ClassCastException unless the host activity is an
            // RxAppCompatActivity; an empty saved queue does nothing.
            MusicPlayer.loadSavedQueue().compose(RxHelper.io_main((RxAppCompatActivity) getContext())).subscribe((Consumer<List<ResourceModel>>) list -> {
                if (CollectionUtil.collectionIsEmpty(list)) {
                    return;
                }
                // The bundle's "resources" list and "auto_play" flag go to the service only when
                // it must be bound; a running service just gets its queue replaced.
                if (!DeviceUtil.isServiceALive(getContext(), AudioService.class.getName())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("resources", (Serializable) list);
                    bundle.putBoolean("auto_play", true);
                    connection = MusicPlayer.bindService(getContext(), this, bundle);
                } else {
                    MusicPlayer.updateQueue(list);
                }
                int position = MusicPlayer.getSavedIndex();
                // The saved index is used only when it fits the list: with 3 items, saved index 3
                // or -1 skips the seek and leaves the bar hidden and unchanged.
                if (position != -1 && position < list.size()) {
                    MusicPlayer.seekTo(position, 0L);
                    bindModel(list.get(position));
                    setVisibility(VISIBLE);
                }
            });
        } else {
            // Play-when-ready is flipped from the current playing state, then the icon is redrawn
            // from isPlaying.
            MusicPlayer.setPlayWhenReady(!MusicPlayer.isPlaying());
            updatePlayIcon();
        }
    }

    /**
     * 打开播放页面
     */
    private void openPlayPage() {
        // While playing, the play page is launched with no list; otherwise it gets the saved queue
        // as a Serializable.
        if (MusicPlayer.isPlaying()) {
            MusicPlayActivity.launch(getContext(), true, null);
        } else {
            MusicPlayer.loadSavedQueue().compose(RxHelper.io_main((RxAppCompatActivity) getContext())).subscribe(list -> MusicPlayActivity.launch(getContext(), true, (Serializable) list));
        }
    }

    /**
     * 显示当前播放的歌曲
     */
    private void showCurrentSong() {
        if (MusicPlayer.isPlaying()) {
            // While playing, the bar shows the player's current item; otherwise it shows the saved
            // queue's saved index, checked against the list size as in togglePlay.
            bindModel(MusicPlayer.getQueueItem(MusicPlayer.getCurrentIndex()));
        } else {
            MusicPlayer.loadSavedQueue().compose(RxHelper.io_main((RxAppCompatActivity) getContext())).subscribe(new Consumer<List<BwSourceModel>>() {
                @Override
                public void accept(List<BwSourceModel> list) throws Exception {
                    if (CollectionUtil.collectionIsEmpty(list)) {
                        return;
                    }
                    int position = MusicPlayer.getSavedIndex();
                    if (position != -1 && position < list.size()) {
                        bindModel(list.get(position));
                    }
                }
            });
        }
    }

    /**
     * 开始播放
     *
     * @param autoPlay 是否自动播放
     */
    @SuppressLint("CheckResult")
    public void startPlayback(boolean autoPlay) {
        //如果停止后，进来没有歌单，不显示播放
        if (MusicPlayer.isPlaying()) {
            // Only the playing case may bind the service, and it passes only the auto_play flag
            // with no resource list.
            Bundle bundle = new Bundle();
            bundle.putBoolean("auto_play", autoPlay);
            if (!DeviceUtil.isServiceALive(getContext(), AudioService.class.getName())) {
                connection = MusicPlayer.bindService(getContext(), this, bundle);
            }
            // While playing, the bar is shown even when the service was already alive and no bind
            // happened.
            setVisibility(VISIBLE);
        } else {
            MusicPlayer.loadSavedQueue().compose(RxHelper.io_main((RxAppCompatActivity) getContext())).subscribe((Consumer<List<ResourceModel>>) list -> {
                // An empty saved list fails the check, since no index is below size 0, so the bar
                // stays as it is.
                int position = MusicPlayer.getSavedIndex();
                if (position != -1 && position < list.size()) {
                    bindModel(list.get(position));
                    setVisibility(VISIBLE);
                }
            });
        }
    }

    //播放结束
    @Override
    public void endPlayer() {
        Logger.debug(SongPlayingBarLayout.class.getSimpleName(), "播放结束");
    }

    //播放异常
    @Override
    public void errorPlayer(ExoPlaybackException e) {
        Logger.debug(SongPlayingBarLayout.class.getSimpleName(), "播放异常");
        ToastUtil.showShortToast(BwApplication.getAppContext(), "音频播放失败！");
    }

    public ConnectionCallback getConnectedCollBack() {
        return connectedCallback;
    }

    /**
     * 释放播放器资源
     */
    public void releasePlayback() {
        // Listeners are removed first so no player callback reaches this bar while it is being
        // released.
        MusicPlayer.removePlayStateListener(TAG);
        MusicPlayer.removeProgressListener(TAG);
        if (connection != null) {
            // Only a bar that bound the service unbinds it. If playback is idle, the player and
            // service are stopped and STOP is posted; if playing, the service keeps running.
            MusicPlayer.unbindService(connection);
            //未在播放时停止播放并关闭服务
            if (!MusicPlayer.isPlaying()) {
                MusicPlayer.stop();
                MusicPlayer.stopService(getContext());
                MusicEvent.postEvent(MusicEvent.STOP);
            }
            connection = null;
        }

        if (connectedCallback != null) {
            connectedCallback = null;
        }
    }

    /**
     * 刷新当前数据
     */
    public void refreshSong() {
        showCurrentSong();
    }

    /**
     * 播放单首歌曲
     */
    public void playSingle(BwSourceModel model) {
        // A null model is ignored; otherwise the model is played as a one-item queue at index 0.
        if (model == null) {
            return;
        }
        List<BwSourceModel> list = new ArrayList<>();
        list.add(model);
        playList(list, 0);
    }

    /**
     * 列表循环播放歌曲
     */
    public void playList(List<BwSourceModel> list, int position) {
        // Queue, index and source type are saved before playback starts, so later loadSavedQueue
        // and getSavedIndex calls return this list.
        if (list == null) {
            return;
        }
        Serializable resources = (Serializable) list;
        MusicPlayer.saveQueue(list);
        MusicPlayer.saveIndex(position);
        MusicPlayer.saveSourceType(1);
        // A new service receives the list and auto_play in the bind bundle; a running service gets
        // updateQueue instead.
        if (!DeviceUtil.isServiceALive(getContext(), AudioService.class.getName())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("resources", resources);
            bundle.putBoolean("auto_play", true);
            connection = MusicPlayer.bindService(getContext(), this, bundle);
        } else {
            MusicPlayer.updateQueue(list);
        }
        // The position must be a valid index into the list: here it is not checked against the
        // size, and list.get throws for an index outside it.
        MusicPlayer.seekTo(position, 0L);
        bindModel(list.get(position));
        setVisibility(VISIBLE);
    }

    /**
     * 显示音乐列表
     */
    @SuppressLint("CheckResult")
    public void showMusicList() {
        // An empty saved queue shows a toast instead of the dialog.
        MusicPlayer.loadSavedQueue().compose(RxHelper.io_main((RxAppCompatActivity) getContext())).subscribe(new Consumer<List<BwSourceModel>>() {
            @Override
            public void accept(List<BwSourceModel> list) throws Exception {
                if (CollectionUtil.collectionIsEmpty(list)) {
                    ToastUtil.showShortToast(BwApplication.getAppContext(), "抱歉，暂时没有播放数据");
                } else {
                    RxAppCompatActivity activity = (RxAppCompatActivity) getContext();
                    // Any dialog already attached under TAG is removed first, so at most one list
                    // dialog is attached at a time.
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
                    if (fragment != null) {
                        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                        musicListFragment = null;
                    }
                    musicListFragment = new MusicListDialogFragment();
                    musicListFragment.show(activity.getSupportFragmentManager(), TAG);
                }
            }
        });
    }

    /**
     * 打开音乐列表播放页面
     */
    public void playListInActivity(List<BwSourceModel> list, int position) {
        // This saves the same state as playList but hands the list to MusicPlayActivity instead of
        // binding here. Because connection stays unset on this path, releasePlayback will not
        // unbind or stop anything started through it.
        if (list == null) {
            return;
        }
        Serializable resources = (Serializable) list;
        MusicPlayer.saveQueue(list);
        MusicPlayer.saveIndex(position);
        MusicPlayer.saveSourceType(1);
        MusicPlayActivity.launch(getContext(), true, resources);
        bindModel(list.get(position));
        setVisibility(VISIBLE);
    }

    /**
     * Lets the owner react to the audio service connecting or dropping; it is called from
     * onServiceConnected and onServiceDisconnected.
     */
    public interface ConnectionCallback {

        void onConnected();

        void onServiceDisconnected();
    }

    @Override
    public void onClick(View v) {
        // The bar layout, scene name and song name all open the play page; the play button toggles
        // playback, and the list button shows the queue dialog.
        switch (v.getId()) {
            case R.id.layout:
            case R.id.scene_name:
            case R.id.song_name:
                openPlayPage();
                break;
            case R.id.song_play:
                togglePlay();
                // The same event code STOP is posted when releasePlayback stops an idle player.
                MusicEvent.postEvent(MusicEvent.STOP);
                break;
            case R.id.song_list:
                showMusicList();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        //列表循环播放结束上报 此播放器有循环播放，再进去时，在此上报，不在endPlayer中上报
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            // Only automatic moves to the next item count; seeks and manual skips are not reported
            // here.
            if (MusicPlayer.getQueue() == null || 0 == MusicPlayer.getQueue().size()) {
                return;
            }
            // This report always sends progress "1.0" because the item played to its end.
            // The player has already moved on (in the play mode's order); the saved index is still
            // the item that started last, the one that ended.
            ResourceModel resourceModel = MusicPlayer.getQueueItem(MusicPlayer.getSavedIndex());
            if (resourceModel instanceof BwSourceModel) {
                BwSourceModel bw = (BwSourceModel) resourceModel;
                // A source id of 0 falls back to the short id; otherwise the numeric id becomes
                // the key, so 42 gives "42".
                String keyId = bw.getSourceId() == 0 ? bw.getShortId() : bw.getSourceId() + "";
                Map<String, String> properties = new HashMap<>();
                // The duration is multiplied by 1000 and truncated to a long, so 185.5 becomes
                // "185500".
                properties.put("length", (long) (resourceModel.getDuration() * 1000) + "");
                properties.put("progress", "1.0");
                properties.put("key_id", keyId);
                properties.put("end_by", "结束");
                StatisticManager.getInstance().track("music_audio_end", properties);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Listeners are keyed by TAG, the same key that onServiceDisconnected and releasePlayback
        // use to remove them.
        MusicPlayer.addPlayStateListener(TAG, this);
        MusicPlayer.addProgressListener(TAG, this);
        // Each connection forces cycle play, whatever plan was set before.
        MusicPlayer.setPlayPlan(PlayPlan.CYCLE);
        if (connectedCallback != null) {
            connectedCallback.onConnected();
        }
        MusicRecorder.Companion.getInstance().startRecordTime();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        MusicPlayer.removePlayStateListener(TAG);
        MusicPlayer.removeProgressListener(TAG);
        if (connectedCallback != null) {
            connectedCallback.onServiceDisconnected();
        }
    }

    @Override
    public void pausePlayer() {
        Logger.debug(SongPlayingBarLayout.class.getSimpleName(), "暂停播放");
        // With no queue there is no item to report on a pause.
        if (MusicPlayer.getQueue() == null || 0 == MusicPlayer.getQueue().size()) {
            return;
        }
        // This uses the current index, while onPositionDiscontinuity uses the saved index for the
        // item that just ended.
        ResourceModel resourceModel = MusicPlayer.getQueue().get(MusicPlayer.getCurrentIndex());
        if (resourceModel instanceof BwSourceModel) {
            // A pause at position 0 is not reported, because nothing has played yet.
            if (MusicPlayer.getCurrentPosition() > 0) {
                BwSourceModel bw = (BwSourceModel) resourceModel;
                String keyId = bw.getSourceId() == 0 ? bw.getShortId() : bw.getSourceId()+"";
                Map<String, String> properties = new HashMap<>();
                properties.put("length", (long) (resourceModel.getDuration() * 1000) + "");
                // Progress is the position divided by 1000, over the duration: 30000 over 120
                // gives 0.25, shown as "0.25". The text uses the device locale's decimal
                // separator.
                properties.put("progress", String.format(Locale.getDefault(), "%.2f", ((MusicPlayer.getCurrentPosition() / 1000.0F) / resourceModel.getDuration())));
                properties.put("key_id", keyId);
                properties.put("end_by", "暂停");
                StatisticManager.getInstance().track("music_audio_end", properties);
            }
        }
    }

    public void bindModel(ResourceModel resourceModel) {
        // A null model leaves the current text and icon untouched.
        if (resourceModel == null) {
            return;
        }

        sceneNameView.setText(resourceModel.getExtParam());
        // The displayed name depends on the follow-up-Chinese preference at bind time; changing
        // that preference later needs another bindModel call.
        String displayName = PlaySourceHelper.getResourceDisplayName(resourceModel, AppPreferences.isFollowupChinese());
        songNameView.setText(displayName);

        updatePlayIcon();
    }

    public void updatePlayIcon() {
        // The play button's drawable is picked by image level: 0 while playing, 1 otherwise.
        playButton.setImageLevel(MusicPlayer.isPlaying() ? 0 : 1);
    }

    @Override
    public void replay() {
        // Rebinding the current queue item refreshes the text and icon after a replay.
        bindModel(MusicPlayer.getQueueItem(MusicPlayer.getCurrentIndex()));
    }

    public void setConnectedCollBack(ConnectionCallback connectedCollBack) {
        this.connectedCallback = connectedCollBack;
    }

    @Override
    public void skippingToQueueItem(int queueId) {
        //UI界面更新
        if (MusicPlayer.getQueueItem(queueId) == null) {
            ToastUtil.showShortToast(BwApplication.getAppContext(), "获取歌曲信息失败！");
            return;
        }
        bindModel(MusicPlayer.getQueueItem(queueId));
    }

    @Override
    public void startPlaying(int queueIndex, ResourceModel resourceModel) {
        Logger.debug(SongPlayingBarLayout.class.getSimpleName(), "开始播放");
        // Only BwSourceModel items update the bar and send "music_audio_start"; other models are
        // ignored entirely.
        if (resourceModel instanceof BwSourceModel) {
            bindModel(resourceModel);
            BwSourceModel bw = (BwSourceModel) resourceModel;
            String keyId = bw.getSourceId() == 0 ? bw.getShortId() : bw.getSourceId()+"";
            Map<String, String> properties = new HashMap<>();
            properties.put("key_id", keyId);
            StatisticManager.getInstance().track("music_audio_start", properties);
        }
    }

    @Override
    public void updatePlayingProgress(long current, long duration, String sessionId) {

    }
}
