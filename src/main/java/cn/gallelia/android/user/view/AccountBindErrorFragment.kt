package cn.gallelia.android.user.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.gallelia.android.R

/**
 * Tells the user that the mobile or, on the bind-WeChat screen, the WeChat belongs to another account that cannot be
 * merged with this one.
 */
class AccountBindErrorFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(if (activity is AccountBindWxActivity) R.string.account_bind_wx_error else R.string.account_bind_error)
            .setPositiveButton(R.string.account_done, null)
            .create()
    }

    companion object {
        fun newInstance(): AccountBindErrorFragment = AccountBindErrorFragment()
    }
}
