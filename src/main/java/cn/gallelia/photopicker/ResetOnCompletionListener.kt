/*
 * When playback ends, rewinds to the start and shows the play button and cover again, undoing what
 * PlayClickListener hid.
 */
package cn.gallelia.photopicker

import android.media.MediaPlayer
import android.view.View

internal class ResetOnCompletionListener(private val play: View, private val cover: View) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        mediaPlayer.seekTo(0)
        play.visibility = View.VISIBLE
        cover.visibility = View.VISIBLE
    }

}
