/*
 * Plays a list of audio resources in the background through an AudioView wrapper around ExoPlayer,
 * and passes the player's callbacks on to listeners that clients register under string keys. Start
 * intents supply the list either as request parameters, which a repository Observable loads, or as
 * a serialized list; applyResources then creates the player on first use or starts the new first
 * item. The resource list is read through three index lists: queue order, shuffle order and the
 * active playOrder, which a play mode (1, 2 or 3) saved in SharedPreferences selects. currentIndex
 * is a position in playOrder, and getQueueIndex turns it into a resource index. Track ends advance
 * through playNext, screen-off broadcasts and notification action intents go through
 * handleBroadcast, and bound clients call the public methods through ServiceBinder.
 */
package cn.gallelia.framework.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.framework.utils.AudioServiceDataRepoHelper;
import cn.gallelia.framework.utils.audio.AudioCache;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.gallelia.framework.utils.audio.vip.AudioPermissionChecker;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.player.audio.AudioView;
import cn.fendavo.player.audio.PlayPlan;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import cn.dortatro.utils.log.Logger;
import cn.fendavo.player.SourceModel;
import cn.fendavo.player.listener.UpdatePlayTimeListener;
import cn.fendavo.player.listener.PlayStateListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 音频播放
 */
public class AudioService extends Service implements UpdatePlayTimeListener, PlayStateListener {

    /**
     * Holds the service through a WeakReference, so a client that keeps the binder does not keep
     * the service object reachable; getService returns null once it has been collected.
     */
    public static final class ServiceBinder extends Binder {
        private final WeakReference<AudioService> serviceRef;

        private ServiceBinder(AudioService service) {
            serviceRef = new WeakReference<>(service);
        }

        public AudioService getService() {
            return serviceRef != null ? serviceRef.get() : null;
        }
    }

    /**
     * Position inside playOrder, not an index into resources; getQueueIndex(currentIndex) gives
     * the resource index. Under PlayPlan.QUEUE it can grow past playOrder's size, since wrapIndex
     * only wraps under CYCLE, and getQueueIndex then reduces it modulo that size.
     */
    private int currentIndex = 0;
    //播放计划 列表循环 单曲循环
    private PlayPlan playPlan = PlayPlan.QUEUE;
    //展示的是所有的音频
    private List<ResourceModel> resources = new ArrayList<>();
    //队列播放音频列表索引
    private List<Integer> queueIndices = new ArrayList<>();
    //随机播放音频列表索引
    private List<Integer> shuffleIndices = new ArrayList<>();
    //当前播放顺序音频列表索引
    private List<Integer> playOrder = new ArrayList<>();
    //播放进度监听
    private HashMap<String, UpdatePlayTimeListener> progressListeners = new HashMap<>();
    //播放状态监听
    private HashMap<String, PlayStateListener> playbackListeners = new HashMap<>();

    //播放器
    private AudioView audioView;

    //顶部音乐通知栏
    private AudioNotificationBuilder notifier;

    /**
     * Created only in setupPlayer, when the player exists on Lollipop or higher; activated in
     * startPlaying and released in onDestroy. It stays null otherwise, and every use checks for
     * that.
     */
    private MediaSessionCompat mediaSession;

    /**
     * Replaced on each loadResourcesFromParams call after the previous one is disposed, so only
     * the newest repository load can reach applyResources; disposed again in onDestroy.
     */
    @Nullable
    private CompositeDisposable subscriptions;

    /**
     * Builds the player once, with resourceModel as its initial items (none when called without
     * varargs). It wires the network stack and registers this service as both progress and state
     * listener, so every callback passes through here before reaching the keyed listeners.
     * AudioCache must already be initialized, which onCreate does.
     */
    private void setupPlayer(boolean shouldPlay, ResourceModel... resourceModel) {
        //初始化okhttp
        OkHttpClient okHttpClient = HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns());
        audioView = new AudioView(this, okHttpClient);
        // Auto-play is switched off before onCreate receives the initial items, for start intents
        // whose auto_play extra is false.
        if (!shouldPlay) {
            audioView.setShouldAutoPlay(false);
        }
        audioView.onCreate(resourceModel);
        //设置播放计划
        audioView.setPlayPlan(PlayPlan.QUEUE);
        // Request chain from the inside out: OkHttp requests, wrapped by AudioDataSourceFactory
        // together with the view, then by DefaultDataSourceFactory with the shared transfer
        // listener, and finally by a CacheDataSourceFactory over AudioCache's cache.
        // FLAG_IGNORE_CACHE_ON_ERROR makes later reads bypass the cache after a cache error.
        OkHttpDataSourceFactory httpDataSourceFactory = new OkHttpDataSourceFactory(okHttpClient, PlayerUtils.getUserAgent(this));
        AudioDataSourceFactory downloadDataSourceFactory = new AudioDataSourceFactory(httpDataSourceFactory, audioView);
        DefaultDataSourceFactory downloadDataSourceFactory2 = new DefaultDataSourceFactory(getApplicationContext(), PlayerUtils.TRANSFER_LISTENER, downloadDataSourceFactory);
        //将okhttp的请求放到 CacheDataSourceFactory工厂中
        CacheDataSourceFactory upStreamFactory = new CacheDataSourceFactory(AudioCache.getInstance().getCache(), downloadDataSourceFactory2, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        //创建音频请求源
        SourceModel source = new SourceModel(2, null, upStreamFactory);
        audioView.addSources(source);
        audioView.setUpdatePlayTimeListener(this);
        audioView.setPlayStateListener(this);
        // No Activity drives this view, so its lifecycle is advanced by hand here; onDestroy
        // undoes it with onPause, onStop and onDestroy in reverse order.
        audioView.onStart();
        audioView.onResume();
        SimpleExoPlayer player = audioView.getPlayer();
        if (player != null && PhoneUtils.isHigherLollipop()) {
            // WAKE_MODE_NETWORK keeps the CPU and Wi-Fi awake while playing, so streaming goes on
            // with the screen off.
            player.setWakeMode(C.WAKE_MODE_NETWORK);
            mediaSession = new MediaSessionCompat(this, "AudioService");
            MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSession);
            mediaSessionConnector.setPlayer(audioView.getPlayer());
            // The media session exposes only the stop and play actions.
            mediaSessionConnector.setEnabledPlaybackActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PLAY);
        }
    }

    /**
     * Registered for screen-off in onCreate and unregistered in onDestroy; it hands the intent to
     * the same handleBroadcast that onStartCommand uses.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(intent);
        }
    };

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    /**
     * Stored in application-level SharedPreferences and read back by getPlayMode on each
     * mode-dependent call, so setPlayMode must read the old mode and convert currentIndex before
     * calling this.
     */
    public static void savePlayMode(int mode) {
        SPUtils.putInt(FrameworkApplication.Companion.getAppContext(), "sp_song_play_model", mode);
    }

    /**
     * A non-empty list replaces resources and rewinds to position 0; the first item is
     * resources[playOrder[0]], or resources[0] when playOrder is empty. With an existing player
     * and shouldPlay false, the list changes but nothing starts. A null or empty list keeps the
     * old resources and only creates an empty player if none exists yet.
     */
    private void applyResources(List<ResourceModel> list, boolean shouldPlay) {
        if (!CollectionUtil.collectionIsEmpty(list)) {
            resources.clear();
            resources.addAll(list);
            currentIndex = 0;
            if (audioView == null) {
                setupPlayer(shouldPlay, resources.get(getQueueIndex(0)));
            } else {
                if (shouldPlay) {
                    audioView.startPlayer(resources.get(getQueueIndex(0)));
                }
            }
        } else if (audioView == null) {
            setupPlayer(shouldPlay);
        }
    }

    /**
     * Defaults to true both for a null intent and for an intent without the auto_play extra.
     */
    private boolean shouldAutoPlay(@Nullable Intent intent) {
        return intent == null || intent.getBooleanExtra("auto_play", true);
    }

    /**
     * Returns -1 when nothing was saved; that value falls into the default branches of playAt and
     * setPlayQueue, which handle it like mode 2.
     */
    public static int getPlayMode() {
        return SPUtils.getInt(FrameworkApplication.Companion.getAppContext(), "sp_song_play_model", -1);
    }

    /**
     * The repository emits a pair: the shuffle order first, the resources second. The shuffle
     * order becomes both playOrder and a copy in shuffleIndices, whatever the saved mode, and
     * queueIndices becomes 0..n-1 for n resources. A null first element leaves both order lists
     * empty. A null second element keeps the old queueIndices and makes applyResources only ensure
     * a player exists. A null Observable loads nothing.
     */
    @SuppressLint("CheckResult")
    private void loadResourcesFromParams(@Nullable Map<String, String> params, boolean shouldPlay) {
        if (subscriptions != null) {
            subscriptions.dispose();
        }
        subscriptions = new CompositeDisposable();
        Observable<Pair<List<Integer>, List<ResourceModel>>> data = AudioServiceDataRepoHelper.getInstance().getRepository().getData(params);
        if (data != null) {
            // No scheduler is applied here, so the consumer runs on whichever thread the
            // repository's Observable emits on.
            subscriptions.add(data.subscribe(new Consumer<Pair<List<Integer>, List<ResourceModel>>>() {

                @Override
                public void accept(Pair<List<Integer>, List<ResourceModel>> listListPair) {
                    List<Integer> shuffIndex = listListPair.first;
                    List<ResourceModel> ressList = listListPair.second;
                    playOrder.clear();
                    if (shuffIndex != null) {
                        playOrder.addAll(shuffIndex);
                    }
                    shuffleIndices = new ArrayList<>(playOrder);
                    if (ressList != null) {
                        List<Integer> queue = new ArrayList<>();
                        for (int i = 0; i < ressList.size(); i++) {
                            queue.add(i);
                        }
                        queueIndices = new ArrayList<>(queue);
                    }
                    applyResources(listListPair.second, shouldPlay);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A failed load only logs and shows a toast; lists and player stay as they
                    // were.
                    Logger.d("AudioService", "歌曲获取失败", throwable);
                    ToastUtil.showShortToast(AudioService.this, "歌曲获取失败");
                }
            }));
        }
    }

    /**
     * A negative input yields 0, so stepping back from position 0 stays on the first entry instead
     * of wrapping to the last. Under CYCLE the index wraps modulo playOrder's size: with 4
     * entries, 5 becomes 1. Under other plans it is returned unchanged.
     */
    private int wrapIndex(int index) {
        if (index < 0) {
            return 0;
        }
        if (playPlan == PlayPlan.CYCLE) {
            if (playOrder.isEmpty()) {
                return 0;
            }
            index = index % playOrder.size();
        }

        return index;
    }


    /**
     * Only entries whose key and value are both Strings are copied; others are dropped. A map with
     * no such entries still yields an empty, non-null map, which sends onStartCommand down the
     * repository path.
     */
    @Nullable
    private Map<String, String> getResourceParams(@Nullable Intent intent) {
        if (intent == null) {
            return null;
        }
        Serializable object = intent.getSerializableExtra("resource_params");
        if (!(object instanceof Map)) {
            return null;
        }
        Map<?, ?> unsafeMap = (Map<?, ?>) object;
        Map<String, String> safeMap = new HashMap<>();
        for (Map.Entry<?, ?> entry : unsafeMap.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (key instanceof String && value instanceof String) {
                safeMap.put(String.class.cast(key), String.class.cast(value));
            }
        }
        return safeMap;
    }

    /**
     * Maps a playOrder position to a resource index, wrapping modulo the order's size; an empty
     * order or a negative position gives 0. Example: playOrder [2, 0, 1] and position 4 give 4 % 3
     * = 1, so resource 0.
     */
    private int getQueueIndex(int index) {
        if (playOrder.isEmpty()) {
            return 0;
        }
        if (index < 0) {
            return 0;
        }
        index = index % playOrder.size();
        return playOrder.get(index);
    }

    /**
     * Keeps only the ResourceModel elements of the resources extra. The result may be empty but is
     * non-null whenever the extra is a List, and onStartCommand then still rebuilds playOrder from
     * it.
     */
    @Nullable
    private List<ResourceModel> getResourcesFromIntent(@Nullable Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        Serializable object = intent.getSerializableExtra("resources");
        if (!(object instanceof List)) {
            return null;
        }
        List<ResourceModel> objectList = new ArrayList<>();
        List unsafeList = (List) object;
        for (Object unsafeObject : unsafeList) {
            if (unsafeObject instanceof ResourceModel) {
                objectList.add(ResourceModel.class.cast(unsafeObject));
            }
        }
        return objectList;
    }

    /**
     * ACTION_SCREEN_OFF comes from screenOffReceiver, while the notify action arrives as a start
     * intent through onStartCommand. Other actions are ignored.
     */
    private void handleBroadcast(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_OFF:
                Logger.e(AudioService.class.getSimpleName(), "监听到锁屏广播");
                if (isAudioPlaying()) {
                    // Opens the lock-screen activity by implicit action, and only while audio
                    // plays. FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                    // service context, and a failed start, such as no matching activity, is only
                    // printed.
                    Intent alarmIntent = new Intent();
                    alarmIntent.setAction("opPage.view.LockActivity");
                    alarmIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(alarmIntent);
                        Logger.e(getClass().getSimpleName(), "开启自定义锁屏");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "cn.gallelia.android.audio.notify":
                // The URI fragment carries a PlaybackStateCompat action as a decimal number; a
                // missing data URI or an empty fragment ends handling.
                if (intent.getData() == null || TextUtils.isEmpty(intent.getData().getFragment())) {
                    return;
                }
                long action = Long.parseLong(intent.getData().getFragment());
                if (action == PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) {
                    playPrevious();
                } else if (action == PlaybackStateCompat.ACTION_SKIP_TO_NEXT) {
                    playNext();
                } else if (action == PlaybackStateCompat.ACTION_PLAY_PAUSE) {
                    setPlaying(!isAudioPlaying());
                } else if (action == PlaybackStateCompat.ACTION_STOP) {
                    // Stop pauses, ends the service, removes the foreground notification and drops
                    // notifier, so the next startPlaying builds a new foreground notification
                    // instead of updating the old one.
                    setPlaying(false);
                    stopSelf();
                    stopForeground(true);
                    notifier = null;
                }
                break;
        }
    }

    /**
     * Walks the cause chain recursively until it finds an HTTP response-code exception with code
     * 403, then pauses and clears the audio cache in the background. Other codes and exception
     * types continue with the cause, and the walk ends at a null cause. Example: an
     * ExoPlaybackException whose cause is a 403 InvalidResponseCodeException matches on the second
     * call.
     */
    private void handlePlaybackError(@Nullable Throwable error) {
        if (error == null) {
            return;
        }
        if (error instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException codeException = (HttpDataSource.InvalidResponseCodeException) error;
            if (codeException.responseCode == 403) {
                setPlaying(false);
                //清除缓存
                AudioCache.getInstance().clearCacheAsync(getBaseContext());
            } else {
                handlePlaybackError(error.getCause());
            }
        } else {
            handlePlaybackError(error.getCause());
        }
    }

    public boolean isAudioPlaying() {
        return audioView != null && audioView.isPlaying();
    }

    /**
     * Moves one position forward in playOrder. currentIndex and the listeners change only when
     * both a player and a resource exist, while the return value reports only whether a resource
     * was found. Example: playOrder [2, 0, 1], currentIndex 2, CYCLE: wrapIndex(3) is 0, so
     * resource 2 starts and listeners receive 2.
     */
    public boolean playNext() {
        Logger.e("AudioService", "next");
        int nextIndex = wrapIndex(currentIndex + 1);
        ResourceModel resource = getResourceAt(getQueueIndex(nextIndex));
        if (audioView != null && resource != null) {
            audioView.startPlayer(resource);
            currentIndex = nextIndex;
            for (PlayStateListener listener : playbackListeners.values()) {
                listener.skippingToQueueItem(getQueueIndex(nextIndex));
            }
        }
        return resource != null;
    }

    /**
     * Moves one position back. At position 0, wrapIndex(-1) returns 0, so the first entry in the
     * order is started again.
     */
    public boolean playPrevious() {
        Logger.e("AudioService", "previous");
        int prevIndex = wrapIndex(currentIndex - 1);
        ResourceModel resource = getResourceAt(getQueueIndex(prevIndex));
        if (audioView != null && resource != null) {
            audioView.startPlayer(resource);
            currentIndex = prevIndex;
            for (PlayStateListener listener : playbackListeners.values()) {
                listener.skippingToQueueItem(getQueueIndex(prevIndex));
            }
        }
        return resource != null;
    }


    /**
     * Drops all progress and state listeners at once; the player keeps reporting to this service.
     */
    public void clearListeners() {
        progressListeners.clear();
        playbackListeners.clear();
    }

    /**
     * The break right after removal is needed, because continuing to iterate the HashMap after
     * changing it would throw ConcurrentModificationException. An empty tag is ignored.
     */
    public void removePlaybackListener(String tag) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        for (Map.Entry<String, PlayStateListener> entry : playbackListeners.entrySet()) {
            String key = entry.getKey();
            if (key.equals(tag)) {
                playbackListeners.remove(entry.getKey());
                break;
            }
        }
    }

    /**
     * Same rules as removePlaybackListener, for progress listeners.
     */
    public void removeProgressListener(String tag) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        for (Map.Entry<String, UpdatePlayTimeListener> entry : progressListeners.entrySet()) {
            String key = entry.getKey();
            if (key.equals(tag)) {
                progressListeners.remove(entry.getKey());
                break;
            }
        }
    }

    /**
     * index is a resource index, reduced modulo the size of resources, so resources must not be
     * empty here or the modulo throws ArithmeticException. In modes 3 and 1, currentIndex becomes
     * that resource's position in shuffleIndices or queueIndices, or 0 if absent, and playOrder is
     * assumed to already hold that order. Otherwise playOrder is replaced by just this resource. A
     * position above 0 seeks in window 0 after starting. Returns false without a player or
     * resource.
     */
    public boolean playAt(int index, long position) {
        if (audioView == null) {
            return false;
        }
        index = index % resources.size();
        ResourceModel resource = getResourceAt(index);
        if (resource == null) {
            return false;
        }
        int playMode = getPlayMode();
        switch (playMode) {
            case 3:
                currentIndex = Math.max(0, shuffleIndices.indexOf(index));
                break;
            case 1:
                currentIndex = Math.max(0, queueIndices.indexOf(index));
                break;
            case 2:
            default:
                playOrder.clear();
                playOrder.add(index);
                currentIndex = 0;
                break;
        }
        audioView.startPlayer(resource);
        if (position > 0) {
            audioView.seekTo(0, position);
        }
        for (PlayStateListener listener : playbackListeners.values()) {
            listener.skippingToQueueItem(index);
        }
        return true;
    }

    /**
     * Only wrapIndex and getResourceAt read this plan; the player itself keeps the QUEUE plan set
     * in setupPlayer.
     */
    public void setPlayPlan(PlayPlan playPlan) {
        this.playPlan = playPlan;
    }

    /**
     * Listeners get startPlaying only on a change from paused to playing with a valid current
     * resource. Pausing, or requesting the state already in effect, only updates playWhenReady.
     */
    public void setPlaying(boolean playing) {
        if (audioView != null) {
            int index = getQueueIndex(currentIndex);
            if (playing != audioView.isPlaying() && playing && index < resources.size()) {
                for (PlayStateListener listener : playbackListeners.values()) {
                    listener.startPlaying(index, resources.get(index));
                }
            }
            audioView.setPlayWhenReady(playing);
        }
    }

    /**
     * Replaces the list and rebuilds queueIndices as 0..n-1; a null shuffle list keeps the
     * previous shuffle order. playOrder is rebuilt from the saved mode: the queue for mode 1, the
     * shuffle order for mode 3, and only resource 0 for any other value. The position resets to 0
     * and nothing is played.
     */
    public void setPlayQueue(List<? extends ResourceModel> models, @Nullable List<Integer> shuffleIndices) {
        resources.clear();
        resources.addAll(models);
        if (shuffleIndices != null) {
            this.shuffleIndices.clear();
            this.shuffleIndices.addAll(shuffleIndices);
        }
        queueIndices.clear();
        for (int i = 0; i < resources.size(); i++) {
            queueIndices.add(i);
        }
        playOrder.clear();
        int playMode = getPlayMode();
        switch (playMode) {
            case 1:
                playOrder.addAll(queueIndices);
                break;
            case 3:
                playOrder.addAll(this.shuffleIndices);
                break;
            case 2:
            default:
                playOrder.add(0);
                break;
        }
        currentIndex = 0;
    }

    /**
     * Listeners hear about the end before the service advances to the next entry.
     */
    @Override
    public void endPlayer() {
        Logger.e("AudioService", "endPlayer");
        for (PlayStateListener listener : playbackListeners.values()) {
            listener.endPlayer();
        }
        playNext();
    }

    /**
     * Listeners are told first, then the error is searched for an HTTP 403.
     */
    @Override
    public void errorPlayer(ExoPlaybackException error) {
        Logger.logException("AudioService", "", error);
        for (PlayStateListener listener : playbackListeners.values()) {
            listener.errorPlayer(error);
        }
        handlePlaybackError(error);
    }

    /**
     * Listeners learn of skips from playNext, playPrevious and playAt rather than through this
     * callback.
     */
    @Override
    public void skippingToQueueItem(int index) {
        // Do nothing here.
    }

    /**
     * Listeners are keyed by string: a second listener under the same key replaces the first. An
     * empty key or a null listener is ignored.
     */
    public void addPlaybackListener(String key, PlayStateListener listener) {
        if (StringUtils.isEmpty(key) || listener == null) {
            return;
        }
        playbackListeners.put(key, listener);
    }

    /**
     * Same rules as addPlaybackListener, for progress listeners.
     */
    public void addProgressListener(String key, UpdatePlayTimeListener listener) {
        if (StringUtils.isEmpty(key) || listener == null) {
            return;
        }
        progressListeners.put(key, listener);
    }

    /**
     * 设置播放模式
     */
    public void setPlayMode(int playMode) {
        // Converts currentIndex from a position in the old order to one usable in the new order,
        // before the new mode is saved and playOrder rebuilt. The 3→2, 1→2 and 2→1 changes turn
        // the current position into its resource index, which in queue order equals its position.
        // The 1→3 change looks that resource up in shuffleIndices, giving -1 if absent. Other
        // changes keep the raw position. Example: shuffle [2, 0, 1] at position 0, switching 3 to
        // 2, gives currentIndex 2, then playOrder [2] at position 0.
        int perviousMode = getPlayMode();
        if (playOrder.size() > 0) {
            if (perviousMode == 3 && playMode == 2) {
                currentIndex = playOrder.get(currentIndex % playOrder.size());
            } else if (perviousMode == 2 && playMode == 1) {
                currentIndex = playOrder.get(currentIndex % playOrder.size());
            } else if (perviousMode == 1 && playMode == 3) {
                currentIndex = shuffleIndices.indexOf(currentIndex);
            } else if (perviousMode == 1 && playMode == 2) {
                currentIndex = playOrder.get(currentIndex % playOrder.size());
            }
        }
        savePlayMode(playMode);
        playOrder.clear();
        if (playMode == 3) {
            playOrder.addAll(shuffleIndices);
        } else if (playMode == 2) {
            // Mode 2 keeps a one-entry order holding the current resource index, so the position
            // always becomes 0.
            playOrder.add(currentIndex);
            currentIndex = 0;
        } else {
            playOrder.addAll(queueIndices);
        }
    }

    /**
     * Removes every occurrence and moves each later index down one, through the iterator so the
     * list is not changed during a for-each loop.
     */
    private void removeIndex(List<Integer> list, int index) {
        // Example: list [3, 1, 2] with index 1 becomes [2, 1]: 3 is lowered to 2, 1 is removed and
        // 2 is lowered to 1. A null list or a negative index leaves everything unchanged.
        if (list != null && index >= 0) {
            for (ListIterator<Integer> i = list.listIterator(); i.hasNext(); ) {
                int key = i.next();
                if (key == index) {
                    i.remove();
                } else if (key > index) {
                    i.set(key - 1);
                }
            }
        }
    }

    /**
     * Removes the first equal entry and keeps the index lists consistent with the shorter list.
     * Returns false for null, for an absent resource, and when the resource's list index equals
     * currentIndex.
     */
    public boolean removeResource(ResourceModel resourceModel) {
        if (resourceModel == null) {
            return false;
        }
        int oldIndex = resources.indexOf(resourceModel);
        if (resources.contains(resourceModel) && oldIndex != currentIndex) {
            resources.remove(resourceModel);
            // If the removed resource sat earlier in playOrder than the current position, the
            // position moves down one so the same entry stays current. An entry missing from
            // playOrder gives -1, which also counts as earlier, and the result never goes below 0.
            int aliasIndex = playOrder.indexOf(oldIndex);
            if (aliasIndex < currentIndex) {
                currentIndex = Math.max(0, currentIndex - 1);
            }
            // The shuffle order is renumbered in place and the queue order rebuilt as 0..n-1.
            // playOrder is then copied from the queue in mode 1, or renumbered like the shuffle
            // order in any other mode.
            removeIndex(shuffleIndices, oldIndex);
            queueIndices.clear();
            for (int i = 0; i < resources.size(); i++) {
                queueIndices.add(i);
            }
            if (getPlayMode() == 1) {
                playOrder.clear();
                playOrder.addAll(queueIndices);
            } else {
                removeIndex(playOrder, oldIndex);
            }
            return true;
        }
        return false;
    }

    /**
     * C.POSITION_UNSET signals that no player exists yet.
     */
    public long getPosition() {
        if (audioView != null) {
            return audioView.getContentPosition();
        }
        return C.POSITION_UNSET;
    }

    /**
     * Each bind gets a new binder that refers to this same service.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.e("AudioService", "AudioService:onBind");
        return new ServiceBinder(this);
    }

    /**
     * The cache is initialized here, before any start command can reach setupPlayer, which reads
     * it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AudioCache.getInstance().init(getApplicationContext());
        registerScreenReceiver();
        Logger.e("AudioService", "创建服务onCreate");
    }

    /**
     * Tears down the notification, the receiver, the player lifecycle and the media session, then
     * disposes the pending repository load so it cannot apply resources after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        notifier = null;
        stopForeground(true);
        unregisterReceiver(screenOffReceiver);
        resources.clear();
        if (audioView != null) {
            audioView.onPause();
            audioView.onStop();
            audioView.onDestroy();
            resources.clear();
        }
        audioView = null;
        if (mediaSession != null) {
            mediaSession.release();
        }
        if (subscriptions != null) {
            subscriptions.dispose();
        }
    }

    /**
     * Automatic transitions advance the service's own order through playNext, while seek
     * adjustments are only forwarded. Other reasons reach no listener.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION || reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) {
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                playNext();
            }
            for (UpdatePlayTimeListener listener : progressListeners.values()) {
                listener.onPositionDiscontinuity(reason);
            }
        }
    }

    /**
     * Parameters take precedence over a serialized list. For a list, playOrder and queueIndices
     * become 0..n-1 regardless of the saved mode. handleBroadcast then runs on every start intent,
     * which is how notification actions are delivered. START_REDELIVER_INTENT makes the system
     * redeliver the last intent if the process is killed, which reloads the same list.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean shouldAutoPlay = shouldAutoPlay(intent);
        Map<String, String> params = getResourceParams(intent);
        if (params != null) {
            loadResourcesFromParams(params, shouldAutoPlay);
        } else {
            List<ResourceModel> fetchedResources = getResourcesFromIntent(intent);
            if (fetchedResources != null) {
                playOrder.clear();
                for (int i = 0; i < fetchedResources.size(); i++) {
                    playOrder.add(i);
                }
                queueIndices = new ArrayList<>(playOrder);
                applyResources(fetchedResources, shouldAutoPlay);
            }
        }

        handleBroadcast(intent);
        return START_REDELIVER_INTENT;
    }

    /**
     * Returns the live list, so a caller that changes it changes the shuffle order used by
     * setPlayMode and playAt.
     */
    public List<Integer> getShuffleIndices() {
        return shuffleIndices;
    }

    /**
     * The notification is only refreshed here, never created, and shows the resource at the
     * current resource index.
     */
    @Override
    public void pausePlayer() {
        Logger.e("AudioService", "pausePlayer");
        if (notifier != null) {
            notifier.updateNotification(this, getResourceAt(getCurrentIndex()));
        }
        for (PlayStateListener listener : playbackListeners.values()) {
            listener.pausePlayer();
        }
    }

    /**
     * Returns a resource index, not a playOrder position.
     */
    public int getCurrentIndex() {
        return getQueueIndex(currentIndex);
    }

    @Override
    public void replay() {
        Logger.e("AudioService", "replay");
        for (PlayStateListener listener : playbackListeners.values()) {
            listener.replay();
        }
    }

    /**
     * Returns 0 when no player exists; getDuration behaves the same way.
     */
    public Long getPlayerTime() {
        return audioView != null ? audioView.getPlayerTime() : 0L;
    }

    /**
     * The first start creates the foreground notification and later starts update it. A restricted
     * VIP resource only gets a toast here; the cut-off is enforced in updatePlayingProgress. Every
     * started resource is also handed to MediaDownLoadService.downloadResource, and the media
     * session, if any, is activated.
     */
    @Override
    public void startPlaying(int index, ResourceModel resourceModel) {
        Logger.e("AudioService", "startPlaying");
        if (notifier == null) {
            notifier = new AudioNotificationBuilder();
            notifier.showForeground(this, resourceModel);
        } else {
            notifier.updateNotification(this, resourceModel);
        }

        // Saves the current resource index through MusicPlayer.saveOldPosition.
        MusicPlayer.saveOldPosition(getQueueIndex(currentIndex));

        if (playbackListeners != null) {
            for (PlayStateListener listener : playbackListeners.values()) {
                listener.startPlaying(index, resourceModel);
            }
        }
        if (!AudioPermissionChecker.canPlay(resourceModel)) {
            ToastUtil.showShortToast(AudioService.this, "开通VIP 免费收听全部儿歌");
        }
        MediaDownLoadService.downloadResource(this, resourceModel);
        if (mediaSession != null) {
            mediaSession.setActive(true);
        }
    }

    /**
     * Under CYCLE the index wraps modulo the list size and then falls through to the shared bounds
     * check; under QUEUE an out-of-range index gives null. Java's remainder keeps the sign, so -1
     * stays -1 under CYCLE and also gives null. Example: 3 resources, CYCLE, index 4 gives
     * resource 1.
     */
    public ResourceModel getResourceAt(int index) {
        switch (playPlan) {
            case CYCLE: {
                if (resources.size() == 0) {
                    index = 0;
                } else {
                    index = index % resources.size();
                }
            }
            case QUEUE:
            default:
                break;
        }
        if (index > -1 && index < resources.size()) {
            return resources.get(index);
        }
        return null;
    }

    /**
     * After progress is forwarded, a VIP resource the user may not play is skipped once position
     * reaches 5 * 1000 (five seconds in millisecond positions). Each restricted entry therefore
     * plays for up to that long before playNext moves on.
     */
    @Override
    public void updatePlayingProgress(long position, long duration, String progress) {
        for (UpdatePlayTimeListener listener : progressListeners.values()) {
            listener.updatePlayingProgress(position, duration, progress);
        }
        if (position >= 5 * 1000L) {
            ResourceModel resource = getResourceAt(getCurrentIndex());
            if (resource != null && resource.isVip() && !AudioPermissionChecker.canPlay(resource)) {
                playNext();
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ResourceModel> getResourceList() {
        return resources;
    }

    public long getDuration() {
        return audioView != null ? audioView.getDuration() : 0L;
    }
}
