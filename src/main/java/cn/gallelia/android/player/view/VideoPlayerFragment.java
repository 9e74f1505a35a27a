/*
 * Base fragment that plays one resource through an AudioView rendered into the binding's
 * videoView; subclasses supply the resource and may change the play plan. setUpView builds the
 * player, the start, resume, pause and stop callbacks are forwarded to it, and DestroyViewAndThing
 * releases it. Play-state callbacks update a simple PLAYING/PAUSE/STOP state. onPause remembers
 * whether playback was running so onResume can restore it, except that the first resume starts
 * playback once on its own. Protected helpers let subclasses start, pause, rewind, mute, unmute,
 * resize and show or hide the controls.
 */
package cn.gallelia.android.player.view;

import android.util.Log;
import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.databinding.MusicLessonBinding;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.player.audio.AudioView;
import cn.fendavo.player.audio.PlayPlan;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.utils.ViewUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import cn.dortatro.utils.log.Logger;
import cn.fendavo.player.SourceModel;
import cn.fendavo.player.listener.PlayStateListener;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class VideoPlayerFragment extends BaseAppFragment<MusicLessonBinding> implements PlayStateListener {
    private static final String TAG = "VideoPlayerFragment";

    protected enum PLAY_STATE {
        PLAYING, STOP, PAUSE
    }

    /**
     * Created in setUpView, so every helper checks it for null before use.
     */
    protected AudioView mAudioView;
    /**
     * 之前的播放状态，用于恢复播放状态
     */
    private boolean isRecentPlaying = false;
    /**
     * Stays true until the first onResume consumes it; setAutoPlayFlag can re-arm or clear it.
     */
    private AtomicBoolean mAutoPlay = new AtomicBoolean(true);

    private void initAudioView() {
        mAudioView = new AudioView(getHostContext(), HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()));
        mAudioView.onCreate(getResourceModel());
        mAudioView.setPlayPlan(getPlayPlan());
        // Auto-play is off at creation; playback is started from onResume instead.
        mAudioView.setShouldAutoPlay(false);
        // Network media is fetched through OkHttp with the app's user agent and custom-DNS
        // setting, wrapped by AudioDataSourceFactory and then by DefaultDataSourceFactory with the
        // shared bandwidth meter.
        mAudioView.addSources(new SourceModel(2, null, new DefaultDataSourceFactory(BwApplication.getAppContext(), PlayerUtils.BANDWIDTH_METER, new AudioDataSourceFactory(new OkHttpDataSourceFactory(HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()), PlayerUtils.getUserAgent(BwApplication.getAppContext())), mAudioView))));
        mAudioView.setPlayStateListener(this);
        mAudioView.setExoPlayerView(bindingView.videoView);
        mAudioView.setKeyScheme("gallelia");
    }

    private boolean isFirstEnterToPlay() {
        // getAndSet returns true only on the first call after the flag is armed, and clears it in
        // the same step.
        return mAutoPlay.getAndSet(false);
    }

    /**
     * Stays null until the first play-state callback arrives.
     */
    private PLAY_STATE mPlayState;

    private void setPlayState(PLAY_STATE playState) {
        mPlayState = playState;
    }

    protected PLAY_STATE getPlayState() {
        return mPlayState;
    }

    private void setRecentPlaying(boolean isRecentPlaying) {
        this.isRecentPlaying = isRecentPlaying;
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void setUpView(View view) {
        initAudioView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_video;
    }

    @Override
    protected void DestroyViewAndThing() {
        // The view is released but the field is not reset to null.
        if (mAudioView != null) {
            mAudioView.onDestroy();
            mAudioView.releasePlayer();
        }
    }

    /**
     * 需要播放的元数据Model
     *
     * @return ResourceModel
     */
    protected abstract ResourceModel getResourceModel();

    /**
     * 播放计划
     *
     * @return PlayPlan
     */
    protected PlayPlan getPlayPlan() {
        return PlayPlan.QUEUE;
    }

    /**
     * 开始播放
     */
    protected void startPlay() {
        if (mAudioView != null) {
            mAudioView.setPlayWhenReady(true);
        }
    }

    /**
     * 暂停播放
     */
    protected void pausePlay() {
        if (mAudioView != null) {
            mAudioView.setPlayWhenReady(false);
        }
    }

    /**
     * 停止播放并将内容重置为开始位置
     */
    protected void stopPlayAndReset() {
        // Seeking to window 0 with C.TIME_UNSET goes to the default position of the first queue
        // item, not just to the start of the current one.
        if (mAudioView != null && mAudioView.getPlayer() != null) {
            SimpleExoPlayer exoPlayer = mAudioView.getPlayer();
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.seekTo(0, C.TIME_UNSET);
        }
    }

    /**
     * Holds 0 until saveVol runs, so calling restoreVol first sets the volume to 0.
     */
    private float mVol;

    /**
     * 保存音量并静音
     */
    protected void saveVol() {
        if (mAudioView != null && mAudioView.getPlayer() != null) {
            // The volume must be read before it is set to 0; otherwise the saved value would be 0.
            mVol = mAudioView.getPlayer().getVolume();
            mAudioView.getPlayer().setVolume(0);
        }
    }

    /**
     * 恢复音量
     */
    protected void restoreVol() {
        if (mAudioView != null && mAudioView.getPlayer() != null) {
            mAudioView.getPlayer().setVolume(mVol);
        }
    }

    @Override
    public void startPlaying(int queueIndex, ResourceModel resourceModel) {
        // The loading bar is hidden once playback actually begins.
        ViewUtils.goneView(bindingView.loadingBar);
        setPlayState(PLAY_STATE.PLAYING);
    }

    @Override
    public void pausePlayer() {
        setPlayState(PLAY_STATE.PAUSE);
    }

    @Override
    public void replay() {

    }

    @Override
    public void endPlayer() {
        setPlayState(PLAY_STATE.STOP);
        // Except in cycle play, the player is paused and rewound to the start after the end, so it
        // is ready to play again from the beginning.
        if (getPlayPlan() != PlayPlan.CYCLE) {
            stopPlayAndReset();
        }
    }

    @Override
    public void skippingToQueueItem(int queueIndex) {

    }

    @Override
    public void errorPlayer(ExoPlaybackException e) {
        // The play state is left unchanged; the error is logged by type with its stack trace, and
        // the loading bar is hidden.
        switch (e.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Logger.error(TAG, "onPlayerError资源出错");
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                Logger.error(TAG, "onPlayerError渲染出错");
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Logger.error(TAG, "onPlayerError播放器内部错误");
                break;
            default:
                break;
        }
        Logger.error(TAG, Log.getStackTraceString(e));
        ViewUtils.goneView(bindingView.loadingBar);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAudioView == null) {
            return;
        }
        mAudioView.onResume(bindingView.videoView);
        // The loading bar appears only if playback was running at the last pause, since playback
        // is about to resume.
        bindingView.loadingBar.setVisibility(isRecentPlaying ? View.VISIBLE : View.GONE);
        // The first resume always plays. Later resumes restore the state saved in onPause, so
        // playback paused before leaving stays paused.
        if (isFirstEnterToPlay()) {
            // 如果是第一次进入到播放界面，默认自动播放
            mAudioView.setPlayWhenReady(true);
        } else {
            mAudioView.setPlayWhenReady(isRecentPlaying);
        }
        if (bindingView.videoView != null) {
            bindingView.videoView.onResume(isRecentPlaying);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAudioView != null) {
            // Whether the player was playing is read before the pause is forwarded, so onResume
            // can restore that state.
            setRecentPlaying(mAudioView.isPlaying());
            mAudioView.onPause();
        }
        if (bindingView.videoView != null) {
            bindingView.videoView.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAudioView != null) {
            mAudioView.onStart(bindingView.videoView);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAudioView != null) {
            mAudioView.onStop();
        }
    }

    protected void setResizeMode(int resizeMode) {
        // This needs the binding's video view, so it must not be called before the view is
        // created.
        bindingView.videoView.getPlayView().setResizeMode(resizeMode);
    }

    /**
     * 是否需要检查网络类型
     *
     * @return boolean
     */
    protected boolean isNeedToCheckNetType() {
        return true;
    }

    /**
     * 是否获取音频焦点
     *
     * @return boolean
     */
    protected boolean isAudioFocusable() {
        return true;
    }

    /**
     * 设置控制区域的显示隐藏
     *
     * @param visible 是否可见
     */
    protected void setControlVisible(boolean visible) {
        if (visible) {
            bindingView.videoView.setControlViewVisibility(View.VISIBLE);
        } else {
            bindingView.videoView.setControlViewVisibility(View.GONE);
        }
    }

    /**
     * This affects the next onResume: clearing the flag before the first resume makes that resume
     * use isRecentPlaying, which starts false, so playback stays paused.
     */
    protected void setAutoPlayFlag(boolean enablePlay) {
        mAutoPlay.set(enablePlay);
    }
}
