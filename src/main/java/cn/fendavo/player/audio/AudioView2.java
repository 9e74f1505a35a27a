/*
 * Wraps one SimpleExoPlayer for audio playback and ties its creation and release to the host's
 * lifecycle callbacks. On API levels above 23 the player is built in onStart and released in
 * onStop; on lower levels it is built in onResume and released in onPause. The resource list holds
 * the items to play. startPlayer and initRsources turn that list into URIs and then into one
 * MediaSource shaped by the PlayPlan, and they prepare the player only after audio focus is
 * granted. The resume window and position are saved on release and reapplied by initRsources, so a
 * rebuilt player continues where the old one stopped.
 */
package cn.fendavo.player.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.fendavo.player.SourceModel;
import cn.fendavo.player.listener.EventLogger;
import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.PlayerViewAdvancedListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;
import cn.fendavo.player.listener.VidioViewPlayListener;
import cn.fendavo.player.listener.ViewFunctionInterface;
import cn.fendavo.player.listener.ViewLifecycleInterface;
import cn.fendavo.player.receiver.BecomingNoisyReceiver;
import cn.fendavo.player.util.AudioUtils;
import cn.fendavo.player.util.MediaSourceUtils;
import cn.fendavo.player.video.VideoView2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

public class AudioView2 implements AudioManager.OnAudioFocusChangeListener, ViewFunctionInterface, ViewLifecycleInterface {
    //媒体会话
    public static MediaSessionCompat mediaSessionCompat;
    /**
     * Playback order for the player: index i here matches window i of the prepared source, and
     * getUri, initUri and getRsource rely on that. Only entries with a non-empty URI are ever
     * added.
     */
    private ArrayList<ResourceModel> resourceList = new ArrayList<>();
    /**
     * Custom source factories, looked up by content type when media sources are built. The first
     * entry with a matching type wins, and later duplicates are never reached.
     */
    private ArrayList<SourceModel> sources = new ArrayList<>();
    /**
     * Read when the MediaSource is built and in getRsource and seekTo. A change reaches the player
     * only at the next prepare.
     */
    private PlayPlan mPlayPlan = PlayPlan.QUEUE;
    /**
     * Held weakly so this object does not keep the host Context alive. onDestroy drops the
     * reference itself.
     */
    private WeakReference<Context> mContext;
    private AudioManager mAm;
    /**
     * Bound to the looper of the thread that constructs this object. It is handed to EventLogger
     * and to the media source builders for their callbacks.
     */
    private Handler mainHandler = new Handler();
    private BecomingNoisyReceiver noisyReceiver;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private EventLogger mEventLogger;
    /**
     * Play-when-ready state that initRsources applies. releasePlayer captures it from the player,
     * and onPause on newer API levels sets it to false so the next initRsources keeps playback
     * paused.
     */
    private boolean shouldAutoPlay = true;
    /**
     * C.INDEX_UNSET means no saved resume point. When a window is saved, initRsources seeks to it
     * and to resumePosition before preparing.
     */
    private int resumeWindow;
    private long resumePosition;
    /**
     * Set to true when a focus loss pauses playback that was running.
     */
    private boolean mPausedByTransientLossOfFocus;
    //外部监听
    private PlayerViewAdvancedListener mPlayerViewAdvancedListener;
    private VidioViewPlayListener mVidioViewPlayListener;
    private PlayStateListener mPlayStateListener;
    private UpdatePlayTimeListener mUpdatePlayTimeListener;
    /**
     * Optional view whose play view shows the current player. It is set by initializePlayer or
     * setExoPlayerView.
     */
    private VideoView2 mExoPlayerView;

    public AudioView2(Context context) {
        mContext = new WeakReference<>(context);
        // A new manager is created on every construction, so the identity check below always
        // passes and each instance installs its own process-wide cookie handler. That handler
        // accepts cookies only from the original server.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        // Starts with no resume point, so the first initRsources prepares from the beginning.
        clearResumePosition();
        mAm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 初始化播放资源，可以不用调用
     */
    @Override
    public void onCreate() {
        // An empty array still clears the resource list, because only a null array is skipped.
        onCreate(new ResourceModel[0]);
    }

    @Override
    public void onCreate(ResourceModel... models) {
        // A null array leaves the current list untouched. Otherwise the list is replaced, and null
        // entries or entries without a URI are dropped.
        if (models != null) {
            resourceList.clear();
            for (ResourceModel resourceModel : models) {
                if (resourceModel != null && !TextUtils.isEmpty(resourceModel.getVidioUri())) {
                    resourceList.add(resourceModel);
                }
            }
        }
    }

    /**
     * 初始化videoView 如果需要的话，提前调用
     * api23以上onStart调用
     * api23以下onResume调用
     */
    @Override
    public void onStart() {
        onStart(null);
    }

    /**
     * Builds the player only on API levels above 23; this pairs with the release in onStop.
     */
    public void onStart(VideoView2 videoView2) {
        if (Util.SDK_INT > 23) {
            initializePlayer(videoView2);
        }
    }

    /**
     * api23以上onStart调用
     * api23以下onResume调用
     */
    @Override
    public void onResume() {
        onResume(null);
    }

    /**
     * On API 23 and below the player is built here. In every case the list is then prepared by
     * initRsources, which needs a player to already exist.
     */
    public void onResume(VideoView2 videoView2) {
        if (Util.SDK_INT <= 23) {
            initializePlayer(videoView2);
        }
        initRsources();
    }

    /**
     * api23以上 暂停播放
     * api23以下 释放播放器
     */
    @Override
    public void onPause() {
        // On API 23 and below the player is released here and rebuilt in onResume. On newer levels
        // it is only paused, and autoplay is turned off so the next initRsources keeps it paused.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        } else {
            setPlayWhenReady(false);
            setShouldAutoPlay(false);
        }
    }

    /**
     * api23以上 释放播放器
     */
    @Override
    public void onStop() {
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    /**
     * Line control and audio focus are torn down first, while the Context is still reachable,
     * because releaseLineControl reads it. The player is then released like in releasePlayer but
     * without stop(), and the Context and view are dropped last.
     */
    @Override
    public void onDestroy() {
        releaseLineControl();
        mAm.abandonAudioFocus(this);
        if (player != null) {
            updateResumePosition();
            shouldAutoPlay = player.getPlayWhenReady();
            player.removeListener(mEventLogger);
            player.release();
            player = null;
            if (mEventLogger != null) {
                mEventLogger.removeCallbacks();
                mEventLogger.updateProgressAction = null;
                mEventLogger = null;
            }
        }
        mExoPlayerView = null;
        mContext = null;
        trackSelector = null;
    }


    /**
     * 初始化player
     */
    @Override
    public void initializePlayer() {
        initializePlayer(null);
    }

    /**
     * Does nothing if a player already exists, so a view passed on a later call is not bound;
     * setExoPlayerView does that instead. The EventLogger receives the listener fields as they are
     * at this moment.
     */
    private void initializePlayer(VideoView2 videoView2) {
        if (player == null) {
            if (mContext.get() == null) {
                throw new RuntimeException("上下文为空");
            }
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
            player = ExoPlayerFactory.newSimpleInstance(mContext.get(), trackSelector);
            mEventLogger = new EventLogger(this, mPlayStateListener, mVidioViewPlayListener, mPlayerViewAdvancedListener,mUpdatePlayTimeListener, mainHandler);
            Log.d("audioView2", "addListener(mEventLogger)");
            player.addListener(mEventLogger);
            if (videoView2 != null) {
                this.mExoPlayerView = videoView2;
                this.mExoPlayerView.getPlayView().setPlayer(player);
            }
        }
    }

    /**
     * Unregisters any earlier noisy receiver and, on API 21 and above, the earlier media session
     * before registering new ones. This keeps repeated calls from setPlayWhenReady(true) and
     * initRsources from stacking registrations. Below API 21 the KitKat media-button receiver is
     * registered instead.
     */
    private void initLineControl() {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        if (null != noisyReceiver) {
            AudioUtils.unRegisterNoisy(context.getApplicationContext(), noisyReceiver);
        }
        noisyReceiver = AudioUtils.registerNoisy(context.getApplicationContext(), this);
        if (Build.VERSION.SDK_INT < 21) {//api level 21
            AudioUtils.registerKitKatMediaButtonReceiver(context, this);
        } else {
            AudioUtils.unRegisterLiLLOPMediaButtonReceiver(mediaSessionCompat);
            mediaSessionCompat = AudioUtils.registerLiLLopMediaButtonReceiver(context, this);
        }
    }

    /**
     * Returns early, unregistering nothing, once the Context has been collected.
     */
    private void releaseLineControl() {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {//api level 21
            AudioUtils.unRegisterKitKatMediaButtonReceiver(context.getApplicationContext());
        } else {
            AudioUtils.unRegisterLiLLOPMediaButtonReceiver(mediaSessionCompat);
            mediaSessionCompat = null;
        }
        AudioUtils.unRegisterNoisy(context.getApplicationContext(), noisyReceiver);
    }

    /**
     * @return 媒体时长
     */
    @Override
    public long getResourcesTime() {
        // Returns 0 when there is no player. Otherwise it returns the player's duration, which is
        // C.TIME_UNSET until that duration is known.
        if (player == null) {
            return 0;
        } else {
            return player.getDuration();
        }
    }

    /**
     * 开始播放资源
     */
    @Override
    public void startPlayer(ResourceModel... models) {
        // Returns only when there is neither a new list nor a player. With a player and a null
        // array, the current list is prepared again.
        if (models == null && player == null) {
            return;
        }
        // Replaces the whole list, keeping only non-null entries with a URI, then prepares it.
        // A null array keeps the current list.
        if (models != null) {
            resourceList.clear();
            for (ResourceModel resourceModel : models) {
                if (resourceModel != null && !TextUtils.isEmpty(resourceModel.getVidioUri())) {
                    resourceList.add(resourceModel);
                }
            }
        }
        startPlayer();
    }

    /**
     * 设置播放资源
     */
    public void addResource(ResourceModel... models) {
        // Appends without re-preparing, so new items play only after the next startPlayer or
        // initRsources. A null array throws, because the loop iterates over it directly.
        for (ResourceModel resourceModel : models) {
            if (resourceModel != null && !TextUtils.isEmpty(resourceModel.getVidioUri())) {
                resourceList.add(resourceModel);
            }
        }
    }

    /**
     * 开始播放 external storage 需要请求权限，请求权限需要上下文
     */
    @Override
    public void startPlayer() {
        // If external-storage read permission still has to be requested from the Activity, the
        // method returns without preparing, and the caller must call it again after the grant. The
        // one-argument prepare resets playback to the start of the first item.
        if (player == null) return;
        Uri[] uris = getUri();
        if (mContext != null && mContext.get() != null && mContext.get() instanceof Activity && Util.maybeRequestReadExternalStoragePermission((Activity) mContext.get(), uris)) {
            return;
        }
        // Nothing is prepared unless audio focus is granted. Play-when-ready is set first so
        // playback starts as soon as buffering allows.
        if (getAudioStatus()) {
            if (!player.getPlayWhenReady()) {
                player.setPlayWhenReady(true);
            }
            player.prepare(initUri(uris));
        }
    }

    /**
     * In QUEUE mode an index at or past the list size is ignored, while in CYCLE mode the index
     * goes to the player unchecked. In both modes playback resumes after the seek.
     */
    @Override
    public void seekTo(int index, long time) {
        if (this.player == null) {
            return;
        }
        Log.d(getClass().getSimpleName(), "跳转到指定位置：" + index + "       resourceList.size(): " + resourceList.size() + "time:" + time);
        if (mPlayPlan == PlayPlan.QUEUE) {
            if (index >= resourceList.size()) {
                return;
            }
            this.player.seekTo(index, time);
            this.player.setPlayWhenReady(true);
        } else {
            this.player.seekTo(index, time);
            this.player.setPlayWhenReady(true);
        }
    }

    /**
     * 保存播放位置 针对window变化 做准备
     */
    @Override
    public void updateResumePosition() {
        // For a non-seekable window such as a live stream, the position is stored as C.TIME_UNSET,
        // so the later seek lands on the window's default position.
        if (player == null) return;
        resumeWindow = player.getCurrentWindowIndex();
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
    }

    /**
     * 清除播放位置
     */
    @Override
    public void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    @Override
    public void clearRsources() {

    }

    @Override
    public int getPlayerViewState() {
        return 0;
    }

    //返回当前播放的index
    @Override
    public int getPlayerPosition() {
        // Returns -1 when there is no player.
        if (player == null) {
            return -1;
        }
        return player.getCurrentWindowIndex();
    }

    @Override
    public long getPlayerTime() {
        // Follows the same rule as updateResumePosition: C.TIME_UNSET without a player or for a
        // non-seekable window, otherwise the position clamped to at least 0.
        if (player == null) {
            return C.TIME_UNSET;
        }
        return player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
    }

    /**
     * 暂停播放
     */
    @Override
    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }


    /**
     * Goes through seekTo, so it restarts the current item at 0 and resumes playback. In QUEUE
     * mode the index check there still applies.
     */
    @Override
    public void replay() {
        if (player != null) {
            seekTo(player.getCurrentWindowIndex(), 0);
        }
    }

    /**
     * Saves the window, position and play state before releasing so initRsources can restore them
     * on the rebuilt player. The logger is detached before stop so it does not see that stop. A
     * failing stop is only printed, and release still runs.
     */
    @Override
    public void releasePlayer() {
        if (player != null) {
            updateResumePosition();
            shouldAutoPlay = player.getPlayWhenReady();
            player.removeListener(mEventLogger);
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
            if (mEventLogger != null) {
                mEventLogger.removeCallbacks();
                mEventLogger.updateProgressAction = null;
                mEventLogger = null;
            }
        }
    }


    /**
     * Parses each stored URI string in list order; an empty list gives an empty array.
     */
    public Uri[] getUri() {
        Uri[] uris = new Uri[resourceList.size()];
        for (int i = 0; i < resourceList.size(); i++) {
            uris[i] = Uri.parse(resourceList.get(i).getVidioUri());
        }
        return uris;
    }

    /**
     * Pairs uris[i] with the type of resourceList.get(i), so the array must come from getUri on
     * the same, unchanged list.
     */
    public MediaSource initUri(Uri[] uris) {
        MediaSource mediaSources[] = new MediaSource[uris.length];
        for (int i = 0; i < uris.length; i++) {
            mediaSources[i] = getMediaSource(resourceList.get(i).getVidioType(), uris[i]);
        }
        return getMediaSource(mediaSources);
    }

    /**
     * 计算播放几次
     */
    private MediaSource getMediaSource(MediaSource... mediaSources) {
        // An empty array produces an empty concatenating source.
        if (mediaSources == null || mediaSources.length == 0) {
            return new ConcatenatingMediaSource(mediaSources);
        }
        // CYCLE wraps the items in a LoopingMediaSource so the whole list repeats; three items
        // play 0,1,2,0,1,2 and so on. QUEUE falls through and plays the list once, with a single
        // item used unwrapped.
        switch (mPlayPlan) {
            case CYCLE: {
                if (mediaSources.length == 1) {
                    return new LoopingMediaSource(mediaSources[0]);
                } else {
                    return new LoopingMediaSource(new ConcatenatingMediaSource(mediaSources));
                }
            }
        }
        if (mediaSources.length == 1) {
            return mediaSources[0];
        } else {
            return new ConcatenatingMediaSource(mediaSources);
        }
    }


    @Override
    public void addSources(SourceModel sourceModel) {
        // Entries are read only when media sources are built, so one added after prepare takes
        // effect at the next prepare.
        sources.add(sourceModel);
    }

    public ArrayList<SourceModel> getSources() {
        return sources;
    }

    /**
     * Uses the first registered SourceModel whose type equals the item's type, and otherwise the
     * default builder for that type.
     */
    private MediaSource getMediaSource(int type, Uri uri) {
        for (SourceModel sourceModel : sources) {
            if (type == sourceModel.getType()) {
                return MediaSourceUtils.getInstance(mContext.get())
                        .buildMediaSource(uri, type, sourceModel.getDataSourceFactory(),
                                sourceModel.getMediaDataSourceFactory(),
                                mainHandler);
            }
        }
        return MediaSourceUtils.getInstance(mContext.get())
                .buildDefaultMediaSource(uri, type, mainHandler);
    }

    /**
     * play监听 对外部开放
     */
    public void setPlayerViewAdvancedListener(PlayerViewAdvancedListener playerViewAdvancedListener) {
        this.mPlayerViewAdvancedListener = playerViewAdvancedListener;
    }

    /**
     * play监听 对外部开放
     */
    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.mPlayStateListener = playStateListener;
    }

    /**
     * playtime监听 对外部开放
     */
    public void setUpdatePlayTimeListener(UpdatePlayTimeListener updatePlayTimeListener) {
        this.mUpdatePlayTimeListener = updatePlayTimeListener;
    }

    public VideoView2 getExoPlayerView() {
        return mExoPlayerView;
    }

    /**
     * Unbinds the previous view before binding the new one, so only one view shows this player,
     * and passing the current view again does nothing. If no player exists yet, the view is bound
     * to null.
     */
    public void setExoPlayerView(VideoView2 videoView) {
        if (videoView == null) {
            if (this.mExoPlayerView != null) {
                this.mExoPlayerView.getPlayView().setPlayer(null);
                this.mExoPlayerView = null;
            }
        } else {
            if (videoView == mExoPlayerView) {
                return;
            }
            if (this.mExoPlayerView != null) {
                this.mExoPlayerView.getPlayView().setPlayer(null);
            }
            this.mExoPlayerView = videoView;
            this.mExoPlayerView.getPlayView().setPlayer(player);

        }
    }

    public VidioViewPlayListener getVidioViewPlayListener() {
        return mVidioViewPlayListener;
    }

    public void setVideoViewPlayListener(VidioViewPlayListener vidioViewPlayListener) {
        this.mVidioViewPlayListener = vidioViewPlayListener;
    }

    public void setShouldAutoPlay(boolean shouldAutoPlay) {
        this.shouldAutoPlay = shouldAutoPlay;
    }

    /**
     * Asking to play first re-registers line control and requests audio focus, then changes the
     * player state. Pausing only changes the player.
     */
    public void setPlayWhenReady(boolean needPlay) {
        if (player == null) {
            return;
        }
        if (needPlay) { //初始化线控 请求音频焦点
            initLineControl();
            getAudioStatus();
        }
        if (needPlay != player.getPlayWhenReady()) {
            player.setPlayWhenReady(needPlay);
        }
    }

    /**
     * Unlike setPlayWhenReady, touches neither line control nor audio focus.
     */
    public void togglePlayState(boolean needPlay) {
        if (player == null) {
            return;
        } else {
            if (needPlay != player.getPlayWhenReady()) {
                player.setPlayWhenReady(needPlay);
            }
        }
    }


    /**
     * Applies the saved play state and seeks to the saved window before preparing. When a resume
     * point exists it prepares with resetPosition false so that seek is kept; with none, playback
     * starts at the beginning. Line control is set up only after focus is granted, and the player
     * must already exist.
     */
    private void initRsources() {
        Uri[] uris = getUri();
        if (mContext != null && mContext.get() != null && mContext.get() instanceof Activity && Util.maybeRequestReadExternalStoragePermission((Activity) mContext.get(), uris)) {
            return;
        }
        player.setPlayWhenReady(shouldAutoPlay);
        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        if (getAudioStatus()) {
            player.prepare(initUri(uris), !haveResumePosition, false);
            initLineControl();
        }
    }


    /**
     * Reports the play-when-ready flag, so it is also true while the player is buffering.
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.getPlayWhenReady();
    }

    /**
     * 下一首
     */
    @Override
    public boolean next() {
        // Moves to the next window at its default position. On the last window, or with an empty
        // timeline, nothing happens and false is returned.
        if (player != null) {
            Timeline timeline = player.getCurrentTimeline();
            if (!timeline.isEmpty()) {
                int windowIndex = player.getCurrentWindowIndex();
                if (windowIndex < timeline.getWindowCount() - 1) {
                    player.seekTo(windowIndex + 1, C.TIME_UNSET);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 上一首
     */
    @Override
    public boolean previous() {
        // Goes to the previous window, or restarts the first window from 0. It returns false only
        // without a player or when the timeline is empty.
        if (player != null) {
            if (player.getCurrentTimeline().isEmpty()) {
                return false;
            }
            int windowIndex = player.getCurrentWindowIndex();
            if (windowIndex > 0) {
                player.seekTo(windowIndex - 1, C.TIME_UNSET);
                return true;
            } else {
                player.seekTo(0);
                return true;
            }
        }
        return false;
    }


    /**
     * Gives the same result as getResourcesTime.
     */
    public long getDuration() {
        return player != null ? player.getDuration() : 0L;
    }

    /**
     * Requests lasting focus on the music stream with this object as the listener. Any result
     * other than granted counts as refused.
     */
    private boolean getAudioStatus() {
        int result = mAm.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Both transient and permanent loss pause playback only if it was playing, and both always
     * drop line control; ducking and regaining focus do nothing here. Every change, handled or
     * not, is then broadcast locally with the focus code under key_audio_focus_change.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d(getClass().getSimpleName(), "失去音频焦点");
                if (player != null && isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    setPlayWhenReady(false);
                }
                releaseLineControl();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            default: // 其他暂不考虑
                break;
        }

        Context context = mContext.get();
        if (context != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("cn.gallelia.android.action.audiofocus");
            intent.putExtra("key_audio_focus_change", focusChange);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Returns null for an empty list or a negative position. In QUEUE mode an in-range position is
     * returned directly, and an out-of-range one falls into the CYCLE case and wraps: with 3
     * items, position 4 gives item 1.
     */
    public ResourceModel getRsource(int position) {
        if (resourceList.size() == 0 || position < 0) {
            return null;
        }
        switch (mPlayPlan) {
            case QUEUE:
                if (position >= 0 && position < resourceList.size()) {
                    return resourceList.get(position);
                }
                // 越界时按循环取
            case CYCLE:
                return resourceList.get(position % resourceList.size());
        }
        return null;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Affects sources built by the next prepare and the checks in getRsource and seekTo.
     */
    public void setPlayPlan(PlayPlan playPlan) {
        this.mPlayPlan = playPlan;
    }

    /**
     * Stops the player and empties the list; with no player the list is kept.
     */
    public void stopPlay() {
        if (player != null) {
            player.stop();
            resourceList.clear();
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller alter what the next
     * prepare plays.
     */
    public List<ResourceModel> getResourceList() {
        return resourceList;
    }

}
