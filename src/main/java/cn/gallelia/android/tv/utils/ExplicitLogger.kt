/*
 * Adds an overlay text panel over the left third of the default display, meant for showing log
 * text on screen. The constructor looks up the window service and, only when it is a
 * WindowManager, builds a TextView inside a ScrollView and adds it as an application window. If it
 * is not, logView and scrollView stay unset.
 */
package cn.gallelia.android.tv.utils

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView

import cn.gallelia.utils.PhoneUtils

class ExplicitLogger(context: Context) {

    /**
     * Assigned only in addLogWindow. Reading it before that, or when no WindowManager was found,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var logView: TextView
    lateinit var scrollView: ScrollView

    init {
        context.getSystemService(Context.WINDOW_SERVICE)?.let { service ->
            if (service is WindowManager) {
                addLogWindow(service, context)
            }
        }
    }


    private fun addLogWindow(manager: WindowManager, context: Context) {
        val display: Display = manager.defaultDisplay
        val out = Point()

        // getSize fills out with the display size in pixels. For example, 1920x1080 gives a panel
        // 640 wide and 1080 high.
        display.getSize(out)
        val x = out.x
        val y = out.y

        scrollView = ScrollView(context)
        logView = TextView(context)
        // The size is converted to pixels by PhoneUtils, then set with COMPLEX_UNIT_PX so it is
        // not scaled a second time.
        logView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtils.sp2px(context, 10).toFloat())
        logView.setTextColor(Color.parseColor("#ffffff"))
        logView.setBackgroundColor(Color.parseColor("#99000000"))
        logView.setPadding(20, 20, 20, 20)
        scrollView.addView(logView)

        val layoutParams = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            format = PixelFormat.TRANSLUCENT
            // Keeps key input going to the window underneath the panel.
            flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            width = x / 3
            height = y
            gravity = Gravity.LEFT or Gravity.TOP
            this.x = 0
            this.y = 0
        }

        // With TYPE_APPLICATION, the context must supply a window token, such as an Activity's,
        // for addView to succeed.
        manager.addView(scrollView, layoutParams)
    }
}
