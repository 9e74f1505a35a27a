/*
 * Shows the carrot reward as a dialog. newInstance packs the count and the reason into the
 * fragment's arguments, and Builder.create only forwards to it. onCreateDialog reads them back to
 * build an AlertDialog with "+count" as its title and the reason as its message, so the values
 * come back when the fragment is recreated.
 */
package cn.gallelia.android.note.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import cn.gallelia.android.R

/**
 * 发布笔记后得到胡萝卜的回执：显示数量和原因，点按钮领取（关闭）。
 */
class CarrotReceiveDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments fall back to 0 and an empty reason, which gives a "+0" title.
        val carrot = arguments?.getInt(KEY_CARROT) ?: 0
        val reason = arguments?.getString(KEY_REASON) ?: ""
        return AlertDialog.Builder(activity)
                .setTitle("+$carrot")
                .setMessage(reason)
                .setPositiveButton(R.string.carrot_receive_tips) { dialog, _ -> dialog.dismiss() }
                .create()
    }

    object Builder {
        fun create(carrot: Int, reason: String) = newInstance(carrot, reason)
    }

    companion object {
        private const val KEY_CARROT = "carrot"
        private const val KEY_REASON = "reason"

        fun newInstance(carrot: Int, reason: String) = CarrotReceiveDialog().apply {
            arguments = Bundle().apply {
                putInt(KEY_CARROT, carrot)
                putString(KEY_REASON, reason)
            }
        }
    }
}
