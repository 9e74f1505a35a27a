package cn.gallelia.android.course3.model.bean

import android.content.Context
import cn.gallelia.framework.ui.base.FrameworkApplication

/**
 * How the course pages are shown: as a list, as a map, or as the course decides (default).
 */
enum class CourseListUIStyle {
    LIST,
    MAP,
    DEFAULT
}

private const val PREFS = "course3"
private const val KEY_STYLE = "course_list_ui_style"

/** The style chosen in the course-mode settings, DEFAULT until one is saved. */
fun getCourseListUIStyle(): CourseListUIStyle {
    val name = FrameworkApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        .getString(KEY_STYLE, null)
    return CourseListUIStyle.values().firstOrNull { it.name == name } ?: CourseListUIStyle.DEFAULT
}

fun saveCourseListUIStyle(style: CourseListUIStyle) {
    FrameworkApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        .edit().putString(KEY_STYLE, style.name).apply()
}
