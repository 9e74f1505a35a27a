/*
 * A horizontal row, centred vertically, that inflates the course_toggle layout into itself. It
 * turns its arrow ImageView between 0 and 90 degrees to show an open or closed state. It becomes
 * INVISIBLE when it has no level name. Child views are found once through an id-to-view map and
 * then reused. The single arrow animator is created lazily and cancelled when the view leaves the
 * window.
 */
package cn.gallelia.android.lesson.view.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods

import cn.gallelia.android.R

@BindingMethods(value = [BindingMethod(attribute = "levelName", method = "setLeveName", type = CourseToggleView::class)])
class CourseToggleView @JvmOverloads constructor(
    cxt: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(cxt, attributeSet, defStyleAttr) {

    /**
     * Built on the first animateArrow call and reused after that. start() turns the arrow 0→90 and
     * reverse() turns it 90→0.
     */
    private var arrowAnimator: ObjectAnimator? = null

    private var cachedViews: HashMap<Int, View?>? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Because attachToRoot is true, the inflated children become direct children of this
        // LinearLayout.
        LayoutInflater.from(cxt).inflate(R.layout.course_toggle, this, true)
    }

    fun animateArrow(open: Boolean) {
        if (arrowAnimator == null) {
            arrowAnimator =
                ObjectAnimator.ofFloat(findCachedView(R.id.arrow) as ImageView?, "rotation", 0f, 90f)
        }
        if (open) {
            arrowAnimator?.start()
        } else {
            // Closing plays the same animator backwards, so a close during an open turns back from
            // the current angle.
            arrowAnimator?.reverse()
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling on detach stops the rotation from running on a view that is no longer shown.
        arrowAnimator?.cancel()
    }

    fun setLevelName(levelName: String?) {
        // Both null and "" hide the view. INVISIBLE keeps the view's space in the layout, so the
        // layout does not shift.
        visibility = if (TextUtils.isEmpty(levelName)) View.INVISIBLE else View.VISIBLE

    }

    fun isArrowAnimating(): Boolean {
        // Returns false if the arrow has never been animated, because the animator does not exist
        // yet.
        return arrowAnimator?.isRunning ?: false
    }

    fun findCachedView(id: Int): View? {
        var cacheViews = cachedViews
        if (cacheViews == null) {
            cacheViews = HashMap()
            cachedViews = cacheViews
        }
        var containView: View? = cacheViews[id]
        // A null from findViewById is stored but still counts as a miss, so missing ids are
        // searched again on every call.
        if (containView == null) {
            containView = findViewById<View>(id)
            cacheViews[id] = containView
        }
        return containView
    }
}
