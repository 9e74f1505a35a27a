/*
 * Runs audio playback as a foreground service. The first start command builds one player from a
 * serialized resource list, and later start commands append to that player. The player's progress
 * and state callbacks are fanned out to listeners registered under string keys, which bound
 * clients reach through the binder. A screen-off receiver registered in onCreate opens a
 * lock-screen activity while audio plays. onDestroy unregisters the receiver and tears the player
 * down in pause, stop, destroy order. Control methods forward to the player, or return false, -1
 * or null when no player exists.
 */
package cn.gallelia.android.opPage.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import cn.gallelia.android.R;
import cn.gallelia.android.opPage.view.LockActivity;
import cn.gallelia.android.opPage.view.MusicPlayActivity;
import cn.gallelia.android.video.PlaybackDataSourceFactory;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.StringUtils;
import cn.dortatro.utils.log.Logger;
import cn.fendavo.player.SourceModel;
import cn.fendavo.player.audio.AudioView2;
import cn.fendavo.player.audio.PlayPlan;
import cn.fendavo.player.audio.ResourceModel;
import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;
import cn.fendavo.player.util.MediaSourceUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioService extends Service implements PlayStateListener, UpdatePlayTimeListener {

    /**
     * Kept as a field so the very same instance registered in onCreate can be unregistered in
     * onDestroy; unregistering a different instance would fail.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleScreenOff(intent);
        }
    };
    /**
     * Both listener maps are created lazily on the first add and stay null until then, which is
     * why every dispatch method checks for null first. Adding under an existing key replaces the
     * earlier listener.
     */
    private HashMap<String, UpdatePlayTimeListener> playTimeListeners;
    private HashMap<String, PlayStateListener> playStateListeners;
    /**
     * Null until the first onStartCommand and again after onDestroy; every public control method
     * checks it before forwarding.
     */
    private AudioView2 player;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.e("AudioService:onBind");
        // A new binder is returned per bind; it holds the service only weakly.
        return new ServiceBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerScreenOffReceiver();
        Logger.e("创建服务onCreate");
        // Going foreground in onCreate means the notification is up before any start command
        // delivers resources.
        showForegroundNotification();
    }

    /**
     * 添加到前台
     */
    private void showForegroundNotification() {
        //点击通知，返回再看
        Intent intentMusic = new Intent(this, MusicPlayActivity.class);

        // Tapping the notification opens the music play screen; request code and flags are both 0.
        PendingIntent pendingIntentMusic = PendingIntent.getActivity(this, 0, intentMusic, 0);
        // Before Lollipop the launcher icon doubles as the small icon; from Lollipop on a
        // dedicated notification icon is used.
        int musicIconResource = !PhoneUtils.isHigherLollipop() ? R.mipmap.ic_launcher : R.mipmap.music_notify_icon;
        Notification notification = new NotificationCompat.Builder(this, "channel_music")
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("儿歌循环听中")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(musicIconResource)
                .setColor(Color.parseColor("#28cfd4"))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .build();
        notification.contentIntent = pendingIntentMusic;
        // Notification id 1 is the one removed by stopForeground(true) in onDestroy.
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e("创建服务onStartCommand");
        // The resources arrive as a serialized list under the extras key "rsources"; a missing
        // intent or missing extras falls back to an empty list.
        List<ResourceModel> list = null;
        if (intent != null && intent.getExtras() != null) {
            list =  (List<ResourceModel>) intent.getExtras().getSerializable("rsources");
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // The first start always creates the player, even from an empty list. Later starts only
        // append when the list is non-empty, so an empty command leaves the running queue
        // untouched.
        if (player == null) {
            startPlayer(list.toArray(new ResourceModel[list.size()]));
        } else {
            if (list.size() > 0) {
                player.addResource(list.toArray(new ResourceModel[list.size()]));
            }
        }

        // If the process is killed, the system restarts the service with the last intent, so a
        // fresh service rebuilds its player from that same list.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * 注册锁屏事件监听
     */
    private void registerScreenOffReceiver() {
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);
    }

    private void handleScreenOff(Intent intent) {
        if (null != intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    Logger.LOGD(getClass().getSimpleName(), "监听到锁屏广播");
                    // 只有在播放的时候开启锁屏
                    if (isPlaying()) {
                        // NEW_TASK is required because the activity is started from a service
                        // context, which has no task of its own. Any failure to start it is caught
                        // and printed, so the receiver never throws.
                        Intent lockIntent = new Intent(this, LockActivity.class);
                        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(lockIntent);
                            Log.e(getClass().getSimpleName(), "开启自定义锁屏");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Order matters here. The queue is set and the cycle plan chosen before sources are added. The
     * listeners are attached before onStart and onResume, so the very first playback callbacks
     * already reach this service. The data-source chain wraps an HTTP factory using the player's
     * user agent in a playback factory that also receives the player, inside a default factory
     * sharing the bandwidth meter.
     */
    private void startPlayer(ResourceModel... models) {
        player = new AudioView2(this);
        player.onCreate(models);
        player.setPlayPlan(PlayPlan.CYCLE);
        player.addSources(new SourceModel(2, null, new DefaultDataSourceFactory(getApplicationContext(), MediaSourceUtils.BANDWIDTH_METER,
                new PlaybackDataSourceFactory(new DefaultHttpDataSourceFactory(MediaSourceUtils.getInstance(this).getUA(this)), player))));
        player.setUpdatePlayTimeListener(this);
        player.setPlayStateListener(this);
        player.onStart();
        player.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 去掉前台通知
        stopForeground(true);
        unregisterReceiver(screenOffReceiver);
        // The player is released in reverse lifecycle order and then nulled, so later control
        // calls fall back to their default results.
        if (player != null) {
            player.onPause();
            player.onStop();
            player.onDestroy();
            player = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void updatePlayingProgress(long total, long currentPosition, String retsourceId) {
        if (playTimeListeners != null) {
            for (UpdatePlayTimeListener listener : playTimeListeners.values()) {
                listener.updatePlayingProgress(total, currentPosition, retsourceId);
            }
        }
    }

    @Override
    public void startPlaying(int playPosition, ResourceModel resourceModel) {
        if (playStateListeners != null) {
            for (PlayStateListener listener : playStateListeners.values()) {
                listener.startPlaying(playPosition, resourceModel);
            }
        }
    }

    @Override
    public void pausePlayer() {
        if (playStateListeners != null) {
            for (PlayStateListener listener : playStateListeners.values()) {
                listener.pausePlayer();
            }
        }
    }

    @Override
    public void endPlayer() {
        if (playStateListeners != null) {
            for (PlayStateListener listener : playStateListeners.values()) {
                listener.endPlayer();
            }
        }
    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {
        if (playStateListeners != null) {
            for (PlayStateListener listener : playStateListeners.values()) {
                listener.errorPlayer(error);
            }
        }
    }

    @Override
    public void replay() {
        if (playStateListeners != null) {
            for (PlayStateListener listener : playStateListeners.values()) {
                listener.replay();
            }
        }
    }

    @Override
    public void skippingToQueueItem(int position) {
        if (playStateListeners != null) {
            for (PlayStateListener listener : playStateListeners.values()) {
                listener.skippingToQueueItem(position);
            }
        }
    }

    public void addPlayTimeListener(String key, UpdatePlayTimeListener listener) {
        if (StringUtils.isEmpty(key) || listener == null) {
            return;
        }
        if (playTimeListeners == null) {
            playTimeListeners = new HashMap<>();
        }
        playTimeListeners.put(key, listener);
    }

    public void removePlayTimeListener(String key) {
        if (playTimeListeners != null && !StringUtils.isEmpty(key)) {
            // The scan stops right after the removal; continuing to iterate the map after changing
            // it would throw ConcurrentModificationException. The end result matches a direct
            // remove by key.
            for (Map.Entry<String, UpdatePlayTimeListener> entry : playTimeListeners.entrySet()) {
                if (entry.getKey().equals(key)) {
                    playTimeListeners.remove(entry.getKey());
                    break;
                }
            }
        }
    }

    public void addPlayStateListener(String key, PlayStateListener listener) {
        if (StringUtils.isEmpty(key) || listener == null) {
            return;
        }
        if (playStateListeners == null) {
            playStateListeners = new HashMap<>();
        }
        playStateListeners.put(key, listener);
    }

    public void removePlayStateListener(String key) {
        if (playStateListeners != null && !StringUtils.isEmpty(key)) {
            for (Map.Entry<String, PlayStateListener> entry : playStateListeners.entrySet()) {
                if (entry.getKey().equals(key)) {
                    playStateListeners.remove(entry.getKey());
                    break;
                }
            }
        }
    }

    public boolean isPlaying() {
        // Without a player this reports not playing; the screen-off handler relies on this to skip
        // the lock screen.
        return player != null ? player.isPlaying() : false;
    }

    public boolean next() {
        return player != null ? player.next() : false;
    }

    public boolean previous() {
        return player != null ? player.previous() : false;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public int getPlayerPosition() {
        // -1 signals that no player exists.
        return player != null ? player.getPlayerPosition() : -1;
    }

    public void seekTo(int index, long position) {
        if (player != null) {
            player.seekTo(index, position);
        }
    }

    public ResourceModel getResource(int index) {
        return player != null ? player.getRsource(index) : null;
    }

    /**
     * Releases and then restarts the same player object, so its queue, plan and listeners carry
     * over; does nothing before the first start.
     */
    public void restartPlayer() {
        if (player == null) {
            return;
        }
        player.releasePlayer();
        player.onStart();
        player.onResume();
    }

    /**
     * A weak reference keeps a binder held by clients from keeping a destroyed service alive;
     * getService may therefore return null.
     */
    public final static class ServiceBinder extends Binder {

        private final WeakReference<AudioService> service;

        private ServiceBinder(AudioService service) {
            this.service = new WeakReference<>(service);
        }

        public AudioService getService() {
            return service != null ? service.get() : null;
        }
    }
}
