/*
 * Plays one looping video inside a page, with the parent player's control bar and full-screen mode
 * turned off. A tappable overlay with a cover image and a pause icon sits over the video. The
 * pausePlayer, endPlayer and startPlaying callbacks keep that overlay in step with playback. The
 * poster and video URL come from the fragment arguments.
 */
package cn.gallelia.android.home.view

import app.generated.res.databinding.BabyShowVideoBinding
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import cn.gallelia.android.R
import cn.gallelia.android.player.view.VideoPlayerFragment
import cn.gallelia.image.ImageLoader
import cn.fendavo.player.audio.PlayPlan
import cn.gallelia.player.audio.ResourceModel

/**
 * 首页视频播放Fragment
 */
class BoardingEmbedVideoFragment : VideoPlayerFragment(), View.OnClickListener {

    override fun setUpView(view: View) {
        super.setUpView(view)
        // The overlay is added on top of the player's container, so it receives the taps on the
        // video.
        val viewRoot = (bindingView as BabyShowVideoBinding).flContainer
        val overlayView = View.inflate(context, R.layout.fg_boarding_embedvideo, null)
        overlayView.setOnClickListener(this)
        viewRoot.addView(overlayView)
        (bindingView as BabyShowVideoBinding).videoLayout.setBackgroundColor(Color.TRANSPARENT)
        setControlBarEnabled(false)
        setFullScreenEnabled(false)
        setControlBarTimeout(0)
    }

    override fun setUpData() {
        super.setUpData()
        val arguments = arguments
        // poster_url is read as an Int, so a missing arguments bundle gives null and a missing key
        // gives 0 to the loader.
        val cover = arguments?.getInt("poster_url")
        ImageLoader.with(this).load(cover).into(findCachedViewById(R.id.ivVideoCover) as ImageView?)
    }

    override fun getPlayPlan(): PlayPlan {
        return PlayPlan.QUEUE
    }

    override fun createResourceModel(): ResourceModel {
        val arguments = arguments
        // A missing video_url or arguments bundle gives a ResourceModel with a null source.
        return ResourceModel(arguments?.getString("video_url"))
    }

    override fun isEmbedMode(): Boolean {
        return true
    }

    override fun isShowControlBar(): Boolean {
        return false
    }

    override fun isLoopPlay(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        if (getPlayState() == VideoPlayerFragment.PLAY_STATE.PLAYING) {
            showPauseIcon()
            pauseVideo()
        } else {
            hideOverlay()
            playVideo()
        }
    }

    override fun pausePlayer() {
        super.pausePlayer()
        // Every pause shows the pause icon, not only pauses that come from a tap.
        showPauseIcon()
    }

    override fun endPlayer() {
        super.endPlayer()
        // When playback ends, the cover and the pause icon return.
        showOverlay()
    }

    override fun startPlaying(sourcePosition: Int, reource: ResourceModel?) {
        super.startPlaying(sourcePosition, reource)
        hideOverlay()
    }

    private fun showPauseIcon() {
        (findCachedViewById(R.id.ivPause) as ImageView).visibility = View.VISIBLE
    }

    private fun showOverlay() {
        (findCachedViewById(R.id.ivPause) as ImageView).visibility = View.VISIBLE
        (findCachedViewById(R.id.ivVideoCover) as ImageView).visibility = View.VISIBLE
    }

    private fun hideOverlay() {
        (findCachedViewById(R.id.ivPause) as ImageView).visibility = View.GONE
        (findCachedViewById(R.id.ivVideoCover) as ImageView).visibility = View.GONE
    }

    companion object {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Maps view ids to found views. It is created lazily and emptied in onDestroyView, so views
     * from a destroyed hierarchy are not reused.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedViewById(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![i]
        // A stored null also counts as a miss, so an id that was not found is searched again on
        // the next call.
        if (view == null) {
            // With no root view, as before onCreateView or after onDestroyView, null is returned
            // and nothing is cached.
            val view1 = this.view ?: return null
            view = view1.findViewById(i)
            viewCache!![i] = view
        }

        return view
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
