package cn.gallelia.player.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import okhttp3.OkHttpClient;

/**
 * ExoPlayer helpers: the app's user agent, one shared bandwidth meter (also the transfer listener
 * of the data sources) and media sources for local and network uris.
 */
public class PlayerUtils {

    private static final String APP_NAME = "gallelia";

    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    public static final TransferListener TRANSFER_LISTENER = BANDWIDTH_METER;

    public static String getUserAgent(Context context) {
        return Util.getUserAgent(context, APP_NAME);
    }

    /**
     * HLS uris get an HLS source, others a progressive one. Network uris read through
     * mediaFactory (which decrypts), local ones through defaultFactory.
     */
    public static MediaSource buildMediaSource(Uri uri, DataSource.Factory defaultFactory,
                                               DataSource.Factory mediaFactory, Handler handler) {
        if (Util.inferContentType(uri) == C.TYPE_HLS) {
            return buildHlsMediaSource(uri, defaultFactory, mediaFactory, handler);
        }
        DataSource.Factory factory = isNetwork(uri) ? mediaFactory : defaultFactory;
        return new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri));
    }

    public static MediaSource buildHlsMediaSource(Uri uri, DataSource.Factory defaultFactory,
                                                  DataSource.Factory mediaFactory, Handler handler) {
        DataSource.Factory factory = isNetwork(uri) ? mediaFactory : defaultFactory;
        return new HlsMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri));
    }

    private static boolean isNetwork(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * A source factory for plain (not encrypted) network media through the given client.
     */
    public static SourceFactory createFactory(Activity activity, OkHttpClient client) {
        String userAgent = getUserAgent(activity);
        return new SourceFactory(new DefaultDataSourceFactory(activity, userAgent),
                new OkHttpDataSourceFactory(client, userAgent));
    }

    public static class SourceFactory {

        private final DataSource.Factory defaultFactory;
        private final DataSource.Factory mediaFactory;

        SourceFactory(DataSource.Factory defaultFactory, DataSource.Factory mediaFactory) {
            this.defaultFactory = defaultFactory;
            this.mediaFactory = mediaFactory;
        }

        public MediaSource createSource(Uri uri, Handler handler) {
            return buildMediaSource(uri, defaultFactory, mediaFactory, handler);
        }
    }
}
