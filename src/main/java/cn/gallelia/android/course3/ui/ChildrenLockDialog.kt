/*
 * Shows a modal dialog asking for the product of two random numbers and reports the result through
 * ActionCallback. Only the positive button with the exact product calls onPermit. A wrong or empty
 * answer, or the negative button, calls onDisPermit. setCancelable(false) stops back presses and
 * outside touches from closing the dialog without either callback.
 */
package cn.gallelia.android.course3.ui

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import cn.gallelia.android.R
import kotlin.random.Random

/**
 * Parental gate: a multiplication a child can't answer; the right answer permits the action,
 * a wrong answer or cancelling refuses it.
 */
class ChildrenLockDialog {

    interface ActionCallback {
        fun onPermit()
        fun onDisPermit()
    }

    companion object {
        @JvmStatic
        fun showChildrenLock(activity: Activity, callback: ActionCallback) {
            // nextInt's upper bound is exclusive, so each factor is 3 to 9 and the product ranges
            // from 9 to 81.
            val a = Random.nextInt(3, 10)
            val b = Random.nextInt(3, 10)
            val input = EditText(activity)
            input.inputType = InputType.TYPE_CLASS_NUMBER
            AlertDialog.Builder(activity)
                .setTitle(R.string.courses_parental_gate_title)
                .setMessage(activity.getString(R.string.courses_parental_gate_question, a, b))
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(R.string.courses_parental_gate_ok) { _, _ ->
                    if (input.text.toString().trim() == (a * b).toString()) callback.onPermit() else callback.onDisPermit()
                }
                .setNegativeButton(R.string.courses_parental_gate_cancel) { _, _ -> callback.onDisPermit() }
                .show()
        }
    }
}
