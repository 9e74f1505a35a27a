/*
 * Renders one note comment as a vertical layout: the author's avatar, the comment's time,
 * data-bound fields, a report button, and a nested list of replies. setComment stores the comment,
 * which every later call reads, so it must run before any reply or footer logic. Replies show at
 * most three while the comment's isExpand flag is false. A footer, added once there are more than
 * three replies, flips that flag through toggleExpand, which rebuilds the list and tells the
 * ReplyListListener. Tapping report on a reply posts a NoteEvent.
 */
package cn.gallelia.android.note.view.widget

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.UserInfoHelper
import cn.gallelia.android.model.bean.NoteCommentItem
import cn.gallelia.android.model.pojo.NoteEvent
import cn.gallelia.android.note.R
import cn.gallelia.android.note.binding.NoteCommentItemBinding
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.utils.CollectionUtil
import cn.gallelia.utils.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Date

class NoteCommentItemView(mContext: Context, mAttributeSet: AttributeSet?) :
    LinearLayout(mContext, mAttributeSet) {
    val mContext: Context = mContext
    val TAG = "NoteCommentItemView"
    /**
     * Cap on replies shown while collapsed, and the size at which the footer becomes visible.
     */
    private val maxReplyCount = 3
    private lateinit var mComment: NoteCommentItem.NoteCommentBean
    private val mReplyAdapter: SubCommentsAdapter by lazy { SubCommentsAdapter(mutableListOf()) }
    var mReplyListListener: ReplyListListener? = null
    private var binding: NoteCommentItemBinding? = null

    init {
        // The binding inflates the layout into this view, so the findViewById lookups below and in
        // setComment resolve against it.
        binding = NoteCommentItemBinding.inflate(LayoutInflater.from(mContext), this, true)
        findViewById<RecyclerView>(R.id.commentListView).run{
            layoutManager = LinearLayoutManagerWithoutScroll(context, RecyclerView.VERTICAL, false)
            adapter = mReplyAdapter
        }
    }

    /**
     * Host callback after the replies list changes size; onCollapsed is optional and onExpanded
     * must be implemented.
     */
    interface ReplyListListener{
        fun onCollapsed() {}
        fun onExpanded()
    }

    private inner class SubCommentsAdapter(mData: MutableList<NoteCommentItem.NoteCommentBean>) : BaseQuickAdapter<NoteCommentItem.NoteCommentBean, BaseViewHolder>(
        R.layout.note_comment_reply_item, mData){

        /**
         * Builds the reply line from spans for the sender and the recipient; a null bean gives
         * null, which convert shows as empty text.
         */
        private fun generateReplyText(bean: NoteCommentItem.NoteCommentBean?): SpannableStringBuilder? {
            if (bean == null) return null

            return bean.generateReplySpannedBuilder(UserInfoSpan(bean.fromUserInfo), UserInfoSpan(bean.toUserInfo))
        }

        override fun convert(holder: BaseViewHolder?, bean: NoteCommentItem.NoteCommentBean?) {
            if (bean == null) return

            holder?.getView<TextView>(R.id.tvTime)?.text = TimeUtils.formatDate(Date(bean.commentTime), "yyyy-MM-dd  HH:mm")
            holder?.getView<TextView>(R.id.tvContent)?.text = generateReplyText(bean) ?: ""
            // A link movement method is needed so clicks on the user spans inside the text reach
            // them.
            holder?.getView<TextView>(R.id.tvContent)?.movementMethod = LinkMovementMethod.getInstance()
            holder?.getView<View>(R.id.btnReport)?.visibility = if (isSelfComment(bean)) GONE else
                VISIBLE
            // `tag` here is this comment view's tag, not the row's, so the host must set an Int on
            // it before a report tap, or the cast fails.
            holder?.getView<View>(R.id.btnReport)?.setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("pos", tag as Int)
                bundle.putSerializable("comment", bean)
                NoteEvent(1, bundle).post()
            }
        }
    }

    /**
     * Copies the replies and drops all past the cap, leaving the comment's own list untouched;
     * with five replies, three stay.
     */
    private fun collapseReplies(){
        val subList = mutableListOf<NoteCommentItem.NoteCommentBean>().apply { addAll(mComment.noteReplyList) }
        subList.iterator().run {
            var iCount = 0
            while (hasNext()){
                // The post-increment counts each visited element, so elements 0 to 2 are kept and
                // each one from index 3 on is removed.
                if (iCount++ < maxReplyCount) next() else {
                    next()
                    remove()
                }
            }
        }
        mComment.noteReplyList?.let {
            // The footer is added at most once per adapter, so rebinding the same view does not
            // stack footers.
            if (it.size > maxReplyCount && mReplyAdapter.footerLayoutCount == 0) {
                mReplyAdapter.addFooterView(getListFooterView())
            }
        }
        mReplyAdapter.replaceData(subList)
        mReplyAdapter.footerLayout?.findViewById<TextView>(R.id.footerView)?.let {
            // With five replies collapsed, three remain, the footer shows, and since isExpand is
            // false it reads the expand label.
            if (CollectionUtil.collectionIsEmpty(subList) || subList.size < maxReplyCount) it.visibility = GONE else {
                it.visibility = VISIBLE
                it.text = if (mComment.isExpand) "收起" else "展开"
            }
        }

    }

    /**
     * Shows every reply; the footer's label now comes from the already flipped isExpand flag.
     */
    private fun expandReplies() {
        val subList = mutableListOf<NoteCommentItem.NoteCommentBean>().apply { addAll(mComment.noteReplyList) }
        mReplyAdapter.replaceData(subList)
        mReplyAdapter.footerLayout?.findViewById<TextView>(R.id.footerView)?.let {
            if (CollectionUtil.collectionIsEmpty(subList) || subList.size < maxReplyCount) it.visibility = GONE else {
                it.visibility = VISIBLE
                it.text = if (mComment.isExpand) "收起" else "展开"
            }
        }
    }

    /**
     * A null bean or author counts as someone else's comment, so the report button stays visible.
     */
    private fun isSelfComment(bean: NoteCommentItem.NoteCommentBean?): Boolean {
        if (bean == null || bean.fromUserInfo == null) return false
        return UserInfoHelper.getAppUserInfo2().userId.toLong() == bean.fromUserInfo.id
    }

    /**
     * The flag is flipped before the list is rebuilt, so the footer text reflects the new state:
     * collapsed becomes expanded and shows the collapse label.
     */
    private fun toggleExpand() {
        val oldState = mComment.isExpand
        mComment.isExpand = !mComment.isExpand

        if (oldState){
            collapseReplies()
            mReplyListListener?.onCollapsed()
        } else{
            expandReplies()
            mReplyListListener?.onExpanded()
        }
    }

    private fun getListFooterView(): View {
        return View.inflate(mContext, R.layout.note_comment_reply_footer, null).apply {
            setOnClickListener { toggleExpand() }
        }
    }

    /**
     * A null value is ignored and the previous comment stays bound.
     */
    fun setComment(value: NoteCommentItem.NoteCommentBean?) {
        if (value == null) return
        mComment = value
        Glide.with(mContext)
            .load(mComment.fromUserInfo?.photo)
            .apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.ic_discovery_avatar_placeholder)
                .error(R.drawable.ic_discovery_avatar_placeholder))
            .into(findViewById<ImageView>(R.id.ivAvatar))

        binding?.setComment(mComment)

        findViewById<TextView>(R.id.tvCommentTime).text = TimeUtils.formatDate(Date(mComment.commentTime), "yyyy-MM-dd  HH:mm")
        // An absent reply list is treated as empty, which hides the nested list entirely.
        mutableListOf<NoteCommentItem.NoteCommentBean>().apply { addAll(mComment.noteReplyList.orEmpty()) }.run {
            if (CollectionUtil.collectionIsEmpty(this)) {
                findViewById<RecyclerView>(R.id.commentListView).visibility = GONE
            }
            else {
                findViewById<RecyclerView>(R.id.commentListView).visibility = VISIBLE

                if (!mComment.isExpand){
//                  根据数量情况更新 reply body 和 footer
                   collapseReplies()
                } else {
                    expandReplies()
                }
            }
        }
        //举报按钮  如果是对方的评论就显示，否则不显示
        findViewById<TextView>(R.id.btnNoteReport).visibility = if (!isSelfComment(mComment)) VISIBLE else GONE

        // Applies the binding at once instead of on the next frame, so the bound fields are
        // current when this call returns.
        binding?.executePendingBindings()
    }
}
