/*
 * Renders one note as a list row. On creation it inflates the layout, reads the expand, date and
 * actionable XML flags, and makes itself the click listener for the more, share, like, comment and
 * avatar views. bind stores the note and its source, then pushes tag, content, user, comment, date
 * and action data into the child views. Clicks on more, share, avatar and comment go to
 * ActionListener. The like is animated and counted locally. Image and video clicks on the content
 * open ad links, live links, the gallery or the video player.
 */
package cn.gallelia.android.note.view.widget

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityOptionsCompat

import cn.gallelia.android.LinkHelper
import cn.gallelia.android.UserInfoHelper
import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.model.bean.NoteCommentItem
import cn.gallelia.android.model.bean.NoteTopic
import cn.gallelia.android.note.AnimResources
import cn.gallelia.android.note.NoteCountFormatter
import cn.gallelia.android.note.R
import cn.gallelia.android.note.stats.NoteStats
import cn.gallelia.android.note.view.NoteGalleryActivity
import cn.gallelia.android.note.view.NoteVideoActivity
import cn.gallelia.android.view.nine.NinePhotoLayout
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.utils.CollectionUtil
import cn.gallelia.utils.ToastUtil

import kotlinx.android.synthetic.main.item_notelist_note.view.*

/**
 * Des : 笔记列表条目 view
 */
class NoteItemView @JvmOverloads constructor(val mContext: Context, val mAttributeSet: AttributeSet? = null) :
        LinearLayout(mContext, mAttributeSet), View.OnClickListener {

    // Set by bind and read by every click handler; the like handler dereferences it with !!, so
    // bind must run before a like click is handled.
    var mNoteBean: NoteBean? = null
    // Receives the more, share, avatar, comment and like-permission callbacks; while it is null
    // those clicks do nothing, and like never animates.
    var mActionListener: ActionListener? = null

    private var expand: Boolean = false
    private var showDate: Boolean = false
    // When false, bind forces the topping flag to false and setNoteActionInfo hides the action
    // bar.
    private var actionable = true

    // Passed on to the content child and used by bind to choose which topping field applies.
    var noteSource: String = ""

    init {
        orientation = VERTICAL
        LayoutInflater.from(mContext).inflate(R.layout.item_notelist_note, this)

        // The values are read before recycle; missing attributes fall back to expand false, date
        // false and actionable true.
        val typedArray = mContext.obtainStyledAttributes(mAttributeSet, R.styleable.NoteItemView)
        expand = typedArray.getBoolean(R.styleable.NoteItemView_note_expand, false)
        showDate = typedArray.getBoolean(R.styleable.NoteItemView_note_date, false)
        actionable = typedArray.getBoolean(R.styleable.NoteItemView_note_actionable, true)

        typedArray.recycle()

        // This view is the single listener for these children, and onClick dispatches on the
        // clicked view's id.
        noteTag.findViewById<ImageView>(R.id.ivMore).setOnClickListener(this)
        noteAction.findViewById<FrameLayout>(R.id.flShare).setOnClickListener(this)
        noteAction.findViewById<LinearLayout>(R.id.llLike).setOnClickListener(this)
        noteAction.findViewById<FrameLayout>(R.id.flComment).setOnClickListener(this)

        noteUser.findViewById<ImageView>(R.id.ivFace).setOnClickListener(this)
    }

    private fun setNoteTag(topic: NoteTopic?, isTopping: Boolean?) {
        noteTag.mNoteTopic = topic
        noteTag.mIsTopping = isTopping
    }

    private fun setNoteComment(comment: List<NoteCommentItem.NoteCommentBean>?) {
        noteUser.mComments = comment
    }

    private fun setNoteContent(noteBean: NoteBean) {
        noteContent.noteSource = noteSource
        noteContent.mNoteBean = noteBean
        noteContent.setExpand(expand)

        val detail = noteBean.note
        val imgJumpLinkUrl = detail.imgJumpLinkUrl
        // The exposure is reported on each bind that has a non-empty jump link, so binding the
        // same note again reports again.
        if (!TextUtils.isEmpty(imgJumpLinkUrl)) {
            //有图片跳转链接，上报展示事件
            NoteStats.reporter.reportAdExpose(detail.id)
        }

        // Image clicks are checked in order: jump link first, then type 1 with a live URL, then
        // type 1 without one (toast), and otherwise the gallery.
        noteContent.setOnImageItemClickListener(object : NinePhotoLayout.PhotoClickDelegate {
            override fun onPhotoClick(layout: NinePhotoLayout, view: View, position: Int, model: String?, models: MutableList<String>?) {
                if (!TextUtils.isEmpty(imgJumpLinkUrl)) {
                    NoteStats.reporter.reportAdClick(detail.id)
                    LinkHelper.getAnalyzer2().analyze(mContext, imgJumpLinkUrl, LinkAnalysisType.WEB)
                } else if (detail.type == 1 && detail.videoLiveUrl != null && detail.videoLiveUrl.isNotEmpty()) {
                    LinkHelper.getAnalyzer2().analyze(mContext, detail.videoLiveUrl, LinkAnalysisType.WEB)
                } else if (detail.type == 1) {
                    ToastUtil.showShortToast(mContext, "直播地址错误")
                } else {
                    // The shared-element transition casts the view's context to Activity, so on
                    // these API levels the view must be inflated with an Activity context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val option = ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity,
                                view, "note_gallery").toBundle()
                        NoteGalleryActivity.start(context, models as ArrayList<String>, position, option)
                    } else {
                        NoteGalleryActivity.start(context, models as ArrayList<String>, position)
                    }
                }
            }
        })
        noteContent.setOnVideoClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Attachment type 3 plays the first attachment in NoteVideoActivity, or passes an
                // empty URL when there are no attachments; other types fall back to the live URL
                // or a toast.
                if (detail.attachmentType == 3) {
                    var videoUrl = ""
                    if (mNoteBean != null
                            && mNoteBean?.note != null
                            && mNoteBean!!.note.attachmentType == 3 && !CollectionUtil.collectionIsEmpty(mNoteBean!!.note.attachments)) {
                        videoUrl = mNoteBean!!.note.attachments[0].url
                    }
                    NoteVideoActivity.start(mContext, mNoteBean?.note, videoUrl, mNoteBean?.userInfo)

                } else if (detail.videoLiveUrl != null && detail.videoLiveUrl.isNotEmpty()) {
                    LinkHelper.getAnalyzer2().analyze(mContext, detail.videoLiveUrl, LinkAnalysisType.WEB)
                } else {
                    ToastUtil.showShortToast(mContext, "直播地址错误")
                }
            }
        })
    }

    private fun setNoteDate(createTime: Long) {
        // null clears the date on the user child when the date attribute is off.
        if (showDate) {
            noteUser.mDate = createTime
        } else {
            noteUser.mDate = null
        }
    }

    private fun setNoteUserInfo(userInfo: NoteBean.UserInfo) {
        noteUser.mUserInfo = userInfo
    }

    // Can be called again on a recycled view; every child value and both content listeners are
    // replaced with ones for the new note.
    fun bind(noteBean: NoteBean, noteSource: String = "") {
        this.mNoteBean = noteBean
        this.noteSource = noteSource

        //我的、同年级、推荐 使用置顶状态，其余来源使用子类型置顶
        val isTopping = if (listOf("我的", "同年级", "推荐").contains(noteSource)) {
            noteBean.note.isToppingState && actionable
        } else {
            noteBean.note.isSubTypeTopping && actionable
        }

        setNoteTag(noteBean.note.noteSubType, isTopping)
        setNoteContent(noteBean)
        setNoteUserInfo(noteBean.userInfo)
        setNoteComment(noteBean.comments)
        setNoteDate(noteBean.note.createTime)

        setNoteActionInfo(noteBean)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivMore -> {
                // Type 2 when the logged-in user's id equals the note author's id, otherwise 3;
                // share sends type 1.
                val actionType = if (UserInfoHelper.getAppUserInfo().isLogin
                        && UserInfoHelper.getAppUserInfo().userId.toLong() == mNoteBean?.note?.userId) {
                    2
                } else {
                    3
                }
                mActionListener?.onNoteAction(actionType, mNoteBean)
            }
            R.id.ivFace -> {
                mActionListener?.onFaceClick(mNoteBean)
            }
            R.id.flShare -> {
                mActionListener?.onNoteAction(1, mNoteBean)
            }
            R.id.llLike -> {
                // A null answer from canLike counts as a refusal, and an already liked note
                // returns without animation or count change.
                if (mActionListener?.canLike(mNoteBean) == true) {
                    if (mNoteBean!!.liked) {
                        return
                    }
                    //先播放左侧动画，结束后播放右侧动画
                    noteAction.mIsLike = true
                    val left = AnimationUtils.loadAnimation(mContext, AnimResources.bt_notelist_like_left)
                    val right = AnimationUtils.loadAnimation(mContext, AnimResources.bt_notelist_like_right)

                    // The right animation starts only when the left one ends, which chains the two
                    // on ivLike.
                    left.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {

                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            findViewById<ImageView>(R.id.ivLike).startAnimation(right)
                        }

                        override fun onAnimationRepeat(animation: Animation?) {

                        }
                    })
                    if (noteAction.mIsLike) {
                        findViewById<ImageView>(R.id.ivLike).startAnimation(left)
                        // The shown count is optimistic: with totalLikes 9 it displays the
                        // formatted 10, while this handler leaves the note's liked flag and
                        // totalLikes unchanged.
                        noteAction.mLikeNum = (if (mNoteBean != null) NoteCountFormatter.formatCount((mNoteBean!!.totalLikes) + 1) else null).toString()
                    }
                }
            }
            R.id.flComment -> {
                mActionListener?.onCommentClick(mNoteBean)
            }
        }
    }

    // Visibility follows actionable, but the formatted counts and liked state are written
    // afterwards in both cases, replacing the raw count strings set in the visible branch.
    fun setNoteActionInfo(noteBean: NoteBean) {
        if (actionable) {
            noteAction.visibility = View.VISIBLE
            noteAction.mCommentNum = noteBean.totalComments.toString()
            noteAction.mLikeNum = noteBean.totalLikes.toString()
        } else {
            noteAction.visibility = View.GONE
        }

        noteAction.mCommentNum = NoteCountFormatter.formatCount(noteBean.totalComments).toString()
        noteAction.mLikeNum = NoteCountFormatter.formatCount(noteBean.totalLikes).toString()
        noteAction.mIsLike = noteBean.liked
    }

    // Implemented by the hosting list; canLike decides whether the local like animation runs.
    interface ActionListener {
        fun onCommentClick(noteBean: NoteBean?)
        fun onNoteAction(type: Int, noteBean: NoteBean?)
        fun onFaceClick(noteBean: NoteBean?)
        fun canLike(noteBean: NoteBean?): Boolean?
    }
}
