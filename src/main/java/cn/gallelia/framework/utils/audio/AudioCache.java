/*
 * Holds one process-wide ExoPlayer SimpleCache and its database provider, stored in an exocache
 * folder under the external cache directory. init must run before getCache or getDatabaseProvider
 * return non-null values, and it creates each object once. clearCacheIfStale deletes that folder
 * at most once every six hours and keeps the last clear time in shared preferences.
 */
package cn.gallelia.framework.utils.audio;

import android.content.Context;

import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.SPUtils;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class AudioCache {
    private SimpleCache simpleCache;
    private DatabaseProvider databaseProvider;
    private static AudioCache INSTANCE = new AudioCache();

    private AudioCache() {
    }

    private File cacheDirectory(Context context) {
        File cacheDir = context.getExternalCacheDir();
        File file = new File(cacheDir, "exocache");
        if (!file.exists()) {
            if (!file.mkdirs()) {

            }
        }
        return file;
    }

    public static AudioCache getInstance() {
        return INSTANCE;
    }

    /**
     * 每隔6小时清除所有音视频的缓存
     */
    public void clearCacheIfStale() {
        Context context = FrameworkApplication.Companion.getContext();
        if (context == null) return;
        long lastClearTime = SPUtils.getLong(context, "cache_last_time", 0L);
        long now = System.currentTimeMillis();
        // 6 * 3600 * 1000 is 21,600,000 ms and fits in an int. On the first run the stored value
        // is 0, so the difference is the full current time and a clear happens.
        if (now - lastClearTime > 6 * 3600 * 1000) {
            clearCacheAsync(context);
            // The time is stored as soon as the thread starts, not when the delete finishes.
            SPUtils.putLong(context, "cache_last_time", System.currentTimeMillis());
        }
    }


    /**
     * 异步清除AV缓存内容
     */
    public void clearCacheAsync(Context context) {
        final File cacheDir = new File(context.getExternalCacheDir(), "exocache");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread because deleting cache files and their index entries can
                // block.
                SimpleCache.delete(cacheDir, databaseProvider);
            }
        }).start();
    }

    public SimpleCache getCache() {
        return simpleCache;
    }

    public DatabaseProvider getDatabaseProvider() {
        return databaseProvider;
    }

    public void init(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(context);
        }
        if (simpleCache == null) {
            // NoOpCacheEvictor never evicts, so the cache grows until clearCacheAsync deletes it.
            simpleCache = new SimpleCache(cacheDirectory(context), new NoOpCacheEvictor(),databaseProvider);
        }
    }
}
