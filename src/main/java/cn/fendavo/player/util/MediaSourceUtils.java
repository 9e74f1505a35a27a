/*
 * Builds ExoPlayer MediaSources for a URI from a numeric stream type, using one process-wide
 * instance that holds two DataSource factories. Both factories read local content through
 * DefaultDataSourceFactory and HTTP through DefaultHttpDataSourceFactory with the app's user
 * agent. One of them reports to the shared bandwidth meter and the other does not.
 * buildDefaultMediaSource passes the unmetered one as the manifest factory and the metered one as
 * the media factory into buildMediaSource, which picks the DASH, SmoothStreaming, HLS or
 * progressive factory.
 */
package cn.fendavo.player.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class MediaSourceUtils {

    /**
     * Created on the first getInstance call with that call's Context; any Context passed to a
     * later call is ignored.
     */
    private static MediaSourceUtils MEDIASOURCEINSTANCE;

    /**
     * 宽带
     */
    public final static DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * 网络播放
     */
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Unmetered factory; buildDefaultMediaSource passes it as the manifest factory.
     */
    private DataSource.Factory dataSourceFactory;

    public static MediaSourceUtils getInstance(Context context) {
        if (MEDIASOURCEINSTANCE == null) {
            synchronized (MediaSourceUtils.class) {
                if (MEDIASOURCEINSTANCE == null) {
                    MEDIASOURCEINSTANCE = new MediaSourceUtils(context);
                }
            }
        }
        return MEDIASOURCEINSTANCE;
    }

    private MediaSourceUtils(Context context) {
        // Transfers through this factory are reported to BANDWIDTH_METER, so on the default path
        // only media chunks, and not manifests, feed the bandwidth estimate.
        mediaDataSourceFactory = new DefaultDataSourceFactory(context,
                BANDWIDTH_METER, new DefaultHttpDataSourceFactory(getUA(context), BANDWIDTH_METER));
        dataSourceFactory = new DefaultDataSourceFactory(context, null,
                new DefaultHttpDataSourceFactory(getUA(context), null));
    }

    /*** 默认的 get MediaSource*/
    public final MediaSource buildDefaultMediaSource(Uri uri, int type, Handler mainHandler) {
        // The unmetered factory fills the parameter named defaultBandwidthMeter, which DASH and
        // SmoothStreaming use to load their manifests.
        return buildMediaSource(uri, type, dataSourceFactory, mediaDataSourceFactory, mainHandler);
    }

    /*** get MediaSource*/
    public final MediaSource buildMediaSource(Uri uri, int type, DataSource.Factory defaultBandwidthMeter,
                                              DataSource.Factory mediaDataSourceFactory, Handler mainHandler) {
        // The media factory is required for every type; the other factory is checked only for DASH
        // and SmoothStreaming, which use it, so HLS and progressive accept null there.
        if (mediaDataSourceFactory == null) throw new IllegalStateException("Factory 不能为空");
        switch (type) {
            case 0: // DASH
                if (defaultBandwidthMeter == null) {
                    throw new IllegalStateException("dataSourceFactory 不能为空");
                }
                // Chunks load through mediaDataSourceFactory, while the manifest loads through the
                // other factory.
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        defaultBandwidthMeter).createMediaSource(MediaItem.fromUri(uri));
            case 1: // SmoothStreaming
                if (defaultBandwidthMeter == null) {
                    throw new IllegalStateException("dataSourceFactory 不能为空");
                }
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        defaultBandwidthMeter).createMediaSource(MediaItem.fromUri(uri));
            case 2: // HLS
                // HLS uses a single factory for both playlists and segments.
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case 4: // 其他 (C.TYPE_OTHER)
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory,
                        new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
            // Type 3 and every value other than 0, 1, 2 and 4 end here; for example type 3 throws
            // "Unsupported type: 3".
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /*** 获取 apk 的UA*/
    public final String getUA(Context context) {
        // The user agent is built from the application context, with the manifest's Application
        // class name as the app-name part.
        return Util.getUserAgent(context.getApplicationContext(),
                context.getApplicationInfo().className);
    }

}
