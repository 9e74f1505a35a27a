/*
 * Stateless shared listener that scales each prepared video to fit its surface.
 */
package cn.gallelia.photopicker

import android.media.MediaPlayer

internal object ScaleOnPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
    }
}
