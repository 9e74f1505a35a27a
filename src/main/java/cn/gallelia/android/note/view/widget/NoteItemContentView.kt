/*
 * Shows one note entry: body text collapsed to two lines with an expand/collapse toggle, a
 * course-unit-lesson info line, and either a photo grid or a video thumbnail depending on the
 * attachment type. Assigning mNoteBean drives the whole bind: it stores the bean, fills the text,
 * then switches which attachment view is visible. Checks that need the text's layout run in a
 * posted callback after the new text is laid out, and that callback also wires the toggle and the
 * tap and long-press gestures. A long press opens a small copy popup that puts the body on the
 * clipboard and greys the text until the popup is dismissed. The expanded flag, set through
 * setExpand, decides whether attaching to a window collapses the text again.
 */
package cn.gallelia.android.note.view.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.note.R
import cn.gallelia.android.note.getDefDimen
import cn.gallelia.android.note.view.NoteDetailActivity
import cn.gallelia.android.view.nine.NinePhotoLayout
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.ToastUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.item_notelist_content.view.*

class NoteItemContentView @JvmOverloads constructor(val mContext: Context, val mAttributeSet: AttributeSet? = null) : LinearLayout(mContext, mAttributeSet) {


    //展开状态
    private var expanded = false
    //数据
    private var noteBean: NoteBean? = null
    //copy 弹出菜单
    private var popupWindow: PopupWindow? = null
    //正文source
    var noteSource = ""

    // Inflates the item layout into this LinearLayout itself, so the synthetic view references
    // below resolve against this view; vertical padding is half the horizontal margin, e.g. a 16px
    // margin gives 16/8/16/8.
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        val margin = (context.resources.getDimension(R.dimen.bw_note_margin)).toInt()
        setPadding(margin, margin / 2, margin, margin / 2)
        LayoutInflater.from(context).inflate(R.layout.item_notelist_content, this)
    }

    // Truncation is judged only by the ellipsis count of the last laid-out line; with no layout
    // yet or zero lines it returns false, which is why callers run it after layout.
    private fun hasEllipsis(textView: TextView): Boolean {
        if (textView.layout != null) {
            val lines = textView.layout.lineCount
            if (lines > 0 && textView.layout.getEllipsisCount(lines - 1) > 0) {
                return true
            }
        }
        return false
    }

    private fun copyToClipboard(text: String?) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("note", text)
        clipboardManager.primaryClip = clipData
        ToastUtil.showLongToast(context, "已经拷贝至剪贴板")
    }


    //提取数据
    private fun extractUrls(attachments: List<NoteBean.NoteDetails.Attachment>?): ArrayList<String> {
        // Collects each attachment's url in order; a null list yields an empty list, which clears
        // the photo grid.
        val list = ArrayList<String>()
        attachments?.forEach {
            list.add(it.url)
        }
        return list
    }

    //绑定照片集合
    private fun bindPhotos(noteDetails: NoteBean.NoteDetails?, isOfficial: Boolean) {
        // Whether a single photo is shown large follows the author's official flag.
        ninePhotoLayout.setShowAsLargeWhenOnlyOne(isOfficial)
        ninePhotoLayout.setData(extractUrls(noteDetails?.attachments))
    }

    //绑定长按，点击事件
    private fun attachGestureDetector(textView: TextView?, noteDetails: NoteBean.NoteDetails?) {
        // Without body text, any earlier touch listener is removed, so a reused view does not keep
        // the gestures of the previous note.
        if (noteDetails?.content == null) {
            textView?.setOnTouchListener(null)
            return
        }
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down lets the detector keep receiving the rest of the gesture so
            // it can report taps and long presses.
            override fun onDown(e: MotionEvent?) = true

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                // Opening the detail page needs a non-empty noteSource set on this view by the
                // caller; otherwise the tap is still consumed but does nothing.
                if (!TextUtils.isEmpty(noteSource)) {
                    NoteDetailActivity.start(context, noteDetails.id, noteSource)
                }
                return true
            }

            override fun onLongPress(e: MotionEvent?) {
                // Stops parent views, such as a scrolling list, from taking over the gesture while
                // the popup opens.
                parent.requestDisallowInterceptTouchEvent(true)
                showCopyPopupAt(noteDetails.content, e)
            }

        })
        // From here on, every touch on the body text goes through this detector first.
        textView?.setOnTouchListener(GestureTouchListener(detector))
    }


    //绑定视频缩略图
    private fun bindVideoThumbnail(noteDetails: NoteBean.NoteDetails?, isOfficial: Boolean) {
        // The thumbnail is a square of half the screen width minus both side margins, e.g. a
        // 1080px screen with a 16px margin gives (1080 - 32) / 2 = 524px.
        val width = (PhoneUtils.getScreenWidth(context) - getDefDimen(R.dimen.bw_note_margin) * 2).toInt()
        videoImage.layoutParams.apply {
            this.width = width / 2
            this.height = width / 2
        }
        // Only the first attachment's thumbnail is loaded; it is center-cropped, then rounded, and
        // the placeholder also shows when loading fails.
        noteDetails?.attachments?.let {
            if (it.isNotEmpty()) {
                it[0]?.let {
                    Glide.with(context)
                            .load(it.thumbnailUrl)
                            .transforms(CenterCrop(), RoundedCorners((getDefDimen(R.dimen.bw_note_corners)).toInt()))
                            .apply(RequestOptions()
                                    .placeholder(R.drawable.ic_note_rounded_placeholder)
                                    .error(R.drawable.ic_note_rounded_placeholder)).into(videoImage)
                }
            }
        }
    }


    //弹出copy菜单
    private fun showCopyPopupAt(text: String?, e: MotionEvent?) {
        // Nothing is shown without text or a touch position.
        text ?: return
        e ?: return
        val width = PhoneUtils.dip2px(context, 60f)
        val height = PhoneUtils.dip2px(context, 40f)
        val view = LayoutInflater.from(context).inflate(R.layout.pop_note_copy, null)
        popupWindow = PopupWindow(view, width, height, true)
        view.setOnClickListener { popupWindow?.dismiss(); copyToClipboard(text) }
        // However the popup closes, the body text gets an opaque white background back.
        popupWindow?.setOnDismissListener { tvContent.background = ColorDrawable(Color.argb(255, 255, 255, 255)) }
        val location = arrayOf(e.rawX.toInt(), e.rawY.toInt()).toIntArray()
        // The popup is placed at the raw screen position of the press, raised by one and a half
        // popup heights; e.g. a press at y=800 with a 40dp popup at 3x density (120px) puts its
        // top at 800 - 180 = 620.
        popupWindow?.showAtLocation(tvContent, Gravity.NO_GRAVITY, location[0], (location[1] - height * 1.5).toInt())
        // The light grey background marks the text as selected while the popup is open.
        tvContent.background = ColorDrawable(Color.argb(255, 235, 235, 235))
    }

    //全文/收起 切换
    private fun setOnAllClickAction(textView: TextView) {
        textView.setOnClickListener {
            // The tag holds the current expanded state; a missing or non-Boolean tag turns the
            // click into a no-op.
            val isExpanded = textView.getTag(R.id.note_item_tag) as? Boolean
            if (isExpanded != null) {
                if (isExpanded) {
                    tvContent.maxLines = 2
                    textView.text = "全文"
                } else {
                    tvContent.maxLines = Int.MAX_VALUE
                    textView.text = "收起"
                }
                // Flipping the tag makes the next click toggle the other way.
                textView.setTag(R.id.note_item_tag, !isExpanded)
            }
        }
    }


    //更新正文内容
    private fun setTextContent(noteDetails: NoteBean.NoteDetails?) {
        tvContent.text = noteDetails?.content
        // Ellipsis can only be measured once the new text is laid out, so the toggle check and
        // gesture wiring wait for this posted callback; gestures are wired even when no layout
        // exists yet.
        tvContent.post {
            if (tvContent.layout != null) {
                tvAll.visibility = if (hasEllipsis(tvContent)) View.VISIBLE else View.GONE
                // Each bind resets the toggle's tag to not expanded.
                tvAll.setTag(R.id.note_item_tag, false)
                setOnAllClickAction(tvAll)
            }
            attachGestureDetector(tvContent, noteDetails)
        }
        // The info line appears only when the course, unit and lesson names are all non-empty, and
        // joins them with hyphens.
        if (noteDetails == null || TextUtils.isEmpty(noteDetails.courseName) || TextUtils.isEmpty(noteDetails.unitName) || TextUtils.isEmpty(noteDetails.lessonName)) {
            group_info.visibility = View.GONE
        } else {
            group_info.visibility = View.VISIBLE
            group_info.text = "${noteDetails.courseName}-${noteDetails.unitName}-${noteDetails.lessonName}"
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Unless setExpand(true) was called, every reattach, such as a reused list row, collapses
        // the text back to two lines and resets the toggle.
        if (!expanded) {
            tvContent.maxLines = 2;
            tvAll.text = "全文"
            tvAll.setTag(R.id.note_item_tag, false)
        }
    }


    //更新展开状态
    fun setExpand(expand: Boolean) {
        // Passing true shows the full text; either value hides the toggle, and passing false
        // leaves maxLines unchanged until the next reattach.
        expanded = expand
        if (expanded) {
            tvContent.maxLines = Int.MAX_VALUE
        }
        tvAll.visibility = View.GONE
    }

    //绑定图片点击事件
    fun setOnImageItemClickListener(delegate: NinePhotoLayout.PhotoClickDelegate) = ninePhotoLayout.setDelegate(delegate)

    //绑定视频点击事件
    fun setOnVideoClickListener(listener: OnClickListener) {
        videoLayout.setOnClickListener(listener)
    }

    //附件类型：1 表示图文，3 表示视频
    var mNoteBean: NoteBean?
        get() = noteBean
        set(value) {
            // Text is bound first, then the attachment area; a null bean or any other attachment
            // type hides both attachment views.
            noteBean = value
            val model = value?.note
            setTextContent(model)
            when (model?.attachmentType) {
                1 -> {
                    videoLayout.visibility = View.GONE
                    ninePhotoLayout.visibility = View.VISIBLE
                    // A missing user info counts as not official.
                    bindPhotos(model, value?.userInfo?.isOfficial ?: false)
                }
                3 -> {
                    videoLayout.visibility = View.VISIBLE
                    ninePhotoLayout.visibility = View.GONE
                    bindVideoThumbnail(model, value?.userInfo?.isOfficial ?: false)
                }
                else -> {
                    videoLayout.visibility = View.GONE
                    ninePhotoLayout.visibility = View.GONE
                }
            }
        }


}
