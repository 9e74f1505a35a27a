package cn.gallelia.player.audio;

import com.google.android.exoplayer2.util.Util;

import cn.gallelia.player.video.VideoView;

/**
 * Posted by AudioView.onStart. Above API 23 the player lives from onStart to onStop, so it is
 * created here (bound to the view when one is given).
 */
class StartPlayerTask implements Runnable {

    private final AudioView audioView;
    private final VideoView videoView;

    StartPlayerTask(AudioView audioView, VideoView videoView) {
        this.audioView = audioView;
        this.videoView = videoView;
    }

    @Override
    public void run() {
        if (Util.SDK_INT > 23) {
            audioView.initializePlayer(videoView);
        }
    }
}
