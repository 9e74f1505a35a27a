/*
 * Wraps an ExoPlayer SimpleExoPlayer as a queue player driven by a list of ResourceModel entries.
 * The queue becomes query-tagged Uris, each Uri becomes a MediaSource chosen by resource type from
 * the registered SourceModel list, and the play plan merges them into one single, concatenated or
 * looping source. The lifecycle methods onStart, onResume, onPause and onStop post tasks to a
 * main-looper handler, while onDestroy and releasePlayer tear the player down at once. Most
 * methods return early until initializePlayer has built the player. The resume window, position
 * and play-when-ready flag are kept across a release so a rebuilt player can pick up where the old
 * one stopped, and the noisy and media-button receivers are re-registered whenever playback is
 * started.
 */
package cn.gallelia.player.audio;

import cn.fendavo.player.listener.ViewFunctionInterface;
import cn.fendavo.player.listener.EventLogger;
import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.ViewLifecycleInterface;
import cn.fendavo.player.listener.PlayerViewAdvancedListener;
import cn.fendavo.player.listener.VidioViewPlayListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;
import cn.fendavo.player.listener.SecondBufferListener;
import cn.fendavo.player.util.AudioUtils;
import cn.fendavo.player.util.MediaSourceUtils;
import cn.fendavo.player.SourceModel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.fendavo.player.audio.PlayPlan;
import cn.fendavo.player.receiver.BecomingNoisyReceiver;
import cn.gallelia.player.util.PlayerMediaHelper;
import cn.gallelia.player.video.VideoView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class AudioView implements ViewLifecycleInterface, ViewFunctionInterface {
    public static final PlaybackParameters SPEED_DEFAULT = PlaybackParameters.DEFAULT;
    /**
     * Speed 0.67 with pitch 1.0 plays at about two thirds of normal speed without lowering the
     * pitch.
     */
    public static final PlaybackParameters SPEED_SLOW = new PlaybackParameters(0.67f, 1.0f);
    private static final String TAG = "AudioView2";
    /**
     * 视频资源列表
     */
    private ArrayList<ResourceModel> resourceList = new ArrayList<>();
    /**
     * Registered source models; getMediaSource(int, Uri) uses the first whose type equals the
     * resource type, so order of addSources matters and later models of the same type are never
     * reached.
     */
    private ArrayList<SourceModel> sources = new ArrayList<>();
    /**
     * 播放类型
     */
    private PlayPlan mPlayPlan = PlayPlan.QUEUE;
    /**
     * 弱引用的Context
     */
    private WeakReference<Context> mContext;
    /**
     * 资源绑定的view
     */
    private VideoView mExoPlayerView;
    /**
     * ExoPlayer2 player
     */
    private SimpleExoPlayer player;

    /**
     * Only checked for null: when set, type-2 resources are built directly as HlsMediaSource
     * instead of through MediaSourceUtils.
     */
    private HttpProxyCacheServer mHttpProxyCacheServer;
    private String mKeyScheme;
    private String mCurrentRate;
    private SecondBufferListener mSecondBufferListener;
    /**
     * Window index last reported to mSecondBufferListener; starting at C.INDEX_UNSET makes the
     * first ready window always differ from it.
     */
    private int bufferedWindow = C.INDEX_UNSET;

    /**
     * Applied as play-when-ready in initRsources and refreshed from the player on release, so a
     * rebuilt player keeps the old play or pause state.
     */
    private boolean shouldAutoPlay = true;
    /**
     * playerEventListener playStateListener
     */
    private PlayStateListener mPlayStateListener;
    private VidioViewPlayListener mVidioViewPlayListener;
    private PlayerViewAdvancedListener mPlayerViewAdvancedListener;
    private UpdatePlayTimeListener mUpdatePlayTimeListener;
    private DefaultTrackSelector trackSelector;
    private EventLogger mEventLogger;
    /**
     * With resumePosition this is the saved resume point; C.INDEX_UNSET means none, and
     * initRsources then prepares with a position reset.
     */
    private int resumeWindow;
    private long resumePosition;

    private OkHttpClient mOkHttpClient;
    /**
     * main线程的handle
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private BecomingNoisyReceiver noisyReceiver;
    /**
     * Static, so one media session is shared by every AudioView; initLineControl unregisters
     * whichever session is stored before registering its own.
     */
    public static MediaSessionCompat mediaSessionCompat;

    /**
     * 初始化播放资源
     *
     * @param context 上下文
     */
    public AudioView(Context context, OkHttpClient okHttpClient) {
        this(context, true, okHttpClient);
    }

    /**
     * 初始化播放资源
     *
     * @param context         上下文
     */
    public AudioView(Context context, boolean playerMediaPlan, OkHttpClient okHttpClient) {
        // Only a weak reference is kept; once the context is gone, initLineControl and
        // releaseLineControl return early and initializePlayer throws.
        this.mContext = new WeakReference<>(context);
        // 设置使用原生的cookie管理器，
        CookieManager cookieManager = new CookieManager();
        // Installed below as the process-wide java.net default, so this policy covers any
        // connection in the process that consults CookieHandler, not just this player.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        // Starts with no resume point, so the first prepare starts at the default position.
        clearResumePosition();
        this.mOkHttpClient=okHttpClient;
    }

    /**
     * 获取mediaSource
     * <p>
     * type 2 hls
     *
     * @return source
     */
    private MediaSource getMediaSource(int type, Uri uri) {
        for (SourceModel source : sources) {
            if (type == source.getType()) {
                if (type == 2 && mHttpProxyCacheServer != null) {
                    // This is the MediaSource representing the media to be played.
                    HlsMediaSource hlsSource = new HlsMediaSource.Factory(source.getExtras()).createMediaSource(MediaItem.fromUri(uri));
                    hlsSource.addEventListener(mainHandler, new HlsEventListener(this));
                    return hlsSource;
                } else {
                    return MediaSourceUtils.getInstance(mContext.get())
                            .buildMediaSource(uri, type, source.getOptions(), source.getExtras(), mainHandler);
                }
            }
        }
        // When no SourceModel matches the type, the factory's default source is used.
        return MediaSourceUtils.getInstance(mContext.get()).buildDefaultMediaSource(uri,type,mainHandler);
    }

    /**
     * Pairs uris[i] with resourceList.get(i) for its type, so the array must come from the current
     * queue in the same order, as getUri builds it; an array longer than the queue throws
     * IndexOutOfBoundsException.
     */
    public MediaSource initUri(Uri[] uris) {
        MediaSource[] sources = new MediaSource[uris.length];
        for (int i = 0; i < uris.length; i++) {
            sources[i] = getMediaSource(resourceList.get(i).getResourceType(), uris[i]);
        }
        return getMediaSource(sources);
    }

    /**
     * Expects initializePlayer to have run, since it uses the player without a null check.
     */
    final void initRsources() {
        Uri[] uris = getUri();
        if (uris == null || uris.length == 0) {
            return;
        }
        // A true result from maybeRequestReadExternalStoragePermission means a permission request
        // was just started, so preparing is left to a later call.
        if (mContext != null && mContext.get() != null && mContext.get() instanceof Activity && Util.maybeRequestReadExternalStoragePermission((Activity) mContext.get(), uris)) {
            return;
        }
        player.setPlayWhenReady(shouldAutoPlay);
        boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
        // Seeking before prepare and then passing resetPosition false keeps the saved point; with
        // no resume point the position resets to the first window's default.
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        player.prepare(initUri(uris), !haveResumePosition, false);
        initLineControl();
    }

    /**
     * Runs on every prepare in initRsources and every setPlayWhenReady(true); unregistering the
     * old noisy receiver first keeps repeated calls from stacking receivers.
     */
    private void initLineControl() {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        if (noisyReceiver != null) {
            AudioUtils.unRegisterNoisy(context.getApplicationContext(), noisyReceiver);
        }
        noisyReceiver = AudioUtils.registerNoisy(context.getApplicationContext(), this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AudioUtils.registerKitKatMediaButtonReceiver(context, this);
        } else {
            AudioUtils.unRegisterLiLLOPMediaButtonReceiver(mediaSessionCompat);
            mediaSessionCompat = AudioUtils.registerLiLLopMediaButtonReceiver(context, this);
        }
    }

    /**
     * 需调用setPlayWhenReady
     * <p>
     * 开始play，但不重置
     */
    @Override
    public void startPlayer() {
        if (player == null) {
            return;
        }
        Uri[] uris = getUri();
        if (mContext != null && mContext.get() != null && mContext.get() instanceof Activity && Util.maybeRequestReadExternalStoragePermission((Activity) mContext.get(), uris)) {
            return;
        }
        if (!player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
        }
        player.prepare(initUri(uris));
    }

    /**
     * 可有选择性的对player进行资源实例化,并可设置起始位置
     *
     * @param resources 资源列表
     */
    @Override
    public void startPlayer(ResourceModel... resources) {
        // Replaces the queue as onCreate does. Null entries and entries with an empty URI are
        // dropped, so later entries shift to lower indices. A null array keeps the current queue.
        onCreate(resources);
        startPlayer();
    }

    /**
     * 初始化播放器
     */
    @Override
    public void initializePlayer() {
        // Builds the player with no view attached; a view can be attached later with
        // setExoPlayerView.
        initializePlayer(null);
    }

    /**
     * Creates the player only once; later calls do nothing, including not attaching a different
     * videoView. The listeners are captured here by EventLogger, so setters called
     * afterwards do not reach it.
     */
    final void initializePlayer(VideoView videoView) {
        if (player == null) {
            if (mContext == null || mContext.get() == null) {
                throw new RuntimeException("上下文为空");
            }
            // a factory to create an AdaptiveTrackSelection
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            // Create the player
            trackSelector = new DefaultTrackSelector(mContext.get(), trackSelectionFactory);
            DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.ParametersBuilder(mContext.get()).build();
            trackSelector.setParameters(parameters);
            // Uses the static MediaSourceUtils.BANDWIDTH_METER rather than a meter built for this
            // player.
            player = new SimpleExoPlayer.Builder(mContext.get()).setTrackSelector(trackSelector)
                    .setBandwidthMeter(MediaSourceUtils.BANDWIDTH_METER).build();
            mEventLogger = new EventLogger(this, mPlayStateListener, mVidioViewPlayListener, mPlayerViewAdvancedListener, mUpdatePlayTimeListener, mainHandler);
            Log.d("audioView2", "addListener(mEventLogger)");
            player.addListener(mEventLogger);
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    // Each queue item is reported once, when it has first buffered enough to play.
                    if (state == Player.STATE_READY && mSecondBufferListener != null && player != null
                            && player.getCurrentWindowIndex() != bufferedWindow) {
                        // Stored before the callback, so a READY state raised again during the
                        // callback for the same window is not reported twice.
                        bufferedWindow = player.getCurrentWindowIndex();
                        // Mapped through getRsource, so an index past the queue wraps by modulo,
                        // and a missing resource is reported as a null uri.
                        ResourceModel resource = getRsource(bufferedWindow);
                        mSecondBufferListener.onSecondBuffer(resource == null ? null : resource.getResourceUri());
                    }
                }
            });
            // Passing true lets ExoPlayer manage audio focus for media usage, pausing or ducking
            // when another app takes focus.
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).build(), true);
            // A view is attached only when the player is first built; passing a view to a later
            // call has no effect.
            if (videoView != null) {
                this.mExoPlayerView = videoView;
                mExoPlayerView.getPlayView().setPlayer(player);
            }
        }
    }

    public VidioViewPlayListener getVidioViewPlayListener() {
        return mVidioViewPlayListener;
    }

    @Override
    public void updateResumePosition() {
        if (player == null) {
            return;
        }
        resumeWindow = player.getCurrentWindowIndex();
        // A window that cannot be seeked stores C.TIME_UNSET, which a later seekTo treats as that
        // window's default position; negative positions are clamped to 0.
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET;
    }

    /**
     * 重置开始位置
     */
    @Override
    public void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    @Override
    public void onCreate() {
        // Passes an empty, non-null array, so the queue is cleared.
        onCreate(new ResourceModel[]{});
    }

    /**
     * 初始化可选资源
     *
     * @param resources 可选资源
     */
    public void onCreate(ResourceModel... resources) {
        if (resources != null) {
            resourceList.clear();
            for (ResourceModel resource : resources) {
                if (resource == null || TextUtils.isEmpty(resource.getResourceUri())) {
                    continue;
                }
                resourceList.add(resource);
            }
        }
    }

    @Override
    public void onStart() {
        onStart(null);
    }

    public void onStart(VideoView view) {
        // Posting defers the task until the current main-thread message finishes, even when called
        // on the main thread, so it never runs inside this call.
        mainHandler.post(new StartPlayerTask(this, view));
    }

    @Override
    public void onResume() {
        onResume(null);
    }

    public void onResume(VideoView view) {
        mainHandler.post(new ResumePlayerTask(this, view));
    }

    @Override
    public void onPause() {
        // All lifecycle tasks share one handler, so they run in the order they were posted.
        mainHandler.post(new PausePlayerTask(this));
    }

    @Override
    public void onStop() {

        mainHandler.post(new StopPlayerTask(this));
    }

    @Override
    public void onDestroy() {
        // Runs first because it reads mContext, which is cleared below.
        releaseLineControl();
        if (player != null) {
            // The resume point and play state are saved before release, as in releasePlayer, but
            // stop() is not called here.
            updateResumePosition();
            shouldAutoPlay = player.getPlayWhenReady();
            player.removeListener(mEventLogger);
            player.release();
            player = null;
            if (null != mEventLogger) {
                // Removing the logger's callbacks and its audioView link stops posted updates from
                // reaching this view after release.
                mEventLogger.removeCallbacks();
                mEventLogger.audioView = null;
                mEventLogger = null;
            }
        }
        mExoPlayerView = null;
        // With the context cleared, a later initializePlayer throws, so this instance cannot build
        // a new player.
        mContext = null;
        trackSelector = null;
    }

    private void releaseLineControl() {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AudioUtils.unRegisterKitKatMediaButtonReceiver(context.getApplicationContext());
        } else {
            AudioUtils.unRegisterLiLLOPMediaButtonReceiver(mediaSessionCompat);
            mediaSessionCompat = null;
        }
        AudioUtils.unRegisterNoisy(context.getApplicationContext(), noisyReceiver);
    }

    /**
     * 暂停player
     */
    @Override
    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (player != null) {
            // The queue is cleared only while a player exists; with no player the list is left as
            // it is.
            player.stop();
            resourceList.clear();
        }
    }

    @Override
    public void releasePlayer() {
        if (player != null) {
            updateResumePosition();
            shouldAutoPlay = player.getPlayWhenReady();
            player.removeListener(mEventLogger);
            // An exception from stop() is printed and ignored so release still runs.
            try {
                player.stop();
            }catch (Exception e){
                e.printStackTrace();
            }
            player.release();
            player = null;
            if (null != mEventLogger) {
                mEventLogger.removeCallbacks();
                mEventLogger.audioView = null;
                mEventLogger = null;
            }
        }
    }

    @Override
    public void replay() {
        // Goes through seekTo, so under the QUEUE plan the restart is skipped when the current
        // window is not below the queue size, and playback is set to resume.
        if (player != null)
            seekTo(player.getCurrentWindowIndex(), 0);
    }

    /**
     * 跳转到指定位置
     *
     * @param index 当前索引
     */
    @Override
    public void seekTo(int index, long time) {
        if (player == null) {
            return;
        }
        Log.d(AudioView.class.getSimpleName(), "跳转到指定位置：" + index + "       resourceList.size(): " + resourceList.size() + "time:" + time);
        if (mPlayPlan == PlayPlan.QUEUE) {
            if (index < resourceList.size()) {
                player.seekTo(index, time);
                player.setPlayWhenReady(true);
            }
        } else {
            player.seekTo(index, time);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Changes only play-when-ready; unlike setPlayWhenReady it neither registers line controls nor
     * stores the flag when there is no player.
     */
    public void togglePlayState(boolean playWhenReady) {
        if (player == null) {
            return;
        }
        if (playWhenReady != player.getPlayWhenReady()) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player == null) {
            // the player is made by the posted start/resume tasks, which prepare it with this
            shouldAutoPlay = playWhenReady;
            return;
        }
        if (playWhenReady) {
            // Each resume re-registers the noisy and media-button receivers.
            initLineControl();
        }
        if (playWhenReady != player.getPlayWhenReady()) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * 返回当前音频
     *
     * @return 音频或快或慢的。参数值与原始值的比例
     */
    @Nullable
    public PlaybackParameters getPlaybackParameters() {
        if (player != null) {
            return player.getPlaybackParameters();
        }
        return null;
    }

    /**
     * 改变音频播放的快慢，值默认为{@link #SPEED_DEFAULT}
     * 慢放时请使用{@link #SPEED_SLOW}
     *
     * @param speed 参数值与原始值的比例
     */
    public void setSpeed(@NonNull PlaybackParameters speed) {
        if (player != null) {
            player.setPlaybackParameters(speed);
        }
    }

    /**
     * player是否playing
     *
     * @return true playing
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.getPlayWhenReady();
    }

    /**
     * 下一个
     *
     * @return false 无下一个
     */
    @Override
    public boolean next() {
        if (player == null) {
            return false;
        }
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty()) {
            return false;
        }
        int index = player.getCurrentWindowIndex();
        if (index < timeline.getWindowCount() - 1) {
            player.seekTo(index + 1, C.TIME_UNSET);
            return true;
        }
        return false;
    }

    /**
     * 前一个
     *
     * @return false 已到第一个
     */
    @Override
    public boolean previous() {
        if (player == null) {
            return false;
        }
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty()) {
            return false;
        }
        int index = player.getCurrentWindowIndex();
        if (index > 0) {
            player.seekTo(index - 1, C.TIME_UNSET);
            return true;
        }
        return false;
    }

    /**
     * Does nothing before the player exists, and listeners added here are not carried over to a
     * player rebuilt after a release.
     */
    public void addPlayerEventListener(@NonNull Player.EventListener listener) {
        if (player != null) {
            player.addListener(listener);
        }
    }

    public void removePlayerEventListener(@NonNull Player.EventListener listener) {
        if (player != null) {
            player.removeListener(listener);
        }
    }

    /**
     * 添加资源
     *
     * @param resources 可选资源
     */
    public void addResource(ResourceModel... resources) {
        for (ResourceModel res : resources) {
            if (res == null || TextUtils.isEmpty(res.getResourceUri())) {
                continue;
            }
            resourceList.add(res);
        }
    }

    @Override
    public void addSources(SourceModel source) {
        sources.add(source);
    }

    /**
     * 获取资源
     *
     * @param index 当前索引
     * @return Sources
     */
    public ResourceModel getRsource(int index) {
        if (resourceList.size() == 0 || index < 0) {
            return null;
        }
        switch (mPlayPlan) {
            case CYCLE:
                return resourceList.get(index % resourceList.size());
            case QUEUE:
                if (index < resourceList.size()) {
                    return resourceList.get(index);
                }
                return resourceList.get(index % resourceList.size());
        }
        return null;
    }

    /**
     * 获取资源列表
     *
     * @return List<Sources>
     */
    public List<ResourceModel> getResourceList() {
        return resourceList;
    }

    /**
     * 返回总时间
     *
     * @return res time
     */
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0l;
    }

    public long getContentPosition(){
        if (player == null) {
            // Uses -1 as its no-player value, unlike getDuration's 0 and getPlayerTime's
            // C.TIME_UNSET.
            return -1;
        }
        return player.getContentPosition();
    }

    /**
     * 获取资源总时间
     *
     * @return resourcetime
     */
    @Override
    public long getResourcesTime() {
        if (player == null) {
            return 0l;
        }
        return player.getDuration();
    }

    /**
     * 清除资源
     */
    @Override
    public void clearRsources() {

    }

    /**
     * 获取资源Uri列表
     *
     * @return Uri[]
     */
    public Uri[] getUri() {
        Uri[] uris = new Uri[resourceList.size()];
        for (int i = 0; i < resourceList.size(); i++) {
            // Tagged with the resource's course, lesson and key version: the decrypting data source
            // asks for a sealed media's key with them.
            ResourceModel resource = resourceList.get(i);
            uris[i] = PlayerMediaHelper.appendQueryParams(Uri.parse(resource.getResourceUri()), resource.getCourseId(),
                    resource.getLessonId(), resource.getEncryptVersion());
        }
        return uris;
    }

    // MediaSource

    /**
     * Returns a LoopingMediaSource, a ConcatenatingMediaSource or the single source, depending on the play plan.
     *
     * @param mediaSources sources to combine.
     * @return The combined MediaSource.
     */
    private MediaSource getMediaSource(MediaSource... mediaSources) {
        if (mediaSources == null || mediaSources.length == 0) {
            // No sources yields an empty concatenation, so the player is prepared with an empty
            // timeline.
            return new ConcatenatingMediaSource(mediaSources);
        }
        switch (mPlayPlan) {
            case CYCLE:
                // LoopingMediaSource without a loop count repeats without end; several sources are
                // concatenated first so the whole queue repeats.
                return mediaSources.length == 1 ? new LoopingMediaSource(mediaSources[0]) : new LoopingMediaSource(new ConcatenatingMediaSource(mediaSources));
            default:
                // isAtomic false keeps each source as its own window so seekTo, next and previous
                // address items, and lazy preparation prepares each child only when it is needed.
                return mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(false, true, new ShuffleOrder.DefaultShuffleOrder(0), mediaSources);
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * 获取当前播放索引
     *
     * @return -1 player为空
     */
    public int getPlayerPosition() {
        if (player == null) {
            return -1;
        }
        return player.getCurrentWindowIndex();
    }

    /**
     * 获取当前播放时间
     */
    public long getPlayerTime() {
        if (player == null) {
            return C.TIME_UNSET;
        }
        // Computed like the saved resume position: clamped to 0, or C.TIME_UNSET for a window that
        // cannot be seeked.
        return player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET;
    }

    public VideoView getExoPlayerView() {
        return mExoPlayerView;
    }

    /**
     * Null detaches the current view; the same view is a no-op; otherwise the old view is detached
     * before the new one gets the player, which is null if none exists yet.
     */
    public void setExoPlayerView(VideoView exoPlayerView) {
        if (exoPlayerView == null) {
            if (mExoPlayerView != null) {
                mExoPlayerView.getPlayView().setPlayer(null);
                mExoPlayerView = null;
            }
            return;
        }
        if (exoPlayerView == mExoPlayerView) {
            return;
        }
        if (mExoPlayerView != null) {
            mExoPlayerView.getPlayView().setPlayer(null);
        }
        mExoPlayerView = exoPlayerView;
        mExoPlayerView.getPlayView().setPlayer(player);
    }

    /**
     * 获取播放视图状态
     */
    @Override
    public int getPlayerViewState() {
        return 0;
    }

    /**
     * 设置播放模式
     */
    public void setPlayPlan(PlayPlan mPlayPlan) {
        this.mPlayPlan = mPlayPlan;
    }

    /**
     * 设置播放状态的监听事件
     */
    public void setPlayStateListener(PlayStateListener mPlayStateListener) {
        this.mPlayStateListener = mPlayStateListener;
    }

    /**
     * 设置播放词的监听事件
     */
    public void setVideoViewPlayListener(VidioViewPlayListener mVidioViewPlayListener) {
        this.mVidioViewPlayListener = mVidioViewPlayListener;
    }

    /**
     * 设置暂停和开始高级事件的监听事件
     */
    public void setPlayerViewAdvancedListener(PlayerViewAdvancedListener mPlayerViewAdvancedListener) {
        this.mPlayerViewAdvancedListener = mPlayerViewAdvancedListener;
    }

    /**
     * 设置更新播放时间的监听事件
     */
    public void setUpdatePlayTimeListener(UpdatePlayTimeListener mUpdatePlayTimeListener) {
        this.mUpdatePlayTimeListener = mUpdatePlayTimeListener;
    }

    public void setShouldAutoPlay(boolean shouldAutoPlay) {
        this.shouldAutoPlay = shouldAutoPlay;
    }

    public void setResourceList(ResourceModel... resources) {
        // Unlike onCreate, this needs an existing player and leaves the queue unchanged without
        // one. It prepares right away with a reset to the first item, and an empty array clears
        // the queue and prepares an empty source.
        if (resources == null || player == null) {
            return;
        }
        resourceList.clear();
        for (ResourceModel resource : resources) {
            if (resource == null || TextUtils.isEmpty(resource.getResourceUri())) {
                continue;
            }
            resourceList.add(resource);
        }
        Uri[] uris = getUri();
        if (mContext != null && mContext.get() != null && mContext.get() instanceof Activity && Util.maybeRequestReadExternalStoragePermission((Activity) mContext.get(), uris)) {
            return;
        }
        player.prepare(initUri(uris));
    }

    public ArrayList<SourceModel> getSources() {
        return sources;
    }

    public void setHttpProxyCacheServer(HttpProxyCacheServer proxyCacheServer) {
        mHttpProxyCacheServer = proxyCacheServer;
    }

    /**
     * Records the code rate the data source resolved the current media with.
     */
    public void setCurrentRate(String currentRate) {
        mCurrentRate = currentRate;
    }

    public String getCurrentRate() {
        return mCurrentRate;
    }

    /**
     * Prepares the current item again from where it is, so its url is resolved at the newly chosen
     * code rate.
     */
    public void switchCodeRate() {
        if (player == null) {
            return;
        }
        // Captures the current window and position before the sources are rebuilt; if the queue is
        // empty it returns here with only the resume point updated.
        updateResumePosition();
        Uri[] uris = getUri();
        if (uris == null || uris.length == 0) {
            return;
        }
        // Example: window 1 at 30000 ms seeks to (1, 30000), and prepare with resetPosition false
        // keeps that point while the rebuilt sources resolve their urls again.
        player.seekTo(resumeWindow, resumePosition);
        player.prepare(initUri(uris), false, false);
    }

    public void setSecondBufferListener(SecondBufferListener secondBufferListener) {
        mSecondBufferListener = secondBufferListener;
    }

    /**
     * Same index mapping as getRsource, including modulo wrapping and null for negative indices.
     */
    public ResourceModel getResource(int index) {
        return getRsource(index);
    }

    public void setKeyScheme(String keyScheme) {
        mKeyScheme = keyScheme;
    }
}
