/*
 * Renders a note item's author header and a preview of its comments. It inflates a fixed layout
 * into itself, and three properties rebind its children as soon as they are assigned. The user
 * info sets the circular avatar, the name, the official badge and the summary. The date shows or
 * hides a formatted timestamp. The comment list fills a fixed pool of rows. The properties do not
 * depend on each other, so they can be set in any order.
 */
package cn.gallelia.android.note.view.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.model.bean.NoteCommentItem
import cn.gallelia.android.note.R
import cn.gallelia.utils.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.Date

class NoteItemUserInfoView @JvmOverloads constructor(
    val mContext: Context, val mAttributeSet: AttributeSet? = null
) : LinearLayout(mContext, mAttributeSet) {

    /**
     * Init blocks and property initializers run in declaration order, so this runs before the
     * layout is inflated. The padding is horizontal only.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        val dimen = mContext.resources.getDimension(R.dimen.bw_note_margin).toInt()
        setPadding(dimen, 0, dimen, 0)
    }

    /**
     * Inflating with this as the root attaches the layout's views as children and returns this
     * view. That is why the setters below can find their views with findViewById.
     */
    private val rootView: View =
        LayoutInflater.from(mContext).inflate(R.layout.item_notelist_userinfo, this)


    var mUserInfo: NoteBean.UserInfo? = null
        set(value) {
            field = value
            //加载圆头像
            Glide.with(mContext)
                .load(value?.photo)
                .apply(
                    RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_discovery_avatar_placeholder)
                        .error(R.drawable.ic_discovery_avatar_placeholder)
                )
                .into(findViewById<ImageView>(R.id.ivFace))
            findViewById<TextView>(R.id.tvUserName).text = value?.name
            // Only an explicit true shows the badge. A null user or a null flag hides it.
            if (value?.isOfficial == true) {
                findViewById<TextView>(R.id.tvOffice).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvOffice).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tvBabyAge).text = value?.summary

        }
    var mComments: List<NoteCommentItem.NoteCommentBean>? = null
        set(value) {
            field = value
            setComment(value)
        }

    /**
     * The value is milliseconds since the epoch. Null hides the date row, so text from an earlier
     * value is not left showing.
     */
    var mDate: Long? = null
        set(value) {
            field = value
            if (value != null) {
                findViewById<TextView>(R.id.tvDate).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvDate).text =
                    TimeUtils.formatDate(Date(value), "yyyy-MM-dd   HH:mm")
            } else {
                findViewById<TextView>(R.id.tvDate).visibility = View.GONE
            }
        }

    /**
     * A null bean gives null text, which leaves that row empty.
     */
    private fun buildCommentText(bean: NoteCommentItem.NoteCommentBean?): SpannableStringBuilder? {
        return bean?.generateReplySpannedBuilder(
            UserInfoSpan(bean.fromUserInfo),
            UserInfoSpan(bean.toUserInfo)
        )
    }

    private fun setComment(value: List<NoteCommentItem.NoteCommentBean>?) {
        if (value.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.llComment).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llComment).visibility = View.VISIBLE
            // The container's children act as a fixed pool of rows. With 3 children and 2
            // comments, rows 0 and 1 are shown and row 2 is hidden. With more comments than rows,
            // the extra comments are dropped.
            findViewById<LinearLayout>(R.id.llComment).let {
                (0 until it.childCount).map { index ->
                    val childView = it.getChildAt(index)
                    childView.visibility = if (index < value.size) View.VISIBLE else View.GONE
                    childView
                }
            }
                .filter { it.visibility == View.VISIBLE }
                .map { it as TextView }
                .forEachIndexed { index, textView ->
                    textView.text = buildCommentText(value[index])
                    //触摸事件
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
        }
    }
}
