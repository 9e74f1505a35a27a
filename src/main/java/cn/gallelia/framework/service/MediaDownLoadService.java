/*
 * Downloads playable resources into AudioCache through ExoPlayer's DownloadService, running with
 * no foreground notification and no scheduler. downloadResource is the entry point. It filters the
 * model, infers a MIME type from the URI and sends an add-download request to this service. The
 * manager built in getDownloadManager is kept in a static field, so each service instance can
 * attach itself as a listener in onCreate and detach in onDestroy. The listener callbacks only
 * log.
 */
package cn.gallelia.framework.service;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.gallelia.framework.utils.audio.AudioCache;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.PlayerUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MediaDownLoadService extends DownloadService implements DownloadManager.Listener {

    private static final String TAG = "MediaDownLoadService";

    /**
     * Holds the manager last built by getDownloadManager. It is null until that has run.
     */
    private static DownloadManager sharedDownloadManager;

    public MediaDownLoadService() {
        // no foreground notification
        super(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate() must come first, because that is where DownloadService asks
        // getDownloadManager for its manager, which fills sharedDownloadManager for the
        // registration below.
        if (sharedDownloadManager != null) {
            sharedDownloadManager.addListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy() keeps the manager from calling back into a destroyed
        // service.
        if (sharedDownloadManager != null) {
            sharedDownloadManager.removeListener(this);
        }
        super.onDestroy();
    }

    @NotNull
    @Override
    protected DownloadManager getDownloadManager() {
        DownloadManager downloadManager;
        DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(PlayerUtils.getUserAgent(this));
        // AudioCache must be initialised before its database provider and cache are read. The
        // download index and the downloaded data then live in AudioCache's storage.
        AudioCache.getInstance().init(this);
        downloadManager = new DownloadManager(this, AudioCache.getInstance().getDatabaseProvider(), AudioCache.getInstance().getCache(), dataSourceFactory);
        // Downloads proceed only while a network is available, and at most three run at once.
        downloadManager.setRequirements(new Requirements(Requirements.NETWORK));
        downloadManager.setMaxParallelDownloads(3);
        sharedDownloadManager = downloadManager;
        return downloadManager;
    }

    @Override
    protected @Nullable
    Scheduler getScheduler() {
        // With no scheduler, nothing restarts this service when the network requirement becomes
        // met again while the service is not running.
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads) {
        // The constructor passes foreground id 0, so DownloadService has no foreground
        // notification to build.
        return null;
    }

    @Override
    public void onInitialized(DownloadManager downloadManager) {

    }

    @Override
    public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        // The logged URI is the request URI, which downloadResource also uses as the download id.
        switch (download.state) {
            case Download.STATE_DOWNLOADING:
                Log.i(TAG, "下载中 " + download.request.uri);
                break;
            case Download.STATE_COMPLETED:
                Log.i(TAG, "下载完成 " + download.request.uri);
                break;
            case Download.STATE_FAILED:
                Log.i(TAG, "下载失败 " + download.request.uri);
                break;
            case Download.STATE_QUEUED:
                Log.i(TAG, "下载排队中 " + download.request.uri);
                break;
            case Download.STATE_REMOVING:
                Log.i(TAG, "下载移除中 " + download.request.uri);
                break;
            case Download.STATE_STOPPED:
                Log.i(TAG, "下载结束 " + download.request.uri);
                break;
            case Download.STATE_RESTARTING:
                Log.i(TAG, "下载重新开始 " + download.request.uri);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
        Log.i(TAG, "下载onDownloadRemoved " + download.request.uri.toString());
    }

    @Override
    public void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused) {
        DownloadManager.Listener.super.onDownloadsPausedChanged(downloadManager, downloadsPaused);
    }

    @Override
    public void onIdle(DownloadManager downloadManager) {
        Log.i(TAG, "下载onIdle " + downloadManager);
    }

    @Override
    public void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int notMetRequirements) {
        Log.i(TAG, "下载onRequirementsStateChanged " + downloadManager);
    }

    @Override
    public void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waitingForRequirements) {
        DownloadManager.Listener.super.onWaitingForRequirementsChanged(downloadManager, waitingForRequirements);
    }

    /**
     * Maps ExoPlayer's guess from the URI to a MIME type. For example, a path ending in ".m3u8" is
     * HLS and gives APPLICATION_M3U8. An ordinary ".mp3" file is TYPE_OTHER and gives null, which
     * leaves the request as a plain progressive download.
     */
    private static String resolveStreamType(Uri sourceUri) {
        int type = Util.inferContentType(sourceUri);
        switch (type) {
            case C.TYPE_SS:
                return MimeTypes.APPLICATION_SS;
            case C.TYPE_DASH:
                return MimeTypes.APPLICATION_MPD;
            case C.TYPE_HLS:
                return MimeTypes.APPLICATION_M3U8;
            case C.TYPE_OTHER:
            default:
                return null;
        }
    }

    public static void downloadResource(Context context, ResourceModel model) {
        if (model == null) {
            return;
        }
        // Only models that are not "v3" encrypted and have neither a course id nor a lesson id are
        // downloaded. Null models and empty URIs are ignored.
        if (!TextUtils.equals("v3", model.getEncryptVersion()) && TextUtils.isEmpty(model.getCourseId()) && TextUtils.isEmpty(model.getLessonId())) {
            String uriStr = model.getResourceUri();
            if (!TextUtils.isEmpty(uriStr)) {
                Uri uri = Uri.parse(uriStr);
                // The URI string doubles as the download id, so adding the same URI again refers
                // to the existing entry rather than creating a second one.
                DownloadRequest downloadRequest = new DownloadRequest.Builder(uriStr, uri).setMimeType(resolveStreamType(uri)).build();
                // The final false starts the service in the background rather than the foreground.
                sendAddDownload(context, MediaDownLoadService.class, downloadRequest, false);
            }
        }
    }
}
