/*
 * A vertical action strip for a note list item that shows the comment count, the like count and
 * the like state. Each property setter pushes its value at once into views inflated from
 * item_notelist_action, so init inflates the layout before any setter can run.
 */
package cn.gallelia.android.note.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.gallelia.android.note.NoteDrawableRes
import cn.gallelia.android.note.R

/**
 *  点赞留言的view
 */
class NoteItemActionView @JvmOverloads constructor(
        val mContext: Context, val mAttributeSet: AttributeSet? = null) : LinearLayout(mContext, mAttributeSet) {

    init {
        // Orientation is set before inflating so the inflated children are stacked vertically.
        orientation = LinearLayout.VERTICAL
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.item_notelist_action, this)
    }

    /**
     * Shown exactly as given; null clears the label.
     */
    var mCommentNum: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvComment).text = value
        }

    var mLikeNum: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvLike).text = value
        }

    /**
     * Only swaps the icon; the like count is set separately through mLikeNum.
     */
    var mIsLike: Boolean = false
        set(value) {
            field = value
            findViewById<ImageView>(R.id.ivLike).setImageResource(
                    if (value) {
                        NoteDrawableRes.ic_notelist_item_like
                    } else {
                        NoteDrawableRes.ic_notelist_item_dislike
                    }
            )
        }
}
