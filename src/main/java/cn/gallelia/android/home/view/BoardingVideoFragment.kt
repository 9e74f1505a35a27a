/*
 * Plays one video inside the VideoPlayerFragment player, taking its address from the "video_url"
 * argument that newInstance puts in the fragment's arguments. It uses the QUEUE play plan, allows
 * seeking, shows progress and stops when the app goes to the background. setUpView inflates a
 * layout into the binding's videoContainer. Tapping that layout goes through onClick, which pauses
 * or resumes depending on playState(). Every player callback here hides the ivPause icon, which it
 * finds through a lazily built map from view id to view. That map is emptied in onDestroyView.
 */
package cn.gallelia.android.home.view

import android.os.Bundle
import android.view.View

import cn.gallelia.android.R
import cn.gallelia.android.player.view.VideoPlayerFragment
import cn.fendavo.player.audio.PlayPlan
import cn.gallelia.player.audio.ResourceModel

import cn.gallelia.android.databinding.BabyShowVideoBinding

class BoardingVideoFragment : VideoPlayerFragment(), View.OnClickListener {
    /**
     * Created on the first findCachedView call, and cleared in onDestroyView so that a rebuilt
     * view hierarchy does not get views from the old one.
     */
    private var cachedViews: HashMap<Int, View>? = null

    override val playPlan: PlayPlan
        get() = PlayPlan.QUEUE

    override val resourceModel: ResourceModel
        get() {
            // If the fragment has no arguments or no "video_url" key, the ResourceModel gets null.
            return ResourceModel(arguments?.getString("video_url"))
        }

    /**
     * 是否允许使用滑动进度条调整播放位置
     *
     * @return true if can custom the play position by dragging progressbar ,or false
     */
    override fun allowsSeek(): Boolean {
        return true
    }

    /**
     * 是否允许进入后台继续播放
     *
     * @return true if enable play in the background,or false
     */
    override val isAllowsBackgroundPlay: Boolean
        get() = false

    override fun showsProgress(): Boolean {
        return true
    }

    override fun onClick(v: View?) {

        // Only the PLAYING state leads to a pause; every other state, such as paused or ended,
        // leads to resume().
        if (playState() == VideoPlayerFragment.PLAY_STATE.PLAYING) {
            hidePauseIcon()
            pause()
        } else {
            hidePauseIconOnStart()
            resume()
        }
    }

    override fun startPlaying(sourcePosition: Int, reource: ResourceModel?) {
        super.startPlaying(sourcePosition, reource)
        hidePauseIconOnStart()

    }

    override fun endPlayer() {
        super.endPlayer()
        hidePauseIconOnEnd()

        try {
            // After the base class ends playback, this moves the position to the end of the media.
            // Any exception is printed and ignored, so ending the player never throws from here.
            mAudioView2.player.seekTo(mAudioView2.player.duration)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun pausePlayer() {
        super.pausePlayer()
        hidePauseIcon()
    }

    override fun setUpView(view: View) {
        super.setUpView(view)
        // The layout is inflated with no parent and then added to the container. The cast throws
        // ClassCastException if bindingView is not a BabyShowVideoBinding.
        val videoView = View.inflate(context, R.layout.fg_boarding_video, null)
        (bindingView as BabyShowVideoBinding).videoContainer.addView(videoView)
        // The whole inflated layout is the tap target that sends taps to onClick.
        videoView.setOnClickListener(this)

        setProgressVisible(true)
        // Playback waits for a resume() from a tap instead of starting on its own, and then starts
        // from position 0.
        setAutoPlay(false)
        setStartPosition(0)
    }

    private fun hidePauseIconOnEnd() {
        // The !! throws a NullPointerException if the fragment has no view or the layout has no
        // ivPause.
        findCachedView(R.id.ivPause)!!.visibility = View.GONE
    }

    private fun hidePauseIcon() {
        findCachedView(R.id.ivPause)!!.visibility = View.GONE
    }

    private fun hidePauseIconOnStart() {
        findCachedView(R.id.ivPause)!!.visibility = View.GONE
    }

    /**
     * On a cache miss, it searches the fragment's root view and stores the result. A null result
     * is stored too, but it reads back as a miss, so that id is searched again on the next call.
     * If the fragment has no view, it returns null and caches nothing.
     */
    fun findCachedView(id: Int): View? {
        var cacheViews = cachedViews
        val containView: View?
        if (cacheViews == null) {
            cacheViews = HashMap()
            cachedViews = cacheViews
        }

        containView = cacheViews[id]
        if (containView == null) {
            val view = view ?: return null
            val findView = view.findViewById<View>(id)
            cacheViews[id] = findView
            return findView

        }
        return containView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    companion object {

        /**
         * @param posterUrl 视频封面地址
         * @param videoUrl  视频url
         * @return fragment
         */
        fun newInstance(posterUrl: String?, videoUrl: String?): BoardingVideoFragment {
            // The posterUrl is stored under "poster_url", but nothing in this class reads it back.
            val fragment = BoardingVideoFragment()
            val args = Bundle()
            args.putString("poster_url", posterUrl)
            args.putString("video_url", videoUrl)
            fragment.arguments = args
            return fragment
        }
    }

}
