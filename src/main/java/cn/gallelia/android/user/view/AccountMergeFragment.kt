/*
 * Asks the user to confirm merging two accounts, both given by id in the fragment's arguments.
 * onCreateDialog reads the ids and the source string. The source only picks the message text, and
 * the confirm button calls merge. merge requests the merge off the main thread and handles the
 * answer on it. On success the returned data is saved as the user token, then the user info is
 * reloaded and the host activity finishes. A failed answer or an error only shows a toast.
 */
package cn.gallelia.android.user.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.gallelia.android.R
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.model.UserModel
import cn.gallelia.utils.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Offers to merge the current account (fromUserId) into the account that owns the mobile or, from the bind-WeChat
 * screen (source "WeChatToPhone"), the WeChat (toUserId). The server
 * answers with the session token of the merged account, which then becomes the app's login.
 */
class AccountMergeFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment was created without arguments, so newInstance is the way to build
        // it.
        val args = requireArguments()
        // Only a source equal to "WeChatToPhone" gets the WeChat message, while any other or
        // missing source gets the mobile one. The !! on both ids throws if either is missing when
        // the user confirms.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.account_merge_title)
            .setMessage(if (args.getString("source") == "WeChatToPhone") R.string.account_merge_wx_msg else R.string.account_merge_msg)
            .setNegativeButton(R.string.account_cancel, null)
            .setPositiveButton(R.string.account_merge) { _, _ -> merge(args.getString(FROM)!!, args.getString(TO)!!) }
            .create()
    }

    private fun merge(fromUserId: String, toUserId: String) {
        // The activity is captured before the request, so the callbacks still reach it after the
        // dialog has closed on the button click.
        val activity = requireActivity()
        UserModel.getInstance().requestBindCode(fromUserId, toUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.isSuccess) {
                    // The token is saved before the user info is reloaded, so the reload comes
                    // after the account switch. The activity finishes only as the follow-up of
                    // that reload.
                    AppUserInfo.getInstance().saveUserToken(result.data)
                    AppUserInfo.getInstance().getAppUserInfo(activity) { activity.finish() }
                } else {
                    // A server refusal toasts result.msg, and a thrown error toasts the
                    // exception's message; either way the current login is kept.
                    ToastUtil.showShortToast(activity, result.msg)
                }
            }, { e -> ToastUtil.showShortToast(activity, e.message) })
    }

    companion object {
        private const val FROM = "fromUserId"
        private const val TO = "toUserId"

        /**
         * The ids and source are written under the keys onCreateDialog reads.
         */
        fun newInstance(fromUserId: String, toUserId: String, source: String, isExchange: Boolean): AccountMergeFragment {
            return AccountMergeFragment().apply {
                arguments = Bundle().apply {
                    putString(FROM, fromUserId)
                    putString(TO, toUserId)
                    putString("source", source)
                    putBoolean("exchange", isExchange)
                }
            }
        }
    }
}
