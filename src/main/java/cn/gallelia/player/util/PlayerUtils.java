package cn.gallelia.player.util;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;

import cn.fendavo.player.util.MediaSourceUtils;

/**
 * Player helpers: the app's user agent and the shared bandwidth meter, which also listens to the
 * transfers of the media data sources.
 */
public class PlayerUtils {

    public static final DefaultBandwidthMeter BANDWIDTH_METER = MediaSourceUtils.BANDWIDTH_METER;
    public static final TransferListener TRANSFER_LISTENER = BANDWIDTH_METER;

    public static String getUserAgent(Context context) {
        return MediaSourceUtils.getInstance(context).getUA(context);
    }
}
