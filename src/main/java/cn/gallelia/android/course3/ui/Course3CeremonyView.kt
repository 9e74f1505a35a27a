/*
 * Builds a ceremony card from c3_layout_ceremony with an optional month/term clock, teacher and
 * intro video tiles, and a centre-cropped background. Callers get a bound instance from create,
 * which passes the data to bindCeremony. bindCeremony hides each part that has no data and moves
 * the remaining tile near the top. Tapping a video tile hands its URL and the course ID to the
 * LinkAnalyze service that ARouter supplies at construction. On short layouts, onLayout scales the
 * two main images to a share of the view's height.
 */
package cn.gallelia.android.course3.ui

import cn.gallelia.android.course3.R as ResourceIds
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.gallelia.framework.provider.LinkAnalyze
import cn.gallelia.utils.PhoneUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.c3_layout_ceremony.view.*

class Course3CeremonyView @JvmOverloads constructor(val mContext: Context, val mAttributeSet: AttributeSet? = null) : LinearLayout(mContext, mAttributeSet) {
    // Link opener resolved once in init; the click handlers skip opening when it is null.
    var mLinkAnalyze: LinkAnalyze? = null


    init {
        // Inflates into this LinearLayout, so the synthetic view properties used below resolve
        // against its children.
        inflate(mContext, ResourceIds.layout.c3_layout_ceremony, this)
        mLinkAnalyze = ARouter.getInstance().build("/link/analyze").navigation() as LinkAnalyze
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val height = bottom - top
        // Only views up to 480dp tall are resized; taller ones keep the image heights set in the
        // layout.
        if (height > PhoneUtils.dip2px(context, 480f)) {
            return
        }
        val max3 = (height * 0.44f).toInt()
        val max2 = (height * 0.44f).toInt()
        // Example: a view 1000px tall gives 440px. If iv already has that height, nothing changes,
        // which keeps the requestLayout calls below from starting another layout pass each time.
        if(max3 == iv.getLayoutParams().height){
            return
        }
        System.out.println("h1=" + max3 + ", h2=" + max2)
        iv.getLayoutParams().height = max3
        imageView.getLayoutParams().height = max2
        iv_assit.getLayoutParams().height = PhoneUtils.dip2px(context,24f)
        iv_assit.requestLayout()
        iv.requestLayout()
        imageView.requestLayout()
    }

    private fun adjustVideoLayout() {
        val layoutParams = cl_video.layoutParams as ConstraintLayout.LayoutParams
        // Pins the video tile to both parent edges with a 0.1 vertical bias, about a tenth of the
        // free space from the top. This runs when the teacher tile is hidden.
        layoutParams.topToTop = ConstraintSet.PARENT_ID
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
        layoutParams.verticalBias = .1f

        layoutParams.topMargin = 0
    }

    private fun bindCeremony(month: Int?, term: String?, teacherVideoUrl: String?, introVideoUrl: String?, courseID: Long) {

        // A null month still shows the clock, with 0 as the month
        if (month != 0) {
            iv_clock.visibility=View.VISIBLE
            tv_clock.visibility=View.VISIBLE
            tv_clock.setText(String.format(context.resources.getString(ResourceIds.string.ceremony_date), month ?: 0, term))
        } else {
            iv_clock.visibility=View.GONE
            tv_clock.visibility=View.GONE
            // Without the clock row, the teacher tile is moved near the top instead.
            adjustTeacherLayout()
        }

        if (TextUtils.isEmpty(teacherVideoUrl)) {
            cl_teacher.visibility=View.GONE
            adjustVideoLayout()
        } else {
            cl_teacher.visibility=View.VISIBLE
            cl_teacher.setOnClickListener{
                if (mLinkAnalyze != null) {
                    // The URL is captured at bind time, and the course ID is passed as a decimal
                    // string.
                    mLinkAnalyze!!.open(context, teacherVideoUrl, courseID.toString())
                }
            }
        }

        if (TextUtils.isEmpty(introVideoUrl)) {
            cl_video.visibility=View.GONE
        } else {
            cl_video.visibility=View.VISIBLE
            cl_video.setOnClickListener {
                if (mLinkAnalyze != null) {
                    mLinkAnalyze!!.open(context, introVideoUrl, courseID.toString())
                }
            }
        }

        Glide.with(context).load(ResourceIds.drawable.c3_bg_lesson_map)
                .apply(RequestOptions().centerCrop())
                .into(iv_bg)
    }

    private fun adjustTeacherLayout() {
        val layoutParams = cl_teacher.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topToTop = ConstraintSet.PARENT_ID
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
        layoutParams.verticalBias = .1f

        layoutParams.topMargin = 0
    }
    companion object {

        /**
         * bindCeremony is private, so this factory is how data reaches the view from outside.
         */
        fun create(context: Context, month: Int?, term: String?, teacherVideoUrl: String?, introVideoUrl: String?, courseID: Long): Course3CeremonyView {
            val ceremonyView = Course3CeremonyView(context)
            ceremonyView.bindCeremony(month, term, teacherVideoUrl, introVideoUrl, courseID)
            return ceremonyView
        }
    }

}
