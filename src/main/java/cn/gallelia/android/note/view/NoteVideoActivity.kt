/*
 * Hosts a full-screen video player for a note. The start() launcher packs the note details, video
 * URL and user info into an intent, and onCreate reads them back from the extras. onCreate then
 * places a NoteVideoFragment into videoFrameLayout. It first records whether PlaybackHelper
 * reports playback, marks the helper active for this activity, and passes the recorded flag to the
 * fragment. The StatusBarStyle overrides ask for a transparent, non-light status bar in
 * full-screen mode.
 */
package cn.gallelia.android.note.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import app.res.playback.PlaybackHelper
import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.note.R
import cn.gallelia.android.note.addFragmentInActivity as addFragment

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class NoteVideoActivity : RxAppCompatActivity(), PlaybackHelper.StatusBarStyle {

    private var videoUrl = ""

    private var userInfo: NoteBean.UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is read before setActive(this, true) below, so it reflects the state before this
        // activity registers itself.
        val isPlay = PlaybackHelper.isPlay(this)
        setContentView(R.layout.activity_note_video)
        intent?.run {
            extras?.let {
                val noteDetail = it.getSerializable(KEY_NOTE_DETAIL)
                val info = it.getSerializable(KEY_USER_INFO)
                if (noteDetail != null) {
                    val details = noteDetail as NoteBean.NoteDetails
                }
                //传入的视频地址
                videoUrl = it.getString(KEY_VIDEO_URL) ?: ""
                // This is a nullable cast: missing user info gives null, but an extra of any other
                // type throws.
                userInfo = info as NoteBean.UserInfo?
            }
        }

        PlaybackHelper.setActive(this, true)
        addVideoFragment(isPlay)
    }

    override fun isStatusBarLightMode(): Boolean {
        return false
    }

    override fun isFullScreenMode(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    private fun addVideoFragment(isPlay: Boolean) {
        // The fragment is built from the fields filled in by onCreate, so it has to be added after
        // the extras are parsed.
        addFragment(NoteVideoFragment.newInstance(videoUrl, userInfo, isPlay), R.id.videoFrameLayout)
    }

    /**
     * 返回按钮点击
     */
    fun onBackClick(view: View) {
        finish()
    }

    /**
     * These keys are shared by start() and onCreate and must match on both sides.
     */
    companion object Launcher {
        private const val KEY_VIDEO_URL = "video_url"
        private const val KEY_NOTE_DETAIL = "note_detail"

        private const val KEY_USER_INFO = "userinfo"

        @JvmOverloads
        fun start(context: Context, noteDetail: NoteBean.NoteDetails? = null, videoUrl: String, userInfo: NoteBean.UserInfo? = null, options: Bundle? = Bundle()) {
            val intent = Intent()
            intent.setClass(context, NoteVideoActivity::class.java)
                .putExtra(KEY_NOTE_DETAIL, noteDetail)
                .putExtra(KEY_VIDEO_URL, videoUrl)
                .putExtra(KEY_USER_INFO, userInfo)
            // options defaults to an empty Bundle and is passed through as the activity start
            // options.
            context.startActivity(intent, options)
        }
    }

}
