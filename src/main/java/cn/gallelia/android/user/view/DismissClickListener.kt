/*
 * Closes the dialog whose action was clicked; it serves as a shared listener for BWAction buttons.
 */
package cn.gallelia.android.user.view

import cn.gallelia.common.view.dialog.BWAction
import cn.gallelia.common.view.dialog.BWDialog

internal object DismissClickListener : BWAction.ActionListener {
    override fun onClick(dialog: BWDialog, i: Int) {
        dialog.dismiss()
    }
}
