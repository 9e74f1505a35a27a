package cn.gallelia.player.audio;

import com.google.android.exoplayer2.util.Util;

/**
 * Posted by AudioView.onPause: at API 23 and below the player is released (position and play
 * state saved); above, playback pauses and the next resume starts paused.
 */
class PausePlayerTask implements Runnable {

    private final AudioView audioView;

    PausePlayerTask(AudioView audioView) {
        this.audioView = audioView;
    }

    @Override
    public void run() {
        if (Util.SDK_INT <= 23) {
            audioView.releasePlayer();
        } else {
            audioView.setPlayWhenReady(false);
            audioView.setShouldAutoPlay(false);
        }
    }
}
