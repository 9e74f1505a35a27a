/*
 * Clips its children's drawing to a rounded rectangle whose 8dp corner radius is converted to
 * pixels once, from the display density.
 */
package cn.gallelia.android.course3.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout whose children are clipped to a rectangle with 8dp round corners.
 */
class RoundFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val clipPath = Path()
    private val rect = RectF()
    private val radius = 8 * context.resources.displayMetrics.density

    override fun dispatchDraw(canvas: Canvas) {
        // The path is rebuilt on each draw from the current size, so it follows resizes. save and
        // restore keep the clip from reaching anything drawn after the children.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
