/*
 * Shows a note's header markers: a pinned indicator and a clickable topic label, each shown or
 * hidden as its property is assigned.
 */
package cn.gallelia.android.note.view.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.gallelia.android.model.bean.NoteTopic
import cn.gallelia.android.note.R
import cn.gallelia.android.note.stats.NoteStats
import cn.gallelia.android.note.view.NoteListActivity

import kotlinx.android.synthetic.main.item_notelist_tag.view.*

class NoteItemTagView @JvmOverloads constructor(val mContext: Context, val mAttributeSet: AttributeSet? = null) : LinearLayout(mContext, mAttributeSet) {


    //展示置顶标识
    var mIsTopping: Boolean? = false
        set(value) {
            field = value
            // A null value counts as not pinned.
            topping.visibility = if (value ?: false) View.VISIBLE else View.GONE
        }


    //话题见noteTopic
    var mNoteTopic: NoteTopic? = null
        set(value) {
            field = value
            // A null topic or one with an empty name hides the label.
            if (value == null || TextUtils.isEmpty(value.name)) {
                tvTag.visibility = View.GONE
            } else {
                tvTag.visibility = View.VISIBLE
                tvTag.text = value.name
                // The click uses the topic captured at assignment, reports it with the current
                // card title, then opens that topic's note list.
                tvTag.setOnClickListener {
                    NoteStats.reporter.reportSubjectPage(value.name, NoteStats.reporter.cardTitle)
                    NoteListActivity.startForTopic(mContext, value)
                }
            }
        }

    private val rootView: View

    init {
        orientation = VERTICAL
        rootView = LayoutInflater.from(context).inflate(R.layout.item_notelist_tag, this)
    }
}
