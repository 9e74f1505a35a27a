package cn.gallelia.android.course3.ui

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Stand-in for the course module's list of expired courses (the course module is not in this tree):
 * the Me tab's "study welfare" entry opens it, and it shows an empty page.
 */
class ExceedCourseActivity : AppCompatActivity() {

    companion object {
        fun enter(context: Context) {
            context.startActivity(Intent(context, ExceedCourseActivity::class.java)
                    .addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
