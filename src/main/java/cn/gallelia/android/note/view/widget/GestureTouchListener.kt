/*
 * Hands every touch event to the wrapped GestureDetector and returns the detector's result as
 * whether the touch was consumed.
 */
package cn.gallelia.android.note.view.widget

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * 类描述：Gesture 包装类
 **/
internal class GestureTouchListener(val detector: GestureDetector): View.OnTouchListener{
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return detector.onTouchEvent(event)
    }
}
