/*
 * The mall screen, built on the web fragment with its own layout and reload rules for account
 * changes.
 */
package cn.gallelia.android.mall.view

import android.os.Bundle
import android.view.View
import cn.gallelia.android.R
import cn.gallelia.android.user.AccountType
import cn.gallelia.android.web.client.AccountTypeListener
import com.google.android.material.appbar.AppBarLayout
import app.res.playback.PlaybackHelper

class BwMallFragment : BwWebViewFragment(), AccountTypeListener {

    override fun getLayoutResId(): Int {
        return R.layout.bw_fg_mall
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PlaybackHelper.fitStatusBar(view, activity, 1)
        // The app bar is shown only when the caller passed key_home as true.
        if (arguments != null && arguments!!.getBoolean("key_home")) {
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout).visibility = View.VISIBLE
        }
    }

    override fun onSubTypeChanged(type: AccountType.SubType?) {
        // Clearing the flag lets loadInitialUrl run again, but it still does nothing unless the
        // fragment is resumed.
        markNotLoaded()
        loadInitialUrl()
    }

    override fun onDismiss() {
        // Only cookies are refreshed here. The reload itself happens on the next onResume, because
        // pageLoaded is now false.
        markNotLoaded()
        syncCookies()
    }
}
