/*
 * A text button that cycles a playlist editing state on each click: NONE or NORMAL move to
 * EDIT_CANCEL, while EDIT_CANCEL or EDIT_DONE return to NORMAL. The listener hears the old and new
 * states before the field changes, then setEditButtonState stores the state and shows its label.
 */
package cn.gallelia.android.opPage.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class EditStateTextView @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null) : TextView(mContext, attributeSet), View.OnClickListener {
    init {
        setOnClickListener(this)
    }

    /**
     * NORMAL and NONE share one label; NONE is the initial state, and no click leads back to it.
     */
    enum class BUTTON_STATE(val text: String) {
        NORMAL("自定义歌单"), EDIT_CANCEL("取消"), EDIT_DONE("播放歌单"), NONE("自定义歌单")
    }

    private var state = BUTTON_STATE.NONE

    fun getEditState(): BUTTON_STATE {
        return state;
    }

    private var listener: OnStateChangedListener? = null;

    fun getOnStateChangedListener(): OnStateChangedListener? {
        return listener
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        this.listener = listener
    }

    /**
     * Returns the current state's label, with the count in parentheses when nums is positive
     * (EDIT_CANCEL with 3 gives 取消(3)); the text shown by the view is not changed.
     */
    fun buildLabel(nums: Int): StringBuilder {
        state.let {
            val sb = StringBuilder();
            sb.append(it.text);
            if (nums > 0) {
                sb.append("(")
                        .append(nums)
                        .append(")")
            }
            return sb;
        }

    }

    override fun onClick(v: View?) {
        when (state) {
            BUTTON_STATE.NONE -> {
                listener?.onStateChanged(state, BUTTON_STATE.EDIT_CANCEL)
                state = BUTTON_STATE.EDIT_CANCEL;
            }
            BUTTON_STATE.NORMAL -> {
                listener?.onStateChanged(state, BUTTON_STATE.EDIT_CANCEL)
                state = BUTTON_STATE.EDIT_CANCEL;
            }
            BUTTON_STATE.EDIT_CANCEL -> {
                listener?.onStateChanged(state, BUTTON_STATE.NORMAL)
                state = BUTTON_STATE.NORMAL
            }
            BUTTON_STATE.EDIT_DONE -> {
                listener?.onStateChanged(state, BUTTON_STATE.NORMAL)
                state = BUTTON_STATE.NORMAL
            }
        }
        setEditButtonState(state)
    }

    /**
     * Sets any state directly, including EDIT_DONE, which no click produces, and does not notify
     * the listener.
     */
    fun setEditButtonState(state: BUTTON_STATE) {
        this.state = state
        text = state.text;
    }


    interface OnStateChangedListener {
        fun onStateChanged(oldState: BUTTON_STATE, newState: BUTTON_STATE)
    }

}
