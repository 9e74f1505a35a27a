package cn.gallelia.android.home.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.MainThread
import cn.gallelia.android.R
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM
import cn.gallelia.common.view.dialog.BWAction
import cn.gallelia.common.view.dialog.BWDialog
import cn.gallelia.common.view.dialog.BWDialogBuilder
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.utils.SPUtils

/**
 * Privacy consent flow. First a consent dialog; if refused, a second dialog offering agree or
 * quit.
 */
class PrivateAlertDialog {
    /**
     * A stored flag above 0 means consent was given earlier, so onNext runs at once and no dialog
     * shows.
     */
    @MainThread
    fun showPrivateAlert(cxt: Context, onNext: () -> Unit, onFinish: () -> Unit) {
        if (getAlertState() > 0) {
            onNext()
            return
        }
        PrivacyContentDialogBuilder(cxt)
                .setTitle(R.string.private_alert_title)
                .addAction(BWAction(cxt, R.string.private_alert_refuse, 2, object : BWAction.ActionListener {
                    override fun onClick(dialog: BWDialog, which: Int) {
                        dialog.dismiss()
                        showAdviseDialog(cxt, onNext, onFinish)
                    }
                }))
                .addAction(BWAction(cxt, R.string.private_alert_agree, 0, object : BWAction.ActionListener {
                    override fun onClick(dialog: BWDialog, which: Int) {
                        // The flag is written before onNext runs.
                        markAlertShown()
                        onNext()
                        dialog.dismiss()
                    }
                }))
                .setCancelableOnOutSide(false)
                .setCancelable(false)
                .show()
    }

    /**
     * Spans sit at fixed character offsets, 9 to 13 and 16 to 20, in the link string. Any change
     * to that text must keep the link words at those positions, or color and taps land on other
     * characters.
     */
    private fun buildLinkText(context: Context?): SpannableStringBuilder {
        val str: String = context?.resources?.getString(R.string.private_alert_link) ?: ""
        val linkTxt = SpannableStringBuilder(str)
        linkTxt.setSpan(ForegroundColorSpan(Color.parseColor("#3889D3")), 9, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        linkTxt.setSpan(ForegroundColorSpan(Color.parseColor("#3889D3")), 16, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        linkTxt.setSpan(PrivacyLinkSpan(context), 9, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        linkTxt.setSpan(ServiceLinkSpan(context), 16, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return linkTxt
    }

    private class PrivacyLinkSpan(
            private val context: Context?
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            LinkAnalyzeVM.schemeAnalyze(context, "http://www.app.example/privacy.html", LinkAnalysisType.WEB)
        }

        /**
         * Super is not called, so the default underline is dropped and only the paint's link color
         * is applied.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
        }
    }

    private class ServiceLinkSpan(
            private val context: Context?
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            LinkAnalyzeVM.schemeAnalyze(context, "http://www.app.example/service.html", LinkAnalysisType.WEB)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
        }
    }

    /**
     * Reads 0 until markAlertShown writes 1 under the same key.
     */
    private fun getAlertState(): Int {
        return SPUtils.getInt(FrameworkApplication.Companion.getAppContext(), "PrivateAlert", 0)
    }

    private fun markAlertShown() {
        SPUtils.putInt(FrameworkApplication.Companion.getAppContext(), "PrivateAlert", 1)
    }

    /**
     * Same layout as the consent dialog, but the body shows the advise text.
     */
    private inner class AdviseDialogBuilder(cxt: Context) : BWDialogBuilder<AdviseDialogBuilder>(cxt) {
        override fun onCreateContent(dialog: BWDialog?, group: ViewGroup?, context: Context?) {
            val scrollView = ScrollView(context)

            val view = View.inflate(context, R.layout.layout_private_alert_dialog, null)
            val textView = view.findViewById<TextView>(R.id.content)
            textView.setText(R.string.private_alert_advise)

            val tipsTxt = view.findViewById<TextView>(R.id.tips)
            // Without this movement method the ClickableSpans in the tips text receive no taps.
            tipsTxt.movementMethod = LinkMovementMethod.getInstance()
            tipsTxt.text = buildLinkText(context)

            scrollView.overScrollMode = View.OVER_SCROLL_NEVER
            // Stretches the content to the scroll view's height when it is shorter.
            scrollView.isFillViewport = true
            scrollView.isVerticalScrollBarEnabled = false
            scrollView.addView(view)

            group?.addView(scrollView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ))

        }
    }

    private inner class PrivacyContentDialogBuilder(
            cxt: Context
    ) : BWDialogBuilder<PrivacyContentDialogBuilder>(cxt) {

        override fun onCreateContent(dialog: BWDialog?, group: ViewGroup?, context: Context?) {
            val scrollView = ScrollView(context)

            val view = View.inflate(context, R.layout.layout_private_alert_dialog, null)
            val textView = view.findViewById<TextView>(R.id.content)
            textView.setText(R.string.private_alert_content)

            val tipsTxt = view.findViewById<TextView>(R.id.tips)
            tipsTxt.movementMethod = LinkMovementMethod.getInstance()
            tipsTxt.text = buildLinkText(context)

            scrollView.overScrollMode = View.OVER_SCROLL_NEVER
            scrollView.isFillViewport = true
            scrollView.isVerticalScrollBarEnabled = false
            scrollView.addView(view)

            group?.addView(scrollView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ))
        }
    }

    private fun showAdviseDialog(
            context: Context,
            onNext: () -> Unit,
            onFinish: () -> Unit
    ) {
        val adviseStr = context.resources.getString(R.string.private_alert_advise)
        SpannableStringBuilder(adviseStr)
                .append(buildLinkText(context))
        AdviseDialogBuilder(context)
                .setTitle(R.string.private_alert_title)
                .addAction(BWAction(context, R.string.private_alert_quit, 2, DismissingActionListener(onFinish)))
                .addAction(BWAction(context, R.string.private_alert_agree, 0, object : BWAction.ActionListener {
                    override fun onClick(dialog: BWDialog, which: Int) {
                        markAlertShown()
                        // Here the dialog is dismissed before onNext, the reverse of the consent
                        // dialog's agree order.
                        dialog.dismiss()
                        onNext()
                    }
                }))
                .show()
    }

    /**
     * Dismisses first, then runs onFinish.
     */
    private class DismissingActionListener(
            private val onFinish: () -> Unit
    ): BWAction.ActionListener {
        override fun onClick(dialog: BWDialog, which: Int) {
            dialog.dismiss()
            onFinish()
        }
    }
}
