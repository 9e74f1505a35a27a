package cn.gallelia.android.course3.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Stand-in for the course module's training-camp clock-in page (the course module is not in this tree):
 * it is opened with the course id the `primer_clockin` link gives, and shows an empty page.
 */
class TrainCampClockInActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getLongExtra("course_id", 0).toString()
    }

    companion object {
        fun enter(context: Context, courseId: Long) {
            context.startActivity(Intent(context, TrainCampClockInActivity::class.java).putExtra("course_id", courseId)
                    .addFlags(if (context is android.app.Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
