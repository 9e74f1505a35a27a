/*
 * Lists the current user's quick courses in a RecyclerView, fetching the list once when the
 * adapter is built. Each row shows a course name and keeps the course id in its view tag. The
 * adapter itself is every row's click listener and turns that tag into a course_detail scheme link
 * for LinkAnalyzeVM.
 */
package cn.gallelia.android.opPage.view.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.course3.model.bean.QuickCourse
import cn.gallelia.android.course3.viewmodel.LessonUtils
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.framework.constants.LinkAnalysisType

class QuickCourseAdapter : RecyclerView.Adapter<QuickCourseViewHolder>(), View.OnClickListener {

    private var quickCourses: List<QuickCourse> = ArrayList()

    init {
        quickCourses = LessonUtils.getQuickCourse(AppUserInfo.getInstance().userId)
    }

    override fun onBindViewHolder(holder: QuickCourseViewHolder, position: Int) {
        val tvCourseName: TextView = holder.itemView.findViewById(R.id.tvCourseName)
        tvCourseName.text = quickCourses[position].courseName

        // The tag carries the id to onClick, so one shared listener serves all rows without a
        // per-row closure.
        holder.itemView.tag = quickCourses[position].courseId
        holder.itemView.setOnClickListener(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickCourseViewHolder {

        return QuickCourseViewHolder(View.inflate(parent.context, R.layout.layout_item_quickcourse, null))
    }

    override fun getItemCount(): Int {
        return quickCourses.size
    }

    override fun onClick(v: View?) {
        v?.let {
            LinkAnalyzeVM.schemeAnalyze(it.context, "gallelia://course_detail?course_id=${it.tag}", LinkAnalysisType.WEB)
        }
    }
}
