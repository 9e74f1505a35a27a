/*
 * Builds a WeChat channel picker entirely in code and reports the user's choice to the hosting
 * activity. newInstance stores the award count in the fragment arguments, and onCreateDialog reads
 * it back for the heading. Each channel button sets picked, dismisses the dialog and reports its
 * code. onDismiss runs for every dismissal, so picked is what keeps a button pick from also being
 * reported as -1.
 */
package cn.gallelia.share

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Lets the user pick a WeChat channel for a share that earns awardNum points. The pick (1 chat,
 * 2 moments, -1 dismissed) goes to the hosting activity's ShareCallback.
 */
class ShareDialogFragment : DialogFragment() {

    /**
     * Set by a channel button and read in onDismiss to tell a pick from a plain dismissal.
     */
    private var picked = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Missing arguments show 0 in the heading.
        val awardNum = arguments?.getInt(KEY_AWARD_NUM) ?: 0
        // 16dp in pixels, e.g. density 2.75 gives 44.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(context).apply {
            text = "分享可获得 $awardNum 个奖励"
            gravity = Gravity.CENTER
        })
        val channels = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        // Width 0 with weight 1 gives each of the two buttons half the row.
        channels.addView(channelButton("微信好友", 1), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        channels.addView(channelButton("朋友圈", 2), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(channels)
        return Dialog(context).apply { setContentView(root) }
    }

    private fun channelButton(label: String, channelCode: Int): TextView {
        return TextView(requireContext()).apply {
            text = label
            gravity = Gravity.CENTER
            setPadding(0, 24, 0, 24)
            setOnClickListener {
                // Set before dismissing, so onDismiss finds the pick and stays silent. An activity
                // that isn't a ShareCallback hears nothing.
                picked = true
                dismissAllowingStateLoss()
                (activity as? ShareCallback)?.onShareChannel(channelCode)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!picked) {
            (activity as? ShareCallback)?.onShareChannel(-1)
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    companion object {
        private const val TAG = "ShareDialogFragment"
        private const val KEY_AWARD_NUM = "award_num"

        fun newInstance(awardNum: Int): ShareDialogFragment {
            return ShareDialogFragment().apply {
                arguments = Bundle().apply { putInt(KEY_AWARD_NUM, awardNum) }
            }
        }
    }
}
