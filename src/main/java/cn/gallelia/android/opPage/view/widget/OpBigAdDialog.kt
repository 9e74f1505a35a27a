/*
 * Shows an operation ad as a full-width, centred dialog around an image that is already loaded.
 * onCreate first sizes the window and then inflates the content. The close button and the image
 * share a "don't show again" check box. If the box is ticked when either is tapped, the ad's
 * imgURL is added to a stored list of dismissed images. Image taps also report the click and pass
 * the link to LinkAnalyzeVM as a web link before dismissing.
 */
package cn.gallelia.android.opPage.view.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import cn.gallelia.android.R
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM
import cn.gallelia.android.model.bean.OpBean
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.SPUtils

class OpBigAdDialog(cxt: Context, bigAds: OpBean, resource: Drawable) : Dialog(cxt, R.style.BWDialog) {
    private val context = cxt
    private val bigAd = bigAds
    private val image = resource

    /**
     * Adds the key only once: a URL already in the stored list returns without writing, so
     * repeated dismissals never duplicate entries.
     */
    private fun saveDismissedImage(bean: OpBean) {
        val imgURLKey = bean.imgURL
        val list = SPUtils.getStrListValue(FrameworkApplication.getInstance(), "gallelia_operation_gone_imgurls")
        if (list.contains(imgURLKey)) return

        list.add(imgURLKey)
        SPUtils.putStrListValue(FrameworkApplication.getInstance(), "gallelia_operation_gone_imgurls", list)
    }

    private fun setUpParams() {
        // Returns without changes if the dialog has no window, leaving the default size and dim.
        val window = window ?: return
        val lp = window.attributes
        //dialog 宽度设置成和屏幕一样宽
        lp.width = PhoneUtils.getScreenWidth(context)
        lp.gravity = android.view.Gravity.CENTER
        lp.dimAmount = 0.69f
        window.attributes = lp

    }

    private fun initView() {
        val view: View = View.inflate(context, R.layout.dialog_operation, null)
        (view.findViewById<CheckBox>(R.id.cbDisplay)).setOnCheckedChangeListener { _, _ ->
            AppStatistics.onHomePopButtonClick("不再显示", bigAd.link)
        }

        (view.findViewById<ImageView>(R.id.close)).setOnClickListener {
            // The box state is read only at tap time; its change listener just reports statistics,
            // so toggling it alone stores nothing.
            val cbDisplay = view.findViewById<CheckBox>(R.id.cbDisplay)
            if (cbDisplay.isChecked) saveDismissedImage(bigAd)
            AppStatistics.onHomePopButtonClick("关闭", bigAd.link)
            dismiss()
        }

        // A tap on the ad image counts as an ad click and follows the link.
        (view.findViewById<ImageView>(R.id.imageView)).setOnClickListener {
            val cbDisplay = view.findViewById<CheckBox>(R.id.cbDisplay)
            if (cbDisplay.isChecked) saveDismissedImage(bigAd)
            AppStatistics.onHomeElementClick(bigAd.statisticTitle, bigAd.index, bigAd.link, "")
            LinkAnalyzeVM.schemeAnalyze(context, bigAd.link, LinkAnalysisType.WEB)
            dismiss()
        }

        (view.findViewById<ImageView>(R.id.imageView)).setImageDrawable(image)
        setCancelable(true)
        // Width matches the window width set in setUpParams; height fills the parent.
        setContentView(view, ViewGroup.LayoutParams(PhoneUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpParams()
        initView()
    }
}
