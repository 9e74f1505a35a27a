/*
 * A ViewPager whose touch interception catches any exception from the base implementation, prints
 * it and reports the event as not intercepted, so the touch stays with the children.
 */
package cn.gallelia.android.note.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * 拦截触摸事件时捕获 ViewPager 抛出的异常
 */
class NoteViewPager @JvmOverloads constructor(cxt: Context, attributeSet: AttributeSet? = null) : ViewPager(cxt, attributeSet) {


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
