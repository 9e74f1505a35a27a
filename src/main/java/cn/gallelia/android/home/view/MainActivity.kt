/*
 * Hosts the home screen: a pager of four fragments driven by a bottom TabLayout, where index 2
 * launches a separate course activity instead of moving the pager. setUpView registers with
 * EventBus and as an AppUserInfo observer, handles the launch link, starts app services and builds
 * the tabs; setUpData shows the privacy prompt and refreshes user state. Changes pushed by
 * AppUserInfo through update refresh the login state and the teacher-comment badge. Links from the
 * launch intent, later intents and the clipboard are all handed to LinkAnalyzeVM. Two back presses
 * within the guard's window run exitApp, which tears down the player, statistics, bus and chat
 * before finishing.
 */
package cn.gallelia.android.home.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import lib.base.log.AppTracker
import app.net.ApiConfig
import app.shared.im.conversation.ConversationListVM
import cn.gallelia.android.BuildConfig
import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.course3.model.bean.TeacherComment
import cn.gallelia.android.databinding.HomeTabBinding
import cn.gallelia.android.home.service.ScanAppService
import cn.gallelia.android.home.view.adapter.FragmentListAdapter
import cn.gallelia.android.home.view.adapter.MainTabHelper
import cn.gallelia.android.main.MainPresenter
import cn.gallelia.android.lesson.view.CourseSetFragment
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM
import cn.gallelia.android.mall.view.YouZanFragment
import cn.gallelia.android.opPage.view.DiscoveryFragment
import cn.gallelia.android.opPage.viewmodel.OperationViewModel
import cn.gallelia.android.sobot.SobotChatManager
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.view.AddBabyActivity
import cn.gallelia.android.user.view.MeFragment
import cn.gallelia.android.utils.auxiliary.Auxiliary
import cn.gallelia.android.viewmodel.ViewModelFactory
import cn.gallelia.common.view.viewpager.StationaryViewPager
import cn.gallelia.common.widget.textview.CenterTextView
import cn.gallelia.framework.constants.AppPreferences
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.framework.service.MusicPlayer
import cn.gallelia.framework.utils.audio.AudioCache
import cn.gallelia.share.bean.ShareEvent
import cn.gallelia.statistic.StatisticManager
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.ToastUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Observable
import java.util.Observer
import kotlin.system.exitProcess

@Route(path = "/app/MainActivity")
class MainActivity : BwBaseToolBarActivity<HomeTabBinding>(),
    ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, Observer {
    /**
     * One guard per activity, so the two-press window spans every back key release on this screen.
     */
    private val backPressGuard = DoubleBackPressGuard()
    /**
     * Built on first access; mainVM only forwards to it, so every caller shares this one
     * presenter.
     */
    private val mainVMLazy: MainPresenter by lazy { MainPresenter(this, this.bindingView) }
    private val mainVM: MainPresenter
        get() = mainVMLazy
    /** Set by a `sem` link. */
    var semParams: String? = null

    override fun getContentViewLayoutID(): Int = R.layout.bw_ac_main
    override fun isFullScreenMode(): Boolean = true
    override fun isShowToolBar(): Boolean = false
    override fun getStatusBarColor(): Int = 0

    /**
     * Teardown order: music stops first, statistics record this activity before being released,
     * and the StatisticManager lifecycle callbacks are removed before the activity finishes.
     */
    private fun exitApp() {
        MusicPlayer.pause()
        MusicPlayer.stopService(this)
        val statisticManager = StatisticManager.getInstance()
        statisticManager.trackActivity(this)
        statisticManager.release()
        val bus = EventBus.getDefault()
        // Unregistering here is why onDestroy checks isRegistered before unregistering again.
        bus.unregister(this)
        bus.removeAllStickyEvents()
        application.unregisterActivityLifecycleCallbacks(StatisticManager.getInstance())
        SobotChatManager.getInstance().exitChat(this)
        AppTracker.getInstance().flush()
        finishNoAnim()
        // Only beta builds end the process; other builds just finish the activity.
        if (BuildConfig.BETA) {
            exitProcess(0)
        }
    }

    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        // The dialog is given the permission-and-init step and exitApp as its two callbacks.
        PrivateAlertDialog().showPrivateAlert(this, { mainVM.requestPermissionsAndInit() }, { exitApp() })
        // Reports with an empty link here; applyPendingLink reports again with a real link when
        // the startup count is 1.
        mainVM.reportDeviceInfo("")
        mainVM.checkGreyRelease()
        initUserState()
        AudioCache.getInstance().clearCacheIfStale()
    }

    /**
     * A null intent or a missing extra falls back to 0, 0 or "", so a plain launch opens tab 0
     * with no course and no pending URI.
     */
    private fun getCourseId(intent: Intent?): Long = intent?.getLongExtra("course_id", 0) ?: 0
    private fun getSelectPosition(intent: Intent?): Int = intent?.getIntExtra("selectPosition", 0) ?: 0
    private fun getUnConsumedUri(intent: Intent?): String = intent?.getStringExtra("unConsumedUri") ?: ""

    override fun setUpView(savedInstanceState: Int) {
        super.setUpView(savedInstanceState)
        EventBus.getDefault().register(this)
        AppUserInfo.getInstance().addObserver(this)
        // Only a non-empty data string is analyzed here, while onNewIntent passes dataString
        // through unchecked.
        if (!TextUtils.isEmpty(intent.dataString)) {
            LinkAnalyzeVM.schemeAnalyze(this, intent.dataString, LinkAnalysisType.WEB)
        }
        initAppServices()
        initHomeTabs()
        showContentView()
    }

    /**
     * Runs on every onResume, so after a command is recognized the clipboard is overwritten with
     * "" to keep the same text from being handled again on the next resume.
     */
    private fun analyzeClipboardLink() {
        val copyLink = PhoneUtils.getClipboardText(this)
        val link = LinkAnalyzeVM.analyzeCommand(copyLink)
        if (!TextUtils.isEmpty(link)) {
            LinkAnalyzeVM.schemeAnalyze(this, link, LinkAnalysisType.WEB)
            PhoneUtils.copy(this, "")
        }
    }

    private fun initUserState() {
        AppUserInfo.getInstance().setBabyShowState(true)
        // Automatic registration happens only when the preferences ask for a home refresh and no
        // user is logged in.
        if (AppPreferences.shouldRefreshHomePageData() && !AppUserInfo.getInstance().isLogin) {
            AppUserInfo.getInstance().doInitRegister(this)
        }
        mainVM.refreshLoginState()
        updateUserInfo()
    }

    private fun initHomeTabs() {
        // List order fixes the tab indices: 0 discovery, 1 shop page, 2 course set, 3 me;
        // navigateToTab never moves the pager to index 2.
        val fragments = ArrayList<Fragment>()
        fragments.add(DiscoveryFragment.newInstance())
        fragments.add(YouZanFragment.newInstance(ApiConfig.shopHomeUrl, true))
        fragments.add(CourseSetFragment.newInstance())
        fragments.add(MeFragment.newInstance())
        val vpHomeFragment = findViewById<StationaryViewPager>(R.id.vp_home_fragment).apply {
            adapter = FragmentListAdapter(supportFragmentManager, fragments)
            // A limit of 4 with four pages keeps every fragment alive once it has been created.
            offscreenPageLimit = 4
            addOnPageChangeListener(this@MainActivity)
        }
        findViewById<TabLayout>(R.id.bnb_tab).addOnTabSelectedListener(this)
        // The callback goes to tab 2, which opens the course activity, and logs the event under
        // tab 2's title.
        MainTabHelper.setupTabs(this, findViewById(R.id.bnb_tab)) {
            navigateToTab(2, false, 0, "")
            AppStatistics.onEventMainTab(this, MainTabHelper.getTabTitle(2).toString())
        }
        // selectTab is true so the tab bar is moved to match the intent's selectPosition.
        navigateToTab(getSelectPosition(intent), true, getCourseId(intent), getUnConsumedUri(intent))
    }

    // the course tab opens its own activity instead of switching the pager
    private fun navigateToTab(tabIndex: Int, selectTab: Boolean, courseId: Long, unConsumedUri: String) {
        // Passes the course id and pending URI from the caller; the pager stays on its current
        // page.
        if (tabIndex == 2) {
            ARouter.getInstance().build("/course/CourseHomeActivity").withLong("courseId", courseId).withString("unConsumedUri", unConsumedUri).navigation()
        } else {
            // Jumps without animation; when the page actually changes, onPageSelected fires and
            // sends the fragment show event.
            findViewById<StationaryViewPager>(R.id.vp_home_fragment).setCurrentItem(tabIndex, false)
            // The launch path and onNewIntent pass true, so the tab bar follows the pager. The select() call
            // goes back through onTabSelected with selectTab false, which ends the cycle.
            if (selectTab) {
                findViewById<TabLayout>(R.id.bnb_tab).getTabAt(tabIndex)?.select()
            }
        }
    }

    /**
     * Example: releases at 10000 ms and 11500 ms; the second read sees 10000, which is not below
     * 9500, so exitApp runs and the event still falls through to super. A first release, or one
     * more than 2000 ms after the last, only shows the toast and consumes the key.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (backPressGuard.isIntervalElapsed) {
                ToastUtil.showShortToast(this, "再按一次退出")
                return true
            } else {
                exitApp()
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * setIntent is not called, so getIntent() still returns the launch intent and the new one is
     * read directly; a null intent is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            navigateToTab(getSelectPosition(intent), true, getCourseId(intent), getUnConsumedUri(intent))
            LinkAnalyzeVM.schemeAnalyze(this@MainActivity, intent.dataString, LinkAnalysisType.WEB)
        }
    }

    /**
     * A count above 0 shows the formatted number; 0 or a negative count hides the badge.
     */
    private fun updateTeacherCommentBadge() {
        val unReadCount = mainVM.getUnReadCommentCount()
        val teacherComment = findViewById<CenterTextView>(R.id.ctvTeacherComment)
        if (unReadCount > 0) {
            teacherComment.visibility = View.VISIBLE
            teacherComment.setText(TeacherComment.formatUnReadCount(unReadCount))
        } else {
            teacherComment.visibility = View.GONE
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Fires for taps and for programmatic setCurrentItem calls alike, so every visible page change
     * reports a show event.
     */
    override fun onPageSelected(position: Int) {
        mainVM.sendFragmentShowEvent(position, true, "")
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * With no teacher comment the badge is left as it was, not hidden.
     */
    override fun onRestart() {
        super.onRestart()
        if (AppUserInfo.getInstance().hasTeacherComment()) {
            updateTeacherCommentBadge()
        }
    }

    override fun onResume() {
        super.onResume()
        analyzeClipboardLink()
    }

    private fun initAppServices() {
        // The auxiliary tool exists only in beta builds; onDestroy unregisters its bus under the
        // same flag.
        if (BuildConfig.BETA) {
            Auxiliary.getInstanceLazy().apply {
                attachLifecycleObserver(this@MainActivity, 1)
                showIfEnabled(this@MainActivity)
            }
        }
        // A new session and launch event are sent each time this activity's view is set up.
        StatisticManager.getInstance().apply {
            startSession()
            sendLaunchEvent()
        }
        ScanAppService.startScan(this)
    }

    /**
     * The callback runs after the silent user-info fetch; comments are loaded before the badge is
     * redrawn so the badge reflects the fresh unread count.
     */
    private fun updateUserInfo() {
        val appUserInfo = AppUserInfo.getInstance()
        appUserInfo.getAppUserInfoSilent(this, Runnable {
            if (appUserInfo.hasTeacherComment()) {
                mainVM.loadTeacherComments(Runnable { updateTeacherCommentBadge() })
            }
            if (appUserInfo.isNeedAlertAddBaby) {
                // babyInfo is read when the callback runs, and a non-null value is passed with
                // true.
                val babyInfo = appUserInfo.babyInfo
                // launchWhenResumed holds the start until the activity is resumed, so the add-baby
                // screen is not opened while this screen is in the background.
                lifecycleScope.launchWhenResumed {
                    AddBabyActivity.start(this@MainActivity, babyInfo != null, babyInfo)
                }
            }
        })
    }

    /**
     * Delivered on the main thread; only records the share type and URL in statistics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareWithSlogan(shareEvent: ShareEvent) {
        AppStatistics.shareWithSlogan(shareEvent.mType, shareEvent.mUrl)
    }

    /**
     * Other observables are ignored; a String argument triggers a full user-info refetch, while
     * any other argument, null included, only redraws the badge.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (o !is AppUserInfo) return
        mainVM.refreshLoginState()
        if (arg is String) {
            updateUserInfo()
        } else {
            updateTeacherCommentBadge()
        }
    }

    /**
     * Reports only when the link is non-null and the startup count equals exactly 1.
     */
    fun applyPendingLink(link: String?) {
        if (link != null && AppPreferences.getStartUpCount() == 1) {
            mainVM.reportDeviceInfo(link)
        }
    }

    /**
     * Out-of-range indices return early; with 4 tabs, index 4 fails because 4 < 5. Tabs without a
     * custom view are left untouched.
     */
    fun setTabRedDot(tabIndex: Int, show: Boolean) {
        val tabLayout = findViewById<TabLayout>(R.id.bnb_tab)
        if (tabLayout.tabCount < tabIndex + 1) return
        val tab = tabLayout.getTabAt(tabIndex)
        if (tab?.customView != null) {
            val ewReadTag = tab.customView?.findViewById<View>(R.id.view_read_tag)
            ewReadTag?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * TabLayout reports a tap on the already selected tab here, not in onTabSelected, so this
     * reopens the course activity.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (tab?.position == 2) {
            navigateToTab(2, false, 0L, "")
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * Handles taps and the select() from navigateToTab; both pass selectTab false, and both log a
     * tab event.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.apply {
            navigateToTab(position, false, 0L, "")
            AppStatistics.onEventMainTab(this@MainActivity, MainTabHelper.getTabTitle(position).toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The download runs only when request 1088 returns RESULT_OK and the presenter holds a
        // non-empty URL.
        if (requestCode == 1088 && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(mainVM.downloadUrl)) {
                mainVM.downloadApk(this, mainVM.downloadUrl)
            }
        }
    }

    /**
     * The isRegistered check covers the case where exitApp has already unregistered this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (BuildConfig.BETA) {
            Auxiliary.getInstanceLazy().unregisterBus()
        }
        AppUserInfo.getInstance().deleteObserver(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        /**
         * A null activity throws at the !! assertion; the model is scoped to the activity, so
         * fragments of one activity share one instance built by the app's factory.
         */
        fun getDiscoveryVM(activity: FragmentActivity?): OperationViewModel {
            val viewModelFactory = ViewModelFactory.getInstance(activity!!.application)
            return ViewModelProviders.of(activity, viewModelFactory).get(OperationViewModel::class.java)
        }

        /** The conversation list model, scoped to the activity like getDiscoveryVM. */
        @JvmStatic
        fun obtainMsgListVM(activity: FragmentActivity?): ConversationListVM {
            // Uses the default factory, unlike getDiscoveryVM; a null activity throws here as
            // well.
            return ViewModelProviders.of(activity!!).get(ConversationListVM::class.java)
        }
    }
}
