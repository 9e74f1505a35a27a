/*
 * Shows a suggestion page after onboarding. It reads the BoardingAnswer passed in by start(),
 * picks a bundled video asset from its letter and shows it in a BoardingVideoFragment. The answer
 * and the video path are both lazy, so they are first read in onCreate, when the intent is
 * available. Two image buttons get listeners, and back finishes after setting the transition mode.
 */
package cn.gallelia.android.home.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.gallelia.android.R
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.model.bean.BoardingAnswer
import cn.gallelia.android.utils.ActivityUtils
import cn.gallelia.utils.RouterUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class BoardingSuggestionActivity: RxAppCompatActivity() {
    /**
     * Needs the "suggestion" extra that start() puts in; without it the cast of null to the
     * non-null type throws.
     */
    private val answerLazy = lazy {
        intent?.extras?.getSerializable("suggestion") as BoardingAnswer
    }
    /**
     * Both branches map the same way: "A" gives onboarding0, "B" gives onboarding2, and any other
     * or null letter gives onboarding4, so the name check does not change the path.
     */
    private val localVideoUrlLazy = lazy {
        val url = "asset:///video/onboarding4.mp4"
        if (mAnswer.name == BoardingAnswer.SUGGESTION_VIDEO) {
            return@lazy when (mAnswer.answer?: return@lazy url) {
                "A" -> "asset:///video/onboarding0.mp4"
                "B" -> "asset:///video/onboarding2.mp4"
                else -> url
            }
        }
        return@lazy when (mAnswer.answer?: return@lazy url) {
            "A" -> "asset:///video/onboarding0.mp4"
            "B" -> "asset:///video/onboarding2.mp4"
            else -> url
        }
    }

    private val mAnswer: BoardingAnswer by answerLazy
    private val mLocalVideoUrl: String by localVideoUrlLazy
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_boarding_suggestion)
        bindClickListeners()
        // Every case shows the video fragment, so the name only affects the statistics call below.
        when (mAnswer.name) {
            BoardingAnswer.SUGGESTION_HYPERTEXT -> {
                showVideoFragment()
            }
            BoardingAnswer.SUGGESTION_VIDEO -> {
                //默认视频内容
                showVideoFragment()
            }
            else -> {
                //默认视频内容
                showVideoFragment()
            }
        }
        AppStatistics.enterBoardingSuggestionPage(mAnswer.name)
    }

    private fun showVideoFragment() {
        val container: FrameLayout = findViewById(R.id.videoFrameLayout)
        container.visibility = View.VISIBLE
        // Adds the fragment into the container made visible above, building the video path on
        // first access here.
        supportFragmentManager.beginTransaction()
            .add(R.id.videoFrameLayout, BoardingVideoFragment.newInstance(posterUrl = "", videoUrl = mLocalVideoUrl)).commit()
    }


    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.ivHome).setOnClickListener(HomeClickListener(this))
        findViewById<ImageView>(R.id.ivCourse).setOnClickListener(CourseClickListener(this))
    }

    /**
     * super is not called; the activity finishes directly after the transition mode is set.
     */
    override fun onBackPressed() {
        ActivityUtils.setTransition(this, 0)
        finish()
    }

    companion object {
        /**
         * Held in the companion, so it is shared by all instances and read only through
         * getDefaultLinkUrl.
         */
        private var defaultLinkUrl: String = "exampleapp://open_mini_program?user=YOUR_MINI_PROGRAM_ID&path=pages%2Findex%2Findex%3Fsource%3Dapp_ob&type=0"

        /**
         * The "suggestion" key must match the one answerLazy reads.
         */
        fun start(context: Context, answer: BoardingAnswer) {
            val bundle = Bundle()
            bundle.putSerializable("suggestion", answer)
            RouterUtils.startActivityRight(context, BoardingSuggestionActivity::class.java, bundle)
        }

        fun getDefaultLinkUrl(): String {
            return defaultLinkUrl
        }


    }
}
