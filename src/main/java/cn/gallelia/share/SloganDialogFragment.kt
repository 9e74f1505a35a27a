/*
 * Lists share slogans in a dialog built in code and, whatever the user does, sends the share on to
 * channel 2 through the hosting activity's ShareCallback. A tapped row goes through pick, which
 * copies the text, posts a ShareEvent, marks handled and dismisses. onDismiss reports only while
 * handled is still false, so a plain dismissal still leads to the moments share, just without
 * copied text.
 */
package cn.gallelia.share

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.gallelia.share.bean.ShareEvent
import cn.gallelia.share.bean.ShareSlogan
import org.greenrobot.eventbus.EventBus

/**
 * Shown before a moments share: the picked slogan is copied to the clipboard (moments can't take
 * text from an app) and the share goes on to channel 2. Dismissing it shares without a slogan.
 */
class SloganDialogFragment : DialogFragment() {

    /**
     * Guards channel 2 against being reported by both pick and onDismiss.
     */
    private var handled = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Without arguments the list is empty and the dialog shows just its heading.
        val slogans = arguments?.getParcelableArrayList<ShareSlogan>(KEY_SLOGANS) ?: arrayListOf()
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(context).apply { text = "复制文案，分享到朋友圈" })
        for (slogan in slogans) {
            root.addView(TextView(context).apply {
                text = slogan.content
                // Half of the 16dp padding above and below each row, e.g. 44px padding gives 22.
                setPadding(0, padding / 2, 0, padding / 2)
                setOnClickListener { pick(slogan) }
            })
        }
        return Dialog(context).apply { setContentView(root) }
    }

    private fun pick(slogan: ShareSlogan) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("slogan", slogan.content))
        // Posted before the channel is reported, carrying the slogan's id and type as the event's
        // two ints.
        EventBus.getDefault().post(ShareEvent(slogan.id, slogan.type))
        handled = true
        dismissAllowingStateLoss()
        (activity as? ShareCallback)?.onShareChannel(2)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!handled) {
            // Set here too, so a later onDismiss call reports nothing more.
            handled = true
            (activity as? ShareCallback)?.onShareChannel(2)
        }
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, TAG)
    }

    companion object {
        private const val TAG = "SloganDialogFragment"
        private const val KEY_SLOGANS = "slogans"

        fun newInstance(slogans: Array<ShareSlogan>): SloganDialogFragment {
            return SloganDialogFragment().apply {
                // The array is copied into an ArrayList because the Bundle stores it as a
                // parcelable list, which onCreateDialog reads back.
                arguments = Bundle().apply { putParcelableArrayList(KEY_SLOGANS, ArrayList(slogans.toList())) }
            }
        }
    }
}
