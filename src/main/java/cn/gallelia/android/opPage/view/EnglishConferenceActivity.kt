/*
 * Builds the entrance page for an English contest event. It picks one of three stage images by
 * comparing the current time with two fixed thresholds, sizes eight tiles as squares for a
 * two-column grid, and inserts a countdown view into the container layout. The click handlers open
 * the note list for a preset topic, a rules web page, or a sample video. The countdown is created
 * in setUpView and released in onDestroy, so setUpView must have run first.
 */
package cn.gallelia.android.opPage.view

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.databinding.ContentFrameBinding
import cn.gallelia.android.model.bean.NoteTopic
import cn.gallelia.android.note.view.NoteListActivity
import cn.gallelia.android.note.view.NoteVideoActivity
import cn.gallelia.android.utils.ActivityNavigator
import cn.gallelia.utils.Countdown
import cn.gallelia.utils.PhoneUtils

import kotlinx.android.synthetic.main.ac_english_conference_entrance.*

import java.util.Calendar

class EnglishConferenceActivity : BwBaseToolBarActivity<ContentFrameBinding>() {

    /**
     * lateinit, so this must be assigned in setUpView before onDestroy reads it.
     */
    private lateinit var mCountDown: Countdown

    private fun updateFlowImage() {
        val cal1 = Calendar.getInstance()
        // Calendar months are zero-based. set leaves the current time of day in place, so each
        // threshold falls at the present clock time on its day.
        cal1.set(2019, 0, 28)
        val cal2 = Calendar.getInstance()
        cal2.set(2019, 0, 30)
        val now = Calendar.getInstance()
        // The later threshold is checked first, so a time past both picks the third image rather
        // than the second.
        when {
            now >= cal2 -> flow.setImageResource(R.mipmap.ic_english_conference_flow_3)
            now >= cal1 -> flow.setImageResource(R.mipmap.ic_english_conference_flow_2)
            else -> flow.setImageResource(R.mipmap.ic_english_conference_flow_1)
        }
    }

    private fun updateItemSizes() {
        val screenWidth = PhoneUtils.getScreenWidth(this)
        val padding = PhoneUtils.dip2px(this, 20f)
        val space = PhoneUtils.dip2px(this, 5f)
        // Two tiles plus one gap fill the width left after the padding on both sides. For example,
        // width 1080 at density 3 gives padding 60 and space 15, so (1080 - 120 - 15) / 2 = 472
        // after integer division.
        val imageWidth = (screenWidth - padding * 2 - space) / 2
        // This edits the existing layout params in place. It relies on each view already having
        // params from the inflated layout.
        step1.layoutParams.width = imageWidth
        step1.layoutParams.height = imageWidth
        step2.layoutParams.width = imageWidth
        step2.layoutParams.height = imageWidth
        step3.layoutParams.width = imageWidth
        step3.layoutParams.height = imageWidth
        step4.layoutParams.width = imageWidth
        step4.layoutParams.height = imageWidth
        sample1.layoutParams.width = imageWidth
        sample1.layoutParams.height = imageWidth
        sample2.layoutParams.width = imageWidth
        sample2.layoutParams.height = imageWidth
        sample3.layoutParams.width = imageWidth
        sample3.layoutParams.height = imageWidth
        sample4.layoutParams.width = imageWidth
        sample4.layoutParams.height = imageWidth
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.ac_english_conference_entrance
    }

    override fun onDestroy() {
        super.onDestroy()
        mCountDown.release()
    }

    /**
     * The topic is built locally with preset limits and text and handed to
     * NoteListActivity.startForTopic. Nothing here loads it from elsewhere.
     */
    fun onPublishClick(v: View) {
        val topic = NoteTopic()
        topic.name = "英语大会"
        topic.appIcon = "http://i.s.learnapp.example/op/233/4be18be3e3bc464897c130e3e7ff8846.png"
        topic.id = 8
        topic.limitMaxVideoLength = 10 * 60
        topic.limitMinVideoLength = 90
        topic.limitRule = 1
        topic.placeholder = "发布视频作品参加比赛 分享至朋友圈拉票获取更多票数"
        topic.setPortalReadOnly(false)
        topic.type = 0
        NoteListActivity.startForTopic(this, topic)
    }

    fun onRuleClick(v: View) {
        ActivityNavigator.startWebView(this, "https://m.learnapp.example/promotion/speech_vote_rule.html", false, true)
    }

    /**
     * Maps the clicked tile's id to a video address. A null view or an unknown id falls to the
     * else branch.
     */
    fun onSampleVideoClick(v: View?) {
        val url = when {
            v?.id == R.id.sample1 -> "http://v.s.learnapp.example/caaf3ca2a25d0f9148c883d2de526015e38f1eed.mp4"
            v?.id == R.id.sample2 -> "http://v.s.learnapp.example/1aafa9f1f3c6b94ffff3e6db5b6356e002e27c92.mp4"
            v?.id == R.id.sample3 -> "http://v.s.learnapp.example/727fce8347cfc87db1c02877227cc1a1aaafabbf.mp4"
            v?.id == R.id.sample4 -> "http://v.s.learnapp.example/c99544d7428c04bf5eebaa1b42ea4c795ddbf9b9.mp4"
            else -> ""
        }
        NoteVideoActivity.start(this, videoUrl = url)
    }

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        setTitle("21世纪英语大会")
        updateFlowImage()
        updateItemSizes()
        // The countdown's target day is the same as the first image threshold.
        mCountDown = Countdown(this)
        mCountDown.targetDate(2019, 0, 28)
        val moduleTitleLayout = findViewById<LinearLayout>(R.id.container)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = PhoneUtils.dip2px(this, 16f)
        layoutParams.marginEnd = PhoneUtils.dip2px(this, 16f)
        // Index 1 puts the countdown right after the container's first child. It is given 16dp
        // margins on both sides.
        moduleTitleLayout.addView(mCountDown.view, 1, layoutParams)
        // Binding happens after the view has been added to the container.
        mCountDown.bindCountDownView()
    }
}
