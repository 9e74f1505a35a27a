package cn.gallelia.android.course3.ui

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Stand-in for the course module's teacher-comment list (the course module is not in this tree): the Me tab
 * opens it with the "read" flag the `teacher_comment` link also passes, and it shows an empty page.
 */
class TeacherCommentActivity : AppCompatActivity() {

    companion object {
        fun enter(activity: Activity, read: Boolean) {
            activity.startActivity(Intent(activity, TeacherCommentActivity::class.java).putExtra("read", read))
        }
    }
}
