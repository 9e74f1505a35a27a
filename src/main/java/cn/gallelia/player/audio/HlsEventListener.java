/*
 * Logs every failed media load reported by a media source. Each entry pairs the uri that failed
 * with the uri of the resource at that window index, looked up through a weakly held AudioView.
 */
package cn.gallelia.player.audio;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Load events of an HLS source of AudioView: a failed playlist/segment/key load is logged with
 * the resource being played.
 */
class HlsEventListener implements MediaSourceEventListener {

    private static final String TAG = "HlsEventListener";
    /**
     * Weak so that a listener kept by the media source does not keep the view alive.
     */
    private final WeakReference<AudioView> audioView;

    HlsEventListener(AudioView audioView) {
        this.audioView = new WeakReference<>(audioView);
    }

    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        AudioView view = audioView.get();
        ResourceModel resource = view == null ? null : view.getRsource(windowIndex);
        // If the view was collected or no resource is found, the message prints null for the
        // resource uri; the error is still logged.
        Log.e(TAG, "hls load error: " + loadEventInfo.uri + " of " + (resource == null ? null : resource.getResourceUri()), error);
    }
}
