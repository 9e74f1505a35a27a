/*
 * Shows one note followed by a title row and its comments in a single list, with each row type
 * tied to a layout. convert binds only note rows (type 1) and comment rows (type 3); the title row
 * (type 4) is inflated but never bound. Clicks in bound rows are not handled here: they are posted
 * as NoteEvent codes with Bundle extras (1 report, 2 more/action, 3 avatar). The mutators expect
 * mData ordered as note at 0, title at 1 and comments from 2, which addComment depends on for its
 * sizes and insert index.
 */
package cn.gallelia.android.note.view.adapter

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.gallelia.android.UserInfoHelper
import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.model.bean.NoteCommentItem
import cn.gallelia.android.model.bean.NoteCommentTitle
import cn.gallelia.android.model.pojo.NoteEvent
import cn.gallelia.android.note.R
import cn.gallelia.android.note.view.widget.NoteCommentItemView
import cn.gallelia.android.note.view.widget.NoteItemView
import cn.gallelia.framework.model.BwBaseMultple
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Arrays

class NoteCommentAdapter(mList: ArrayList<BwBaseMultple>) :
    BaseMultiItemQuickAdapter<BwBaseMultple, BaseViewHolder>(mList) {

    init {
        addItemType(1, R.layout.item_note_detail)
        addItemType(4, R.layout.item_note_comment_listtitle)
        addItemType(3, R.layout.item_note_comment)
    }

    /**
     * Only comment beans are compared, and a match needs both id and noteId to be equal.
     */
    private fun hasSameComment(bean: NoteCommentItem.NoteCommentBean): Boolean {
        return mData.any { it is NoteCommentItem.NoteCommentBean && (it.id == bean.id) && (it.noteId == bean.noteId) }
    }

    /**
     * 显示评论
     */
    private fun bindCommentItem(b: BaseViewHolder?, multple: BwBaseMultple?) {
        if (multple == null) {
            return
        }
        // The comment layout's root must be a NoteCommentItemView, and the holder must be non-null
        // for the cast to succeed.
        val view = b?.itemView as NoteCommentItemView

        view.apply {
            // Holds the mData index at bind time, without the header offset; the report click
            // reads it back as "pos".
            setTag(mData.indexOf(multple))
            setComment(multple as NoteCommentItem.NoteCommentBean)

            mReplyListListener = object : NoteCommentItemView.ReplyListListener {
                override fun onCollapsed() {
                    // After the replies collapse, this scrolls back to the row so the comment
                    // stays in view.
                    recyclerView.smoothScrollToPosition(b.adapterPosition)
                }

                override fun onExpanded() {}
            }

            //举报评论
            findViewById<TextView>(R.id.btnNoteReport).setOnClickListener {
                val m = Bundle()
                m.putInt("pos", tag as Int)
                m.putSerializable("comment", multple)
                NoteEvent(1, m).post()
            }

            //评论更多按钮点击
            findViewById<ImageView>(R.id.ivMore).setOnClickListener {
                //更新UI消费动作，这是自己的动作就传递c=4，不是自己的就传递c=5
                var c = 5
                // Without a login, c stays 5. When logged in, a userId of "42" and an author id of
                // 42 give 4.
                if (UserInfoHelper.getAppUserInfo2().isLogin) {
                    val fromId = UserInfoHelper.getAppUserInfo2().userId
                    c = if ((fromId.toLong() == multple.fromUserInfo.id)) 4 else 5
                }
                val extras = Bundle()
                extras.putInt("type", c)
                extras.putSerializable("data", multple)
                NoteEvent(2, extras).post()

            }
            //头像点击
            findViewById<ImageView>(R.id.ivAvatar).setOnClickListener {
                val am = Bundle()
                am.putSerializable("data", multple)
                NoteEvent(3, am).post()
            }


        }

    }

    private fun bindNoteItem(holder: BaseViewHolder?, multple: BwBaseMultple?) {
        if (multple == null) {
            return
        }
        val view = holder?.getView<NoteItemView>(R.id.noteItemView)
        view?.bind(multple as NoteBean)

        // Besides the child view found by id, the layout root itself must be a NoteItemView to
        // take the listener.
        val noteItemView = holder?.itemView as NoteItemView
        // The listener is replaced on every bind, so a recycled view never keeps an earlier note's
        // listener.
        noteItemView.mActionListener = object : NoteItemView.ActionListener {
            override fun canLike(bean: NoteBean?): Boolean? {
                return true
            }

            //头像点击
            override fun onFaceClick(bean: NoteBean?) {
                val am = Bundle()
                am.putSerializable("data", bean)
                NoteEvent(3, am).post()
            }

            //操作笔记
            override fun onNoteAction(action: Int, bean: NoteBean?) {
                val extras = Bundle()
                extras.putInt("type", action)
                extras.putSerializable("data", bean)
                // The action code is forwarded unchanged as "type" on event 2, the same channel as
                // the comment more button.
                NoteEvent(2, extras).post()
            }

            //评论被点击
            override fun onCommentClick(comment: NoteBean?) {
            }
        }

    }

    override fun convert(holder: BaseViewHolder?, multple: BwBaseMultple?) {
        val viewType = holder?.itemViewType
        // Type 4 has no branch, so the title row only shows its static layout.
        when (viewType) {
            //评论
            3 -> bindCommentItem(holder, multple)
            //笔记
            1 -> bindNoteItem(holder, multple)
        }
    }

    /**
     * 移除评论

     * @param comment
     */
    fun removeComment(comment: NoteCommentItem.NoteCommentBean) {
        // The index is found by equality on mData, so it is the data index and not the adapter
        // position.
        val i = mData.indexOf(comment)
        remove(i)
    }

    /**
     * 添加一个评论
     *
     * @param data
     */
    fun addComment(data: NoteCommentItem.NoteCommentBean) {
        // A size of 1 means only the note row exists, so the title row and the first comment are
        // appended together. The duplicate check runs only in the other branch.
        if (mData.size == 1) {
            addData(Arrays.asList<BwBaseMultple>(NoteCommentTitle(), data))
        } else {
            //去重
            if (hasSameComment(data)) {
                return
            }
            // Index 2 is just below the title row, so the newest comment shows at the top.
            addData(2, data)
            // Rows below shift down, so they are rebound and their tags hold their new index.
            notifyItemRangeChanged(3 + headerLayoutCount, mData.size - 3)
        }
    }

    /**
     * 添加评论
     */
    fun addComments(data: List<NoteCommentItem.NoteCommentBean>) {
        try {
            // A title row is added when the list is empty or its last item is not a comment. For
            // example, [note] becomes [note, title, comments...], while a list ending in comments
            // just gets the next page appended.
            if (mData.size == 0 || (mData.size > 0 && mData[mData.size - 1] !is NoteCommentItem.NoteCommentBean)) {
                addData(NoteCommentTitle())
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

        addData(data)
    }

    /**
     * 添加回复

     * @param pos  评论所在 position
     * *
     * @param data 回复内容
     */
    fun addReply(pos: Int, data: NoteCommentItem.NoteCommentBean) {
        // pos is an mData index. Out-of-range values and non-comment rows are ignored.
        if (pos >= mData.size) return
        if (pos < 0) return
        if (mData[pos] is NoteCommentItem.NoteCommentBean) {
            val bean = mData[pos] as NoteCommentItem.NoteCommentBean
            bean.noteReplyList.add(data)
            // The header count is added to turn the data index into the adapter position.
            notifyItemChanged(pos + headerLayoutCount)
        }
    }
}
