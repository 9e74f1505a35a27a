/*
 * Shows a bottom sheet of note actions and forwards taps to a caller-supplied ActionListener. The
 * dialog is built lazily. Each showActions call inflates a fresh layout, hides rows by action type
 * and wires each row to the listener, passing the dialog itself so handlers can read tag or
 * dismiss it.
 */
package cn.gallelia.android.note.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.gallelia.android.note.R.id
import cn.gallelia.android.note.R.layout
import com.google.android.material.bottomsheet.BottomSheetDialog

class NoteActionDialog(val mContext: Context) {
  /**
   * Built on first access, so constructing NoteActionDialog alone creates no dialog.
   */
  private val mDialog by lazy {
    BottomSheetDialog(mContext)
  }
  /**
   * Read at click time, so setListener may come before or after showActions; while it is null,
   * taps do nothing.
   */
  private var listener: ActionListener? = null
  /**
   * Free value for the caller; handlers get it back through the dialog they receive.
   */
  var tag: Any? = null

  fun setListener(listener: ActionListener?) {
    this.listener = listener
  }

  fun dismissDialog() {
    mDialog.dismiss()
  }

  fun showActions(actionType: Int) {
    val view = LayoutInflater.from(mContext).inflate(layout.layout_note_actions, null)
    mDialog.setContentView(view)
    mDialog.show()
    view.findViewById<TextView>(id.close).setOnClickListener { mDialog.dismiss() }
    // The sheet container comes from the dialog's delegate, not the inflated view. Making it
    // transparent lets the layout's own background show; the safe call skips this if the container
    // is not found.
    val designInformationSheet = mDialog.delegate.findViewById<View>(id.design_bottom_sheet)
    designInformationSheet?.setBackgroundColor(Color.parseColor("#00000000"))

    // Hidden for every action type, though a listener is still attached below.
    val weiboLl = view.findViewById<LinearLayout>(id.noteWeibo)
    weiboLl.visibility = View.GONE

    // 按类型隐藏不可用的操作
    when (actionType) {
      // 1 hides report and delete, 2 report, 3 delete, 4 noteWx, noteWxcircle and report, 5
      // noteWx, noteWxcircle and delete; other values hide nothing more.
      1 -> {
        val reportLl = view.findViewById<LinearLayout>(id.noteReport)
        reportLl.visibility = View.GONE

        val deleteLl = view.findViewById<LinearLayout>(id.noteDelete)
        deleteLl.visibility = View.GONE
      }
      2 -> {
        val reportLl = view.findViewById<LinearLayout>(id.noteReport)
        reportLl.visibility = View.GONE
      }
      3 -> {
        val deleteLl = view.findViewById<LinearLayout>(id.noteDelete)
        deleteLl.visibility = View.GONE
      }
      4 -> {
        val wxLl = view.findViewById<LinearLayout>(id.noteWx)
        wxLl.visibility = View.GONE

        val wxcircleLl = view.findViewById<LinearLayout>(id.noteWxcircle)
        wxcircleLl.visibility = View.GONE

        val reportLl = view.findViewById<LinearLayout>(id.noteReport)
        reportLl.visibility = View.GONE
      }
      5 -> {
        val wxLl = view.findViewById<LinearLayout>(id.noteWx)
        wxLl.visibility = View.GONE

        val wxcircleLl = view.findViewById<LinearLayout>(id.noteWxcircle)
        wxcircleLl.visibility = View.GONE

        val deleteLl = view.findViewById<LinearLayout>(id.noteDelete)
        deleteLl.visibility = View.GONE
      }
    }

    val wxLl = view.findViewById<LinearLayout>(id.noteWx)
    wxLl.setOnClickListener {
      listener?.onWx(this)
    }

    val wxcircleLl = view.findViewById<LinearLayout>(id.noteWxcircle)
    wxcircleLl.setOnClickListener {
      listener?.onWxCircle(this)
    }

    val weiboLl2 = view.findViewById<LinearLayout>(id.noteWeibo)
    weiboLl2.setOnClickListener {
      listener?.onWeibo(this)
    }

    val reportLl = view.findViewById<LinearLayout>(id.noteReport)
    reportLl.setOnClickListener {
      listener?.onReport(this)
    }

    val deleteLl = view.findViewById<LinearLayout>(id.noteDelete)
    deleteLl.setOnClickListener {
      listener?.onDelete(this)
    }
  }

  /**
   * Callbacks default to doing nothing, so a subclass overrides only the actions it offers.
   */
  open class ActionListener {
    open fun onWx(dialog: NoteActionDialog) {}

    open fun onWxCircle(dialog: NoteActionDialog) {}

    open fun onWeibo(dialog: NoteActionDialog) {}

    open fun onReport(dialog: NoteActionDialog) {}

    open fun onDelete(dialog: NoteActionDialog) {}
  }
}
