/*
 * Shows an inflated clock layout with a rotating view, and displays formatted elapsed time until
 * the time formats as "30:00". At that point, two "reached" texts replace the two "unreached" ones
 * for three seconds. setClockData is the only public entry, and while the reached texts are
 * visible it ignores every update. This means the three-second window also pauses the time
 * display.
 */
package cn.gallelia.android.opPage.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import cn.gallelia.android.R

import com.google.android.exoplayer2.util.Util

import java.util.Formatter
import java.util.Locale

class MusicClockView @JvmOverloads constructor(val mContext: Context, val mAttributeSet: AttributeSet? = null)
    : FrameLayout(mContext, mAttributeSet) {

    /**
     * 转换时间格式 用到的两个变量
     */
    private val timeBuilder = StringBuilder()
    /**
     * The Formatter writes into timeBuilder, and both are reused on every call instead of
     * allocating new ones.
     */
    private val timeFormatter = Formatter(timeBuilder, Locale.getDefault())

    init {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and
        // findViewById can find them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_music_clock, this, true)
    }

    /**
     * 动态显示 达成 状态文字的两个元素
     */
    private fun showReachedViews() {
        findViewById<TextView>(R.id.reachedText1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.reachedText2).visibility = View.VISIBLE

        findViewById<TextView>(R.id.unReachedText1).visibility = View.GONE
        findViewById<TextView>(R.id.unReachedText2).visibility = View.GONE
    }

    /**
     * 双打达成3s回复成未达成
     */
    private fun showUnreachedAfterDelay() {
        // The Runnable is posted through this view's handler and runs 3000 ms later on the main
        // thread.
        postDelayed(
                { // 隐藏-恢复默认状态
                    findViewById<TextView>(R.id.reachedText1).visibility = View.GONE
                    findViewById<TextView>(R.id.reachedText2).visibility = View.GONE
                    findViewById<TextView>(R.id.unReachedText1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.unReachedText2).visibility = View.VISIBLE
                }, 3000)
    }

    override fun onFinishInflate() {
        // onFinishInflate runs only when this view is itself inflated from XML, so constructing it
        // in code does not start the rotation.
        super.onFinishInflate()
        // start rotate animation here
        findViewById<View>(R.id.rotateView).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.music_clock_progress))
    }

    fun setClockData(time: Long) {
        // Visible reached text marks the three-second window, so updates that arrive during it are
        // dropped.
        if (findViewById<TextView>(R.id.reachedText1).visibility == View.VISIBLE) {
            return
        }

        // The time is in milliseconds, so 1,800,000 formats as "30:00", while 1,799,000 shows as
        // "29:59" in the unreached text.
        val timeValue = Util.getStringForTime(timeBuilder, timeFormatter, time)
        if ("30:00" == timeValue) {
            // show reached state view element
            showReachedViews()
            // restore unreached state view element after delay
            showUnreachedAfterDelay()
        } else {
            findViewById<TextView>(R.id.unReachedText2).text = timeValue
        }
    }
}
