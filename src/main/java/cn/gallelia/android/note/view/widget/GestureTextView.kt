/*
 * Implements a TextView that sends every touch event to a lazily built GestureDetector. Double
 * taps are reported through doubleClickListener, and nothing happens when no listener is set.
 */
package cn.gallelia.android.note.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView

class GestureTextView(private val mContext: Context, mAttributeSet: AttributeSet?) : TextView(mContext, mAttributeSet) {

    /**
     * The detector is built on the first touch, and building it creates the DoubleTapListener.
     */
    private val mGestureDetector: GestureDetector by lazy { GestureDetector(mContext, mGestureListener) }

    private val mGestureListener: GestureDetector.SimpleOnGestureListener by lazy { DoubleTapListener() }

    var doubleClickListener: DoubleClickListener? = null

    inner class DoubleTapListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            doubleClickListener?.onDoubleClick()
            return true
        }

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        mGestureDetector.onTouchEvent(event)
        // Returning true keeps the rest of each gesture coming to this view, which the detector
        // needs in order to see a second tap.
        return true
    }

    interface DoubleClickListener {

        fun onDoubleClick()
    }

}
