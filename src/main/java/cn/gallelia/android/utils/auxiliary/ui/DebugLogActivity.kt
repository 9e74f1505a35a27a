package cn.gallelia.android.utils.auxiliary.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the statistics log sheet opened from the overlay; the sheet finishes this screen when
 * it is cancelled.
 */
class DebugLogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the fragment manager restores the sheet itself.
        if (savedInstanceState == null) {
            DebugLogDialogFragment().show(supportFragmentManager, "debug_log")
        }
    }
}
