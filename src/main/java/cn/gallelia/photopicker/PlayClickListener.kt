/*
 * Starts the video on click and hides the play button and the cover, so the video surface shows.
 */
package cn.gallelia.photopicker

import android.view.View
import android.widget.VideoView

internal class PlayClickListener(private val videoView: VideoView, private val play: View, private val cover: View) : View.OnClickListener {
    override fun onClick(v: View) {
        videoView.start()
        play.visibility = View.GONE
        cover.visibility = View.GONE
    }
}
