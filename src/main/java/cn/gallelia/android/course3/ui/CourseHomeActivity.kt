package cn.gallelia.android.course3.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM
import cn.gallelia.framework.constants.LinkAnalysisType
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Stand-in for the course module's course home page (the course module is not in this tree): it hosts
 * CourseInfoFragment, which calls back for the course switcher and for a link left over from the start.
 */
class CourseHomeActivity : AppCompatActivity() {

    fun openCourses(view: View) {
        ARouter.getInstance().build("/course/CourseListActivity").navigation(this)
    }

    fun schemaAnalyze(uri: String?) {
        if (!uri.isNullOrEmpty()) {
            LinkAnalyzeVM.schemeAnalyze(this, uri, LinkAnalysisType.WEB)
        }
    }
}
