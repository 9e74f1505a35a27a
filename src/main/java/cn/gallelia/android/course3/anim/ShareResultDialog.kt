/*
 * Dialog that shows what a share earned: a title, the points line and the new total. Callers build
 * it through create, which stores every value in the fragment arguments, and onCreateDialog reads
 * them back.
 */
package cn.gallelia.android.course3.anim

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.gallelia.android.R

/**
 * Shows the points a share earned: the server's message, the points of this share (plus any extra)
 * and the new total.
 */
class ShareResultDialog : DialogFragment() {

    /**
     * requireArguments throws if the fragment was made without arguments, so an instance not built
     * through create cannot show. A missing int key reads as 0.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val points = args.getInt(POINTS)
        val extraPoints = args.getInt(EXTRA_POINTS)
        // Extra points show only when above zero. Example: points 5, extra 3 gives "+5 +3"; points
        // 5, extra 0 gives "+5".
        val earned = if (extraPoints > 0) "+$points +$extraPoints" else "+$points"
        val shareMsg = args.getString(SHARE_MSG)
        // A null or empty server message falls back to the share_award_complete string. The
        // message is the earned line, a newline and then the total. A null button listener just
        // closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(if (shareMsg.isNullOrEmpty()) getString(R.string.share_award_complete) else shareMsg)
            .setMessage(earned + "\n" + args.getInt(TOTAL_POINTS))
            .setPositiveButton(R.string.bw_confirm, null)
            .create()
    }

    /**
     * The keys are private, so only create and onCreateDialog agree on them.
     */
    companion object {
        private const val TOTAL_POINTS = "totalPoints"
        private const val POINTS = "points"
        private const val EXTRA_POINTS = "extraPoints"
        private const val SHARE_MSG = "shareMsg"

        /**
         * A null shareMsg is stored as null and later takes the title fallback.
         */
        fun create(totalPoints: Int, points: Int, extraPoints: Int, shareMsg: String?): ShareResultDialog {
            return ShareResultDialog().apply {
                arguments = Bundle().apply {
                    putInt(TOTAL_POINTS, totalPoints)
                    putInt(POINTS, points)
                    putInt(EXTRA_POINTS, extraPoints)
                    putString(SHARE_MSG, shareMsg)
                }
            }
        }
    }
}
