/*
 * A static facade over one bound AudioService. Callers bind from an Activity, and the first
 * successful connection stores the service in a static field that every other method checks before
 * delegating. While nothing is bound, queries return fixed fallbacks (null, -1, 0 or false) and
 * commands do nothing. Each binding is recorded per ContextWrapper so that unbind or stopService
 * can release it. stopService also stops the service and forgets the reference. History, the saved
 * index and the source type are stored through FileUtils and SPUtils against the application
 * context, independent of the service. Many public methods are aliases that forward to a core
 * method.
 */
package cn.gallelia.framework.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.fendavo.player.audio.PlayPlan;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.MyExecutor;
import cn.gallelia.utils.SPUtils;

import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import cn.dortatro.utils.log.Logger;

public class MusicPlayer {
    /**
     * Set only by ServiceConnectionWrapper and cleared only by stopService. Null means no service
     * is available.
     */
    static AudioService service;
    /**
     * Keys are the wrappers created in bindWithExtras, a new one per bind, so two binds from the
     * same activity get separate entries. The BindingHandle holding a wrapper keeps its entry from
     * being collected.
     */
    private static final WeakHashMap<Context, ServiceConnectionWrapper> connections = new WeakHashMap();

    public static void saveHistory(Serializable song) {
        saveSerializable("music_history", song);
    }

    public static void saveSerializable(final String key, final Serializable serializable) {
        // The instanceof test only filters out null. The write runs on MyExecutor, so this returns
        // before the file is saved, and failures are only printed.
        if (serializable instanceof Serializable) {
            MyExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Context context = FrameworkApplication.Companion.getAppContext();
                        FileUtils.saveFileAsSerializable(context, key, serializable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static boolean seekTo(int index, long positionMs) {
        // Returns false when unbound; otherwise it returns whatever playAt reports.
        return service != null ? service.playAt(index, positionMs) : false;
    }

    public static void setPlayMode(int newMode) {
        AudioService.savePlayMode(newMode);
    }

    public static void addPlaybackListener(String tag, PlayStateListener listener) {
        if (service != null) {
            service.addPlaybackListener(tag, listener);
        }

    }

    public static void addProgressListener(String tag, UpdatePlayTimeListener listener) {
        if (service != null) {
            service.addProgressListener(tag, listener);
        }

    }

    public static boolean play(PlayPlan playPlan) {
        if (service != null) {
            service.setPlayPlan(playPlan);
        }

        // The result only tells whether a service was there to take the plan, not whether playback
        // started.
        return service != null;
    }


    public static void setAutoPlay(boolean autoPlay) {
        if (service != null) {
            service.setPlaying(autoPlay);
        }

    }

    public static void removePlayStateListener(String tag) {
        if (service != null) {
            service.removePlaybackListener(tag);
        }

    }

    public static void removeProgressListener(String tag) {
        if (service != null) {
            service.removeProgressListener(tag);
        }

    }

    public static void playList(List<? extends ResourceModel> songs) {
        playListWithOrder(songs, null);
    }

    public static void playListWithOrder(List<? extends ResourceModel> songs, @Nullable List<Integer> order) {
        if (service != null) {
            service.setPlayQueue(songs, order);
        }

    }

    public static void unbind(BindingHandle handle) {
        if (handle == null) {
            return;
        }

        ContextWrapper contextWrapper = handle.wrapper;
        // Removing the entry first means a second unbind with the same handle finds nothing and
        // returns, instead of unbinding twice.
        ServiceConnectionWrapper conn = connections.remove(contextWrapper);
        if (conn == null) {
            return;
        }
        contextWrapper.unbindService(conn);
    }

    public static final BindingHandle bind(Context context, ServiceConnection callback) {
        BindingHandle handle;
        // Any exception from binding, including a context that is not an Activity, is logged and
        // turned into a null handle.
        try {
            handle = bindWithExtras(context, callback, null);
        } catch (Exception e) {
            Logger.log("MusicPlayer", "", e);
            handle = null;
        }
        return handle;
    }

    public static final BindingHandle bindWithExtras(Context context, ServiceConnection callback, Bundle extras) {
        // The context must be an Activity. For an activity embedded in a parent, the parent is
        // used, so the binding follows the outer activity.
        Activity activity = (Activity) context;
        Activity realActivity = activity.getParent();
        if (realActivity == null) {
            realActivity = activity;
        }
        ContextWrapper contextWrapper = new ContextWrapper(realActivity);
        Intent intent = (new Intent(contextWrapper, AudioService.class));
        if (extras != null) {
            intent.putExtras(extras);
        }

        // bindService below uses flags 0, which does not create the service, so it must be started
        // here first. The started state also keeps the service alive after every client unbinds.
        contextWrapper.startService(intent);
        ServiceConnectionWrapper connectionWrapper = new ServiceConnectionWrapper(callback);
        if (contextWrapper.bindService((new Intent()).setClass(contextWrapper, AudioService.class), connectionWrapper, 0)) {
            connections.put(contextWrapper, connectionWrapper);
            return new BindingHandle(contextWrapper);
        }
        // When bindService refuses, nothing is recorded in connections and no handle is returned.
        return null;
    }


    public static void changePlayMode(int newMode) {
        if (service != null) {
            service.setPlayMode(newMode);
        }
    }

    /**
     * 从播放列表中移除，移除了返回true
     */
    public static boolean removeFromPlaylist(ResourceModel model) {
        if (service != null) {
            return service.removeResource(model);
        }
        return false;
    }

    public static void stopService(Context context) {
        try {
            // Unbinds each recorded wrapper and then clears the map. An exception while unbinding
            // is printed and cuts the loop short, but the service is still stopped and the
            // reference dropped. A null context skips only the stopService call.
            Iterator<Context> iterator = connections.keySet().iterator();
            while (iterator.hasNext()) {
                Context context1 = iterator.next();
                if (context1 instanceof ContextWrapper) {
                    ((ContextWrapper) context1).unbindService(connections.get(context1));
                }
            }
            connections.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context != null) {
            context.stopService(new Intent(context, AudioService.class));
        }
        // Dropping the reference makes every later call behave as if nothing were bound, until a
        // new connection arrives.
        service = null;
    }

    public static long getPosition() {
        if (service != null) {
            return service.getPosition();
        } else {
            return -1;
        }
    }

    public static ResourceModel getCurrentModel() {
        if (service != null) {
            // Looks up the resource at the service's current index.
            int index = service.getCurrentIndex();
            return service.getResourceAt(index);
        } else {
            return null;
        }
    }


    /**
     * 获取当前的播放模式
     */
    public static int getPlayMode() {
        return AudioService.getPlayMode();
    }

    public static List<Integer> getPlayOrder() {
        return service != null ? service.getShuffleIndices() : null;
    }

    public static int getSavedPosition() {
        Context context = FrameworkApplication.Companion.getAppContext();
        // Returns -1 when saveOldPosition has never stored an index.
        return SPUtils.getInt(context, "music_old_pos", -1);
    }

    public static Observable<List<ResourceModel>> getHistory() {
        return loadHistory("music_history");
    }

    public static Observable<List<ResourceModel>> loadHistory(final String key) {
        // Nothing is read until subscription, and each subscriber then gets exactly one list
        // followed by completion. A stored object that is not an ArrayList yields an empty list,
        // and elements that are not ResourceModel are skipped. An exception from reading goes to
        // onError.
        return Observable.create(new ObservableOnSubscribe<List<ResourceModel>>() {
            public void subscribe(ObservableEmitter<List<ResourceModel>> sender) throws Exception {
                List<ResourceModel> songs = new ArrayList<>();
                Context context = FrameworkApplication.Companion.getAppContext();
                Object object = FileUtils.readFileAsSerializable(context, key);
                if (object instanceof ArrayList) {
                    Iterator iterator = ((ArrayList) object).iterator();

                    while (iterator.hasNext()) {
                        Object obj = iterator.next();
                        if (obj instanceof ResourceModel) {
                            songs.add((ResourceModel) obj);
                        }
                    }
                }
                sender.onNext(songs);
                sender.onComplete();
            }
        });
    }

    public static int getCurrentIndex() {
        return service != null ? service.getCurrentIndex() : -1;
    }

    public static long getDuration() {
        return service != null ? service.getPlayerTime() : 0;
    }

    public static BwSourceModel getModelAt(int position) {
        // The result is cast to BwSourceModel, so any other ResourceModel type at that position
        // throws ClassCastException.
        return service != null ? (BwSourceModel) service.getResourceAt(position) : null;
    }

    public static List<ResourceModel> getPlayList() {
        return service != null ? service.getResourceList() : null;
    }


    public static long getTotalDuration() {
        return service != null ? service.getDuration() : 0L;
    }

    public static boolean isBound() {
        return service != null;
    }

    public static final boolean isPlaying() {
        return service != null ? service.isAudioPlaying() : false;
    }


    /**
     * 播放下一首，有下一首时返回true
     */
    public static boolean playNext() {
        return service != null ? service.playNext() : false;
    }


    /**
     * 获取下一个播放模式
     */
    public static int getNextMode(boolean isSwitchButton) {
        // Falls back to 1 when unbound. With the switch button the mode cycles 1 → 3 → 2 → 1, and
        // any other mode also gives 1. Without it, mode 1 gives 2 and every other mode gives 1.
        int next = 1;
        if (service == null) {
            return next;
        }
        int mode = getPlayMode();
        if (isSwitchButton) {
            if (mode == 1) {
                next = 3;
            } else if (mode == 3) {
                next = 2;
            }

        } else {
            if (mode == 1) {
                next = 2;
            }
        }
        return next;
    }

    public static boolean playPrevious() {
        return service != null ? service.playPrevious() : false;
    }

    /**
     * 暂停并清除所有的listeners
     */
    public static void pause() {
        if (service != null) {
            service.setPlaying(false);
            service.clearListeners();
        }
    }

    public static void saveOldPosition(int pos) {
        Context context = FrameworkApplication.Companion.getAppContext();
        SPUtils.putInt(context, "music_old_pos", pos);
    }

    public static void addPlayStateListener(String tag, PlayStateListener listener) {
        addPlaybackListener(tag, listener);
    }

    public static void addStateListener(String tag, PlayStateListener listener) {
        addPlaybackListener(tag, listener);
    }

    public static void registerListener(String tag, PlayStateListener listener) {
        addPlaybackListener(tag, listener);
    }

    public static void registerPlayStateListener(String tag, PlayStateListener listener) {
        addPlaybackListener(tag, listener);
    }

    public static void addPlaybackProgressListener(String tag, UpdatePlayTimeListener listener) {
        addProgressListener(tag, listener);
    }

    public static void registerProgressListener(String tag, UpdatePlayTimeListener listener) {
        addProgressListener(tag, listener);
    }

    public static BindingHandle bindService(Context context, ServiceConnection callback, Bundle extras) {
        return bindWithExtras(context, callback, extras);
    }

    public static void unbindService(BindingHandle handle) {
        unbind(handle);
    }

    public static boolean isInitialized() {
        return isBound();
    }

    public static void setPlaying(boolean playing) {
        setAutoPlay(playing);
    }

    public static void setPlayWhenReady(boolean playWhenReady) {
        setAutoPlay(playWhenReady);
    }

    public static void setPlayPlan(PlayPlan playPlan) {
        play(playPlan);
    }

    public static void updateQueue(List<? extends ResourceModel> songs) {
        playList(songs);
    }

    public static void stop() {
        stopService(FrameworkApplication.Companion.getAppContext());
    }

    public static void stop(Context context) {
        stopService(context);
    }

    public static List<ResourceModel> getQueue() {
        return getPlayList();
    }

    public static ResourceModel getQueueItem(int index) {
        return service != null ? service.getResourceAt(index) : null;
    }

    public static long getCurrentPosition() {
        return getPosition();
    }

    /**
     * The saved play queue is the music history: saveQueue writes what getHistory reads.
     */
    public static void saveQueue(List<? extends ResourceModel> songs) {
        // The copy is an ArrayList because loadHistory accepts only an ArrayList. A null list
        // saves nothing.
        if (songs != null) {
            saveHistory(new ArrayList<>(songs));
        }
    }

    public static Observable<List<ResourceModel>> loadSavedQueue() {
        return getHistory();
    }

    public static Observable<List<ResourceModel>> getSongList() {
        return getHistory();
    }

    public static void saveIndex(int index) {
        saveOldPosition(index);
    }

    public static int getSavedIndex() {
        return getSavedPosition();
    }

    public static void saveSourceType(int sourceType) {
        Context context = FrameworkApplication.Companion.getAppContext();
        SPUtils.putInt(context, "music_source_type", sourceType);
    }

    /**
     * Returned by bindWithExtras and passed back to unbind. Its wrapper is the key in connections.
     */
    public static final class BindingHandle {
        public ContextWrapper wrapper;

        public BindingHandle(ContextWrapper w) {
            wrapper = w;
        }
    }


    public static final class ServiceConnectionWrapper implements ServiceConnection {
        private final ServiceConnection delegate;

        public ServiceConnectionWrapper(ServiceConnection delegate) {
            this.delegate = delegate;
        }

        public void onServiceConnected(ComponentName cn, IBinder obj) {
            Logger.log("播放器绑定成功");
            try {
                // Only the first connection stores the service; later connections keep the
                // existing reference. A binder of another type fails the cast and is ignored by
                // the empty catch. The delegate is called either way.
                if (service == null) {
                    service = ((AudioService.ServiceBinder) obj).getService();
                }
            } catch (Exception e) {
            }

            if (this.delegate != null) {
                this.delegate.onServiceConnected(cn, obj);
            }

        }

        /**
         * Only forwards to the delegate and leaves the static service reference as it is;
         * stopService is what clears it.
         */
        public void onServiceDisconnected(ComponentName cn) {
            if (this.delegate != null) {
                Logger.log("播放器解绑成功");
                this.delegate.onServiceDisconnected(cn);
            }

        }
    }
}
