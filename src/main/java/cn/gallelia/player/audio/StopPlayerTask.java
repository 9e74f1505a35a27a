package cn.gallelia.player.audio;

import com.google.android.exoplayer2.util.Util;

/**
 * Posted by AudioView.onStop: above API 23 the player is released here.
 */
class StopPlayerTask implements Runnable {

    private final AudioView audioView;

    StopPlayerTask(AudioView audioView) {
        this.audioView = audioView;
    }

    @Override
    public void run() {
        if (Util.SDK_INT > 23) {
            audioView.releasePlayer();
        }
    }
}
