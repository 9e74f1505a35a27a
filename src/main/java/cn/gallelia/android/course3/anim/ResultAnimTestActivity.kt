/*
 * Launches AnimationResultActivity for a result, with request code 1001, one second after this
 * screen is created.
 */
package cn.gallelia.android.course3.anim

import cn.gallelia.android.course3.R as ResourceIds
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import cn.gallelia.framework.ui.base.BaseActivity

class ResultAnimTestActivity: BaseActivity() {
    override fun getLayout(): Int = ResourceIds.layout.c3_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handler() takes the looper of the calling thread, here onCreate's main thread, so the
        // delayed launch runs on the UI thread.
        Handler().postDelayed(Runnable {
            val intent = Intent(this@ResultAnimTestActivity, AnimationResultActivity::class.java)
            startActivityForResult(intent, 1001)

        }, 1000)
    }

}
