package cn.gallelia.player.audio;

import com.google.android.exoplayer2.util.Util;

import cn.gallelia.player.video.VideoView;

/**
 * Posted by AudioView.onResume. At API 23 and below the player lives from onResume to onPause,
 * so it is created here; then the queued resources are prepared.
 */
class ResumePlayerTask implements Runnable {

    private final AudioView audioView;
    private final VideoView videoView;

    ResumePlayerTask(AudioView audioView, VideoView videoView) {
        this.audioView = audioView;
        this.videoView = videoView;
    }

    @Override
    public void run() {
        if (Util.SDK_INT <= 23) {
            audioView.initializePlayer(videoView);
        }
        if (audioView.getPlayer() != null) {
            audioView.initRsources();
        }
    }
}
