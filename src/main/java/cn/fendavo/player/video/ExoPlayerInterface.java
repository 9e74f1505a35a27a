/*
 * Contract for a component that owns a SimpleExoPlayer: built from a ResourceModel list, driven by
 * resume and stop calls, given a DataSource factory, and able to release its player.
 */
package cn.fendavo.player.video;

import cn.gallelia.player.audio.ResourceModel;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.ArrayList;

public interface ExoPlayerInterface {

    void onCreate(ArrayList<ResourceModel> mList);

    void onResume();

    void setDataSource(DataSource.Factory factory);

    void onStop();

    SimpleExoPlayer getSimpleExoPlayer();

    DefaultBandwidthMeter getDefault();

    void releasePlayer();

}
