package cn.gallelia.android.course3.model.bean

import java.io.Serializable

/**
 * A quick-start course entry on the discovery page.
 */
class QuickCourse : Serializable {
    var courseId: Long = 0
    var courseName: String? = null
    var lessonId: Long = 0
}
