/*
 * A ListView that measures itself tall enough for all its rows instead of scrolling, so the whole
 * list shows at its full height inside a scrolling parent.
 */
package cn.gallelia.android.user.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

open class FullListView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ListView(context, attributeSet, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MAX_VALUE shr 2 is the largest size that fits in a MeasureSpec, whose top two bits hold
        // the mode. With AT_MOST, the list can grow to the height of all its rows.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        )
    }
}
