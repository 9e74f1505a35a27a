/*
 * Shows the about screen. Setup sets the title, adds a toolbar image that opens the repair tools,
 * hands this activity to the layout binding and fills in the version line. The two page methods
 * each open WebViewActivity with an address under the "WEB_PARAM_URL" key. The share method
 * collects app, account and device details into a single text and hands it to
 * ShareHandlerActivity.
 */
package cn.gallelia.android.home.view

import android.os.Bundle
import android.view.View
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.databinding.AboutUsBinding
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.utils.ActivityNavigator
import cn.gallelia.android.utils.AppUtil
import cn.gallelia.share.ShareHandlerActivity
import cn.gallelia.share.bean.ShareEntity
import cn.gallelia.utils.RouterUtils
import cn.gallelia.utils.apk.AppUtils
import lib.base.log.AppTracker

/**
 * 关于我们
 *
 */
class AboutUsActivity : BwBaseToolBarActivity<AboutUsBinding>() {
    override fun getContentViewLayoutID(): Int {
        return R.layout.bw_ac_about_us
    }

    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        title = "关于我们"
        setRightImage(R.mipmap.bw_ic_repair_tools, View.OnClickListener { ActivityNavigator.startRepairTools(this@AboutUsActivity) }, false)
        // The binding gets a reference to this activity, and the public methods that take an
        // unused View parameter fit a click-handler signature.
        bindingView.activity = this
        // With version name 1.2.0, version code 120 and channel A, the text reads "v1.2.0(120)
        // A", with two spaces before the channel.
        bindingView.bwTvVersion.text = "v" + AppUtils.getAppVersionName(this) + "(" + AppUtils.getAppVersionCode(this) + ")  " + AppUtil.getChannelName()
        AppTracker.getInstance().start()
    }

    fun openPrivate(view: View) {
        val bundle = Bundle()
        bundle.putString("WEB_PARAM_URL", "http://www.app.example/privacy.html")
        RouterUtils.startActivityRight(this, WebViewActivity::class.java, bundle)
    }

    fun openRegu(view: View) {
        val bundle = Bundle()
        bundle.putString("WEB_PARAM_URL", "http://www.app.example/service.html")
        RouterUtils.startActivityRight(this, WebViewActivity::class.java, bundle)
    }

    fun shareToWX(view: View) {
        val shareEntity = ShareEntity.Builder()
        // The seven placeholders are filled in argument order. The user id goes into %d, so it
        // must be an integer type or String.format throws.
        val devinfo = String.format(getString(R.string.app_name) + " v%s(%s)，\n渠道号 %s，\n系统版本 %s，\n用户账号 %d，\n手机厂商 %s，\n设备名称 %s",
                AppUtils.getAppVersionName(this),
                AppUtils.getAppVersionCode(this),
                AppUtil.getChannelName(),
                AppUtils.getBuildVersionRelease(),
                AppUserInfo.getInstance().getUserId(),
                AppUtils.getDeviceBrand(),
                AppUtils.getBuildModel())
        // Only content and type are set on the builder before it is built.
        shareEntity.setContent(devinfo)
        shareEntity.setType("text")
        ShareHandlerActivity.start(this, shareEntity.build(), 1)
    }
}
