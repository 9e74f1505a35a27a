/*
 * A bottom input bar that switches between a collapsed default panel (placeholder text, share,
 * like) and an expanded text panel with an EditText and a send button. All clicks go through one
 * onClick dispatcher, which hands send and share to mActionListener and asks it through canLike
 * whether a like may go ahead. showNormalInput and replyTo set mType (0 for a normal comment, 1
 * for a reply) and the hint, then call showInput to expand the panel and ask for the keyboard.
 * setData binds the NoteBean that the like count, the like icon, share and the like checks work
 * on. The text watcher keeps the send button's colour and clickability in step with whether the
 * field is empty.
 */
package cn.gallelia.android.note.view.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.gallelia.android.model.bean.NoteBean
import cn.gallelia.android.model.bean.NoteCommentItem
import cn.gallelia.android.note.AnimResources
import cn.gallelia.android.note.ColorRes
import cn.gallelia.android.note.NoteDrawableRes
import cn.gallelia.android.note.NoteCountFormatter
import cn.gallelia.android.note.R

/**
 * 显示输入框布局的view
 */
class NoteInputView @JvmOverloads constructor(
        val mContext: Context, val mAttributeSet: AttributeSet? = null) : LinearLayout(mContext, mAttributeSet), TextWatcher, View.OnClickListener {

    /**
     * Receives the send, share and like-permission callbacks; while it is null, send and share
     * clicks do nothing, and likes never go ahead because canLike is compared to true.
     */
    var mActionListener: ActionListener? = null

    /**
     * Comment being replied to, set by replyTo; showNormalInput leaves it as it is, so mType tells
     * whether it applies.
     */
    var mNoteCommentBean: NoteCommentItem.NoteCommentBean? = null

    /**
     * Told from showInput just before the keyboard is requested.
     */
    private var inputShowListener: InputShowListener? = null

    init {
        // Inflates into this view, so every findViewById below depends on these ids existing in
        // note_input_view; this view itself handles the clicks and text changes.
        LayoutInflater.from(mContext).inflate(R.layout.note_input_view, this)
        findViewById<TextView>(R.id.defaultInput).setOnClickListener(this)
        findViewById<ImageView>(R.id.flShare).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llLike).setOnClickListener(this)
        findViewById<EditText>(R.id.editText).addTextChangedListener(this)
        findViewById<TextView>(R.id.btnSend).setOnClickListener(this)
    }

    /**
     * 0 for a normal comment, 1 for a reply to mNoteCommentBean.
     */
    var mType: Int = 0


    private fun showInput() {
        findViewById<LinearLayout>(R.id.textPanel).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.defaultPanel).visibility = View.GONE
        // The keyboard is requested only if the EditText actually takes focus.
        if (findViewById<EditText>(R.id.editText).requestFocus()) {
            val inputManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputManager != null) {
                inputShowListener?.onShow()
                inputManager.showSoftInput(findViewById<EditText>(R.id.editText), InputMethodManager.SHOW_IMPLICIT)
            }
        }

    }

    /**
     * Empty text turns the send button grey and unclickable, and any text turns it gold and
     * clickable; for example, deleting the last character disables it.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNullOrEmpty()) {
            findViewById<TextView>(R.id.btnSend).setTextColor(resources.getColor(ColorRes.bw_cccccc))
            findViewById<TextView>(R.id.btnSend).isClickable = false
        } else {
            findViewById<TextView>(R.id.btnSend).setTextColor(resources.getColor(ColorRes.bw_e5af42))
            findViewById<TextView>(R.id.btnSend).isClickable = true
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Collapses to the default panel, which mirrors the draft: an empty EditText shows the grey
     * placeholder, otherwise the draft in dark grey, so unsent text survives collapsing.
     */
    fun showDefaultPanel() {
        findViewById<LinearLayout>(R.id.textPanel).visibility = View.GONE
        findViewById<LinearLayout>(R.id.defaultPanel).visibility = View.VISIBLE

        findViewById<TextView>(R.id.defaultInput).text = if (findViewById<EditText>(R.id.editText).text.isEmpty()) {
            findViewById<TextView>(R.id.defaultInput).setTextColor(resources.getColor(ColorRes.bw_cccccc))
            "说点儿什么，给同学点儿鼓励吧～"

        } else {
            findViewById<TextView>(R.id.defaultInput).setTextColor(resources.getColor(ColorRes.bw_4d5055))
            findViewById<EditText>(R.id.editText).text
        }
    }

    var mNoteBean: NoteBean? = null
    /**
     * The setter writes the value straight into tvLike; null clears the label.
     */
    var mLikeNum: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvLike).text = value
        }
    /**
     * The setter only swaps the like icon and leaves the count alone.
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

    interface InputShowListener {
        fun onShow()
    }

    interface ActionListener {
        fun onSend()
        fun onShare(type: Int, noteBean: NoteBean?)
        /**
         * Nullable result; only an explicit true lets the like go ahead.
         */
        fun canLike(noteBean: NoteBean?): Boolean?
    }

    fun replyTo(noteCommentBean: NoteCommentItem.NoteCommentBean) {
        this.mNoteCommentBean = noteCommentBean
        mType = 1
        // The author's name goes into the hint and is blank when the name is null.
        findViewById<EditText>(R.id.editText).hint = "回复${noteCommentBean.fromUserInfo?.name ?: ""}:请输入回复内容"
        showInput()
    }

    fun showNormalInput() {
        findViewById<EditText>(R.id.editText).hint = "说点儿什么，给同学点儿鼓励吧～"
        mType = 0
        showInput()
    }

    fun hideInput() {
        // Requires the hosting context to be an Activity.
        val currentFocus: View? = (context as Activity).currentFocus
        val inputManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
        // Focus is cleared even when no view held focus and no keyboard was hidden.
        findViewById<EditText>(R.id.editText).clearFocus()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSend -> mActionListener?.onSend()
            R.id.defaultInput -> showNormalInput()
            R.id.flShare -> mActionListener?.onShare(1, mNoteBean)
            R.id.llLike -> {
                // A like needs the listener's approval and is skipped if the bound note is already
                // liked; otherwise the icon turns liked, plays the left then the right animation,
                // and the count shows totalLikes plus one, e.g. totalLikes 9 shows
                // formatCount(10).
                if (mActionListener?.canLike(mNoteBean) == true) {
                    if (mNoteBean?.liked == true) {
                        return
                    }
                    mIsLike = true
                    val leftAnimation = AnimationUtils.loadAnimation(mContext, AnimResources.bt_notelist_like_left)
                    val rightAnimation = AnimationUtils.loadAnimation(mContext, AnimResources.bt_notelist_like_right)
                    leftAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        // Chains the right-hand animation to start when the left one finishes.
                        override fun onAnimationEnd(animation: Animation?) {
                            findViewById<ImageView>(R.id.ivLike).startAnimation(rightAnimation)
                        }

                        override fun onAnimationStart(animation: Animation?) {
                        }

                    })
                    if (mIsLike) {
                        findViewById<ImageView>(R.id.ivLike).startAnimation(leftAnimation)
                        mLikeNum = (mNoteBean?.totalLikes?.plus(1)?.let { NoteCountFormatter.formatCount(it) }).toString()
                    }
                }
            }
        }
    }

    /**
     * Null is ignored, so the previous binding stays; the count here is the plain totalLikes text,
     * not passed through NoteCountFormatter.
     */
    fun setData(noteBean: NoteBean?) {
        noteBean?.let {
            this.mNoteBean = it
            mLikeNum = it.totalLikes.toString()
            mIsLike = it.liked
        }
    }

}
