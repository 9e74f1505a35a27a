package cn.gallelia.android.course3.ui.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between the rows of the lesson menu: each row gets the padding, halved between
 * neighbours along the list's orientation so the gaps stay even.
 */
class LessonMenuItemDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {
    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int): LessonMenuItemDecoration {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (orientation == LinearLayout.VERTICAL) {
            outRect.set(left, if (position == 0) top else top / 2, right, if (position == last) bottom else bottom / 2)
        } else {
            outRect.set(if (position == 0) left else left / 2, top, if (position == last) right else right / 2, bottom)
        }
    }
}
