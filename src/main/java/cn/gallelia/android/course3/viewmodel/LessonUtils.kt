package cn.gallelia.android.course3.viewmodel

import cn.gallelia.android.course3.model.bean.QuickCourse
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.utils.FileUtils

/**
 * Lesson helpers of the course module.
 */
object LessonUtils {

    /**
     * The quick-start courses kept on this device for the user (file "quick_course" + user id);
     * empty when none are kept.
     */
    @JvmStatic
    fun getQuickCourse(userId: Int): List<QuickCourse> {
        val kept = FileUtils.readFileAsSerializable(FrameworkApplication.context!!, "quick_course$userId")
        return (kept as? List<*>)?.filterIsInstance<QuickCourse>() ?: emptyList()
    }
}
