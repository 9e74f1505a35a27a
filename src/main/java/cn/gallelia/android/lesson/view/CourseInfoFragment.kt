/*
 * Shows one course as a strip of unit tabs over a pager of lesson lists, fed by CourseInfoVM and
 * by lesson-progress events. onCreateView injects mCourseId from the route arguments, getLayout
 * registers with EventBus, onViewCreated binds the layout and wires tabs, pager and buttons, and
 * onActivityCreated attaches observers before it starts loadCourse. When a course arrives,
 * setUnitData keeps the units that have lessons, fills the adapter and the custom tab views, then
 * selects the current unit and may start the first-run guide. Guide bubbles chain through onClick
 * from the switch panel to the all-units button and then to the collection row. onDestroyView
 * undoes the idle handler, the guide manager and the EventBus registration.
 */
package cn.gallelia.android.lesson.view

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.net.ApiConfig
import app.common.lesson.listener.LessonClickListener
import app.base.core.listener.UnitChangeListener
import app.base.core.listener.UnitSelectionCallback
import cn.gallelia.android.R
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.course3.ui.CourseHomeActivity
import cn.gallelia.android.databinding.CourseInfoBinding
import cn.gallelia.android.lesson.view.adapter.CourseSetUnitAdapter
import cn.gallelia.android.lesson.view.adapter.CourseSetViewPagerAdapter
import cn.gallelia.android.lesson.viewmodel.CourseInfoVM
import cn.gallelia.android.lesson.viewmodel.LessonCatalogueUtils
import cn.gallelia.android.model.bean.CourseMenu
import cn.gallelia.android.model.pojo.LessonProgressEvent
import cn.gallelia.android.opPage.view.CourseSongListActivity
import cn.gallelia.android.utils.ActivityNavigator
import cn.gallelia.common.view.guideview.BaseGuideItem
import cn.gallelia.common.view.guideview.GuideManager
import cn.gallelia.common.view.guideview.GuideView
import cn.gallelia.common.view.guideview.ViewGuideItem
import cn.gallelia.common.view.viewpager.StationaryViewPager
import cn.gallelia.android.model.bean.LessonCatalogues
import cn.gallelia.android.model.bean.UnitCatalogues
import cn.gallelia.framework.ui.base.BaseFragment
import cn.gallelia.statistic.StatisticManager
import cn.gallelia.utils.CollectionUtil
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.RouterUtils
import cn.gallelia.utils.SPUtils
import cn.gallelia.view.common.TabLayoutEx
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own listener for tab scrolling, page changes, lesson clicks and every button and
 * guide click.
 */
@Route(path = "/app/CourseInfoFragment")
class CourseInfoFragment : BaseFragment(),
    UnitSelectionCallback,
    TabLayoutEx.OnScrollChangeListener,
    LessonClickListener,
    View.OnClickListener,
    ViewPager.OnPageChangeListener {

    /**
     * Stays 0 until ARouter.inject runs at the start of onCreateView.
     */
    @Autowired(name = "courseId")
    @JvmField
    var mCourseId: Long = 0
    /**
     * 显示数据的adapter
     */
    private var mCourseSetViewPagerAdapter: CourseSetViewPagerAdapter? = null
    /**
     * Set only in onItemClick for lessons opened in the detail screen; onLessonProgressChanged
     * reads it to skip refreshes for a lesson that was already finished.
     */
    private var mClickedLesson: LessonCatalogues? = null
    /**
     * 是否向左滑动显示阴影
     */
    val leftShadowVisible = ObservableInt()
    /**
     * 是否向右滑动显示阴影
     */
    val rightShadowVisible = ObservableInt()
    /**
     * Scoped to this fragment, so a recreated view reuses the same ViewModel and its loaded
     * course.
     */
    private val mCourseInfoVM: CourseInfoVM by lazy {
        ViewModelProviders.of(this).get(CourseInfoVM::class.java)
    }
    /**
     * Stays null until guideManager is first read, so onDestroyView recycles it only when a guide
     * was used.
     */
    private var mGuideManager: GuideManager? = null
    /**
     * Returns true, so it stays installed and recomputes the shadows on every idle pass of the
     * main queue until onDestroyView removes it. -1 asks whether the tab strip can scroll left and
     * 1 asks whether it can scroll right.
     */
    private val mInitShadow = MessageQueue.IdleHandler {
        onScroll(requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).canScrollHorizontally(-1),
            requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).canScrollHorizontally(1))
        true
    }

    /**
     * Builds the manager on first access and caches it in mGuideManager, so every guide shares one
     * overlay.
     */
    private val guideManager: GuideManager
        get() {
            mGuideManager?.let {
                return it
            }
            val guideManager = GuideManager(activity, GuideView.Builder().build(context))
            mGuideManager = guideManager
            return guideManager
        }

    /**
     * Also used by onLessonProgressChanged to find the tab it rebuilds.
     */
    override fun getSelectedUnitIndex(): Int =
        requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).selectedTabPosition

    /**
     * The first guide is shown only while the "course_set_guide2" flag is unset and the course
     * title is already filled, which setUnitData ensures by calling this after the title has been
     * set.
     */
    private fun handleGuideViewDisplay() {
        val firstStudy =
            !SPUtils.getBoolean(BwApplication.getAppContext(), "course_set_guide2", false)
                    && requireView().findViewById<TextView>(R.id.course_name)?.text.toString().isNotEmpty()
        if (!firstStudy) {
            //不需要按照第一次学习处理就直接返回
            return
        }
        // One-shot handler: it removes itself and returns false. When the fragment is not visible
        // to the user, the flag stays unset, so a later call can show the guide.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler { //首次加载, 第一课显示引导
            override fun queueIdle(): Boolean {
                Looper.myQueue().removeIdleHandler(this)
                if (userVisibleHint) {
                    // The flag is saved before the bubble appears, so the guide is shown at most
                    // once even if the user never dismisses it.
                    SPUtils.putBoolean(BwApplication.getAppContext(), "course_set_guide2", true)
                    val addView = showGuideView(requireView().findViewById<LinearLayout>(R.id.panelSwitch),
                        "点击这里，可以切换其他课程啦～", R.id.panelSwitch, 60, 20, false)
                    addView?.let {
                        // The bubble's size is only known after layout. mAddViewHeight is read
                        // later to decide whether the next bubble fits below its anchor.
                        addView.viewTreeObserver.addOnGlobalLayoutListener(
                            object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    addView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    mAddViewWidth = addView.width
                                    mAddViewHeight = addView.height
                                }
                            }
                        )
                    }
                }
                return false
            }
        })
    }

    /**
     * Called from onViewCreated, so requireView() is safe in every step.
     */
    private fun initView() {
        // The first shadow state can only be measured after the tabs are laid out, hence the idle
        // handler.
        Looper.myQueue().addIdleHandler(mInitShadow)

        requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).apply {
            // A zero-height indicator hides the default underline, so only the custom tab views
            // show which tab is selected.
            setSelectedTabIndicatorHeight(0)
            setupWithViewPager(requireView().findViewById<StationaryViewPager>(R.id.couseset_unit_course))
            setOnScrollChangeListener(this@CourseInfoFragment)
        }
        mCourseSetViewPagerAdapter = CourseSetViewPagerAdapter(context, this)
        requireView().findViewById<StationaryViewPager>(R.id.couseset_unit_course).let {
            it.addOnPageChangeListener(this)
            it.adapter = mCourseSetViewPagerAdapter
            // With a limit of 1, at most the current page and one neighbour on each side stay
            // attached. onLessonProgressChanged only refreshes those pages.
            it.offscreenPageLimit = 1
        }
        requireView().findViewById<LinearLayout>(R.id.panelSwitch).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.courseExit).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.allUnit).setOnClickListener(this)
    }

    /**
     * Logs a "course_collection" event with the course id and the tapped collection's name.
     */
    private fun sendStatistic(courseId: Long, collectionName: String) {
        val map = hashMapOf<String, String>()
        map["course_id"] = courseId.toString()
        map["collection_name"] = collectionName
        StatisticManager.getInstance().onEvent("course_collection", map)
    }

    /**
     * 章节数据
     */
    private fun setUnitData(courseId: Long, c: MutableList<UnitCatalogues>, b: Int) {
        // 只保留有课程的单元
        val list = ArrayList<UnitCatalogues>()
        // Drops units with no lessons or with a null first lesson. For example, A(3 lessons),
        // B(empty) and C(first lesson null) leave only A. The index b then refers to this filtered
        // list.
        if (!CollectionUtil.collectionIsEmpty(c)) {
            for (catalogues in c) {
                if (!CollectionUtil.collectionIsEmpty(catalogues.lessonCatalogues)
                    && catalogues.lessonCatalogues[0] != null) {
                    list.add(catalogues)
                }
            }
        }
        // The adapter is refreshed before tabCount is read, so the loop below walks tabs for the
        // new list.
        mCourseSetViewPagerAdapter?.run {
            setData(list)
            setCourseId(courseId)
            notifyDataSetChanged()
        }
        val tabCount = requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).tabCount
        for (i in 0 until tabCount) {
            val tab = requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).getTabAt(i)
            if (tab != null) {
                // Each tab gets the adapter's custom view, and only the view at index b is marked
                // selected. With b = 2, the third tab is shown as current.
                val view = mCourseSetViewPagerAdapter?.getTabView(list, i)
                tab.customView = view
                view?.isEnabled = true
                (view?.parent as? View)?.isEnabled = true
                view?.isSelected = i == b
            }
        }
        // Posted so it runs after the tab strip has been laid out. The pager already sits on page
        // 0 and reports no change for it, so for b = 0 onPageSelected is called directly to fill
        // the unit name and handle the uri argument.
        requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).post {
            if (requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab) == null) {
                return@post
            }
            val tab = requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).getTabAt(b)
            // getOrNull leaves the name empty when b is outside the filtered list, for example b =
            // 5 with 3 units.
            requireView().findViewById<TextView>(R.id.unitName).text = list.getOrNull(b)?.unitName
            tab?.select()
            if (b == 0) {
                onPageSelected(b)
            }
            handleGuideViewDisplay()
        }

    }

    /**
     * Height and width of the first guide bubble, 0 until handleGuideViewDisplay has measured it.
     */
    internal var mAddViewHeight = 0
    internal var mAddViewWidth = 0

    /**
     * Last step of the guide chain. When the collection row or all of its buttons are hidden,
     * every guide is cleared instead.
     */
    private fun showCourseSetGuideView() {
        if (requireView().findViewById<LinearLayout>(R.id.courseSet)?.visibility != View.VISIBLE) {
            guideManager.clearView()
            return
        }
        val layout = requireView().findViewById<LinearLayout>(R.id.courseSet)
        val disPlay = (0 until layout.childCount).any { index ->
            layout.getChildAt(index)?.visibility == View.VISIBLE
        }
        if (!disPlay) {
            guideManager.clearView()
            return
        }
        // The bubble is moved above the row when it would come within 20 px of the window bottom.
        // For example, with top 1700, row height 100, bubble 200 and window 1920: 2000 > 1900
        // gives an offset of -100-200-20 = -320. Otherwise the offset is 20.
        val location = IntArray(2)
        layout.getLocationInWindow(location)
        val paddingDx: Int
        paddingDx = if (location[1] + layout.height + mAddViewHeight > PhoneUtils.getWindowHight(context) - 20) {
            -layout.height - mAddViewHeight - 20
        } else {
            20
        }
        showGuideView(layout, "点击这里，可以查看所有的合集啦～", requireView().findViewById<LinearLayout>(R.id.courseSet).id, 0, paddingDx, false)
    }

    /**
     * 显示引导视图
     *
     * @param relyView   依据控件对象
     * @param tips       提示内容
     * @param tag        按钮tag 标识
     * @param topPaddingPX 文案内容距离依据控件的距离
     * @param isViewLeft 引导显示时，依据控件位于界面左侧  true  右侧 false
     */
    fun showGuideView(relyView: View?, tips: String, tag: Int,
                      leftPaddingPX: Int, topPaddingPX: Int, isViewLeft: Boolean): View? {
        // Returns null without an anchor, so callers skip measuring.
        if (relyView == null) {
            return null
        }
        // isViewLeft picks the left-bottom or the right-bottom bubble layout.
        val addView = layoutInflater.inflate(if (isViewLeft) R.layout.guide_defult_left_bottom else R.layout.guide_defult_right_bottom,
            null, false)
        val view = addView.findViewById<View>(R.id.tv_i_know)
        view.setOnClickListener(this@CourseInfoFragment)
        view.tag = tag
        val textView = addView.findViewById<TextView>(R.id.tv_tips)
        textView.text = tips
        val item = ViewGuideItem.ViewGuideBuilder()
            .buildRelyView(relyView)
            .buildViewShape(BaseGuideItem.ViewShape.TYPE_ROUND_RECT)
            .buildOffSetX(leftPaddingPX)
            .buildOffSetY(topPaddingPX)
            .buildStrokeSize(PhoneUtils.dip2px(context!!, 1f))
            .buildStrokeColor(Color.parseColor("#FFE9AF4B"))
            .buildAddView(addView)
            .buildRadius(PhoneUtils.dip2px(context!!, 6f))
            .build()
        // The button's on-screen rectangle only exists after layout. It is then added to the
        // item's touch whitelist so the button can receive the tap.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val rectF = Rect()
                    view.getGlobalVisibleRect(rectF)
                    item.addTouchWhiteListRectF(RectF(rectF))
                }
            })
        // The inflated bubble is returned so handleGuideViewDisplay can measure it.
        guideManager.show(true, item)
        return addView
    }

    /**
     * Registers with EventBus for onLessonProgressChanged. The matching unregister is in
     * onDestroyView.
     */
    override fun getLayout(): Int {
        EventBus.getDefault().register(this)
        return R.layout.layout_course_info_v2
    }

    /**
     * Both observers are attached before loadCourse, so the first result or error is delivered to
     * them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mCourseInfoVM.course.observe(this, Observer<CourseMenu> {
            // 显示 数据
            showContent()
            requireView().findViewById<LinearLayout>(R.id.panelSwitch).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.allUnit).visibility =
                if (it.unitCount == 0) View.INVISIBLE else View.VISIBLE
            val units = mCourseInfoVM.getUnitList()
            // With an empty unit list, the title and collection buttons are not set.
            if (units.size == 0) return@Observer
            setUnitData(it.courseId.toLong(), units, mCourseInfoVM.progress)
            // 设置 title
            requireView().findViewById<TextView>(R.id.course_name).text = it.courseName
            // 设置 button
            setCourseSetData()
        })
        // Only errors of the menu type show the error page; other request errors are ignored here.
        mCourseInfoVM.mRequestError.observe(this, Observer<Pair<Int, Throwable>> {
            val errorType = it.first
            val type = CourseInfoVM.getErrorTypeMenu()
            if (errorType != null && errorType == type) {
                showError()
            }
        })
        mCourseInfoVM.loadCourse(activity, mCourseId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.panelSwitch -> {
                (activity as CourseHomeActivity).openCourses(v)
            }
            R.id.courseExit -> {
                activity?.onBackPressed()
            }
            R.id.allUnit -> {
                // Disabled so repeated taps cannot start several saves. It is enabled again once
                // the navigation has been issued.
                requireView().findViewById<LinearLayout>(R.id.allUnit).isEnabled = false
                CoroutineScope(Dispatchers.Main).launch {
                    val postcard = ARouter.getInstance().build("/course/UnitListActivity")
                    // await suspends on the main dispatcher without blocking it. The button
                    // becomes visible only after a course has been observed, which course.value!!
                    // relies on. The unit list opens with request code 101 and receives the
                    // selected tab index.
                    val courseMenu = mCourseInfoVM.saveCourseMenuAsync(mCourseInfoVM.course.value!!).await()
                    postcard
                        .withString("courseMenu", courseMenu)
                        .withInt("param_selected_unit_index", requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).selectedTabPosition)
                        .navigation(activity, 101)
                    requireView().findViewById<LinearLayout>(R.id.allUnit).isEnabled = true
                }
            }
            // 完成按钮
            R.id.tv_i_know -> {
                // The guide chain: the switch-panel guide leads to the all-units guide when that
                // button is visible, or else to the collection guide. The all-units guide leads to
                // the collection guide, and any other tag clears the guides.
                when (v.tag as Int) {
                    R.id.panelSwitch -> {
                        if (requireView().findViewById<LinearLayout>(R.id.allUnit) == null || requireView().findViewById<LinearLayout>(R.id.allUnit).visibility != View.VISIBLE) {
                            showCourseSetGuideView()
                        } else {
                            //所有单元
                            val location = IntArray(2)
                            requireView().findViewById<LinearLayout>(R.id.allUnit).getLocationInWindow(location)
                            val paddingDx: Int
                            // Same rule as showCourseSetGuideView: flip the bubble above the
                            // button when it would come within 20 px of the window bottom.
                            paddingDx = if (location[1] + requireView().findViewById<LinearLayout>(R.id.allUnit).height + mAddViewHeight > PhoneUtils.getWindowHight(context) - 20) {
                                -requireView().findViewById<LinearLayout>(R.id.allUnit).height - mAddViewHeight - 20
                            } else {
                                20
                            }
                            showGuideView(requireView().findViewById<LinearLayout>(R.id.allUnit), "点击这里，可以查看所有单元啦～", requireView().findViewById<LinearLayout>(R.id.allUnit).id, 0, paddingDx, true)
                        }
                    }
                    R.id.allUnit -> showCourseSetGuideView()
                    else -> guideManager.clearView()
                }
            }
            // 错误页面
            R.id.error -> {
                // Hides the error view and repeats the load, whose result again goes through the
                // observers above.
                v.visibility = View.GONE
                mCourseInfoVM.loadCourse(activity, mCourseId)
            }
            R.id.tools -> {
                sendStatistic(mCourseId, "教具宝典")
                val intent = Intent(context,
                    TagVideoListActivity::class.java)
                intent.putExtra("param_tag_name", "教具宝典")
                // The long course id is passed as an Int.
                intent.putExtra("param_course_id", mCourseId.toInt())
                startActivity(intent)
            }
            R.id.game -> {
                sendStatistic(mCourseId, "游戏")
                RouterUtils.startActivity(context,
                    ReviewCourseActivity::class.java,
                    Bundle().also {
                        it.putInt("type", 2)
                        it.putString("title", "游戏合集")
                        it.putInt("courseId", mCourseId.toInt())
                        // Falls back to type 0 when no course has been loaded.
                        it.putBoolean("courseType", LessonCatalogueUtils.isTypeOne(mCourseInfoVM.course.value?.type
                            ?: 0))
                    })
            }
            R.id.video -> {
                sendStatistic(mCourseId, "视频")
                RouterUtils.startActivity(context,
                    ReviewCourseByTagActivity::class.java,
                    Bundle().also {
                        it.putInt("type", 4)
                        it.putString("title", "视频合集")
                        it.putInt("courseId", mCourseId.toInt())
                    })
            }
            R.id.music -> {
                sendStatistic(mCourseId, "课程随心听")
                CourseSongListActivity.start(context!!, mCourseId.toInt())
            }
        }
    }

    /**
     * 显示各项合集按钮
     */
    private fun setCourseSetData() {
        requireView().findViewById<ImageView>(R.id.tools).visibility = if (mCourseInfoVM.hasToolsVideoReview()) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.video).visibility = if (mCourseInfoVM.hasVideoReview()) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.music).visibility = if (mCourseInfoVM.hasAudioReview()) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.game).visibility = if (mCourseInfoVM.hasExamReview()) View.VISIBLE else View.GONE
        //设置点击事件
        requireView().findViewById<ImageView>(R.id.tools).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.video).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.music).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.game).setOnClickListener(this)
    }


    /**
     * Injection runs before the view is built, so mCourseId is set before onActivityCreated loads
     * the course. The error view gets its click listener here for retries.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ARouter.getInstance().inject(this)
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            it.findViewById<View>(R.id.error)?.setOnClickListener(this)
        }
    }

    /**
     * Removes the repeating idle handler, releases the guide overlay if one was created, and ends
     * the EventBus registration made in getLayout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Looper.myQueue().removeIdleHandler(mInitShadow)
        mGuideManager?.recycler()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 点击的课件
     *
     * @param data
     */
    override fun onItemClick(data: LessonCatalogues) {
        // Status 1 plays the preview from the HLS base URL plus the lesson's shortId. Status 2
        // does nothing. Every other status opens the lesson details and remembers the lesson for
        // progress events.
        if (data.status == 1) {
            val lessonId = data.lessonId
            ActivityNavigator.openVideoPlayer(
                activity,
                //播放预习
                ApiConfig.hlsUrl + data.shortId,
                "",
                "",
                "",
                lessonId.toString(),
                mCourseId.toString(),
                0,
                "from_preview"
            )
            AppStatistics.postCardClick(mCourseId.toString(), lessonId.toString(), "预习")
        } else if (data.status != 2) {
            mClickedLesson = data
            val lessonId = data.lessonId
            ActivityNavigator.startLessonDetails(context, mCourseId, lessonId)
            AppStatistics.postCardClick(mCourseId.toString(), lessonId.toString(), "课件")
        }
    }

    /**
     * Runs on the main thread. It refreshes unless the event is for the last opened lesson and
     * that lesson was already finished. For example, a repeated event for an already finished
     * lesson is skipped, while one for a different lesson is applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLessonProgressChanged(event: LessonProgressEvent) {
        //上次点击的课程已经学完时不再刷新
        if (mClickedLesson?.lessonId != event.progress.entity.lessonId || mClickedLesson?.isLessonIsEnd != true) {
            val pager = requireView().findViewById<StationaryViewPager>(R.id.couseset_unit_course)
            // Only attached pages are children, and only those that are RecyclerViews with a
            // CourseSetUnitAdapter are updated.
            for (index in 0 until pager.childCount) {
                val childAt = pager.getChildAt(index)
                val recyclerView = childAt as? RecyclerView
                val adapter = recyclerView?.adapter as? CourseSetUnitAdapter
                val data = adapter?.data
                data?.forEach {
                    if (it is LessonCatalogues) {
                        if (it.lessonId == event.progress.entity.lessonId) {
                            // Only the matching lesson's finished flag changes, but the whole
                            // list is redrawn.
                            it.isLessonIsEnd = event.progress.conf.isEndFlag
                        }
                    }
                }
                // The whole list range is redrawn, with a count of 0 when no data is found.
                recyclerView?.adapter?.notifyItemRangeChanged(0, data?.size ?: 0)
            }
            val unitList = mCourseInfoVM.getUnitList()
            val selectedUnitIndex = getSelectedUnitIndex()
            // The selected tab is removed and reinserted at the same index with a fresh custom
            // view built from the ViewModel's unit list, so its progress display matches the
            // event.
            requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).removeTab(requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).getTabAt(selectedUnitIndex)!!)
            requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).run {
                addTab(newTab().also {
                    val tabView = mCourseSetViewPagerAdapter?.getTabView(unitList, selectedUnitIndex)
                    tabView?.let {
                        (it.parent as? View)?.isEnabled = true
                        it.isEnabled = true
                    }
                    it.customView = tabView
                }, selectedUnitIndex)
                // The rebuilt tab is selected again so the tab strip keeps the same current unit.
                getTabAt(selectedUnitIndex)?.select()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * 选中单元item
     *
     * @param position
     */
    override fun onPageSelected(position: Int) {
        // Shows the unit name. Then, after 400 ms, it passes any "uri" argument to the host's
        // schemaAnalyze and removes it, so the link is handled once, on the first page selection.
        val unit = mCourseSetViewPagerAdapter?.getItemByPosition(position)
        requireView().findViewById<TextView>(R.id.unitName).text = unit?.unitName
        requireView().findViewById<StationaryViewPager>(R.id.couseset_unit_course).postDelayed(
            {
                (activity as? CourseHomeActivity)?.schemaAnalyze(arguments?.getString("uri"))
                arguments?.remove("uri")
            }
            , 400
        )
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Shows a shadow on each side toward which the tab strip can still scroll. For example, (true,
     * false) shows only the left shadow.
     */
    override fun onScroll(scrollLeft: Boolean, scrollRight: Boolean) {
        when {
            scrollLeft && scrollRight -> {
                leftShadowVisible.set(View.VISIBLE)
                rightShadowVisible.set(View.VISIBLE)
            }
            scrollLeft || scrollRight -> {
                leftShadowVisible.set(if (scrollLeft) View.VISIBLE else View.GONE)
                rightShadowVisible.set(if (scrollRight) View.VISIBLE else View.GONE)
            }
            else -> {
                leftShadowVisible.set(View.GONE)
                rightShadowVisible.set(View.GONE)
            }
        }
    }

    fun setLessonItemClickListener(listener: LessonClickListener) {
    }

    /**
     * Selecting the tab also moves the pager, because the two are linked in initView.
     */
    override fun onUnitSelected(index: Int) {
        requireView().findViewById<TabLayoutEx>(R.id.couseset_unit_tab).getTabAt(index)?.select()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the view tagged as the root of layout_course_info_v2 and passes this fragment to
        // it, so the layout can observe leftShadowVisible and rightShadowVisible.
        DataBindingUtil.bind<CourseInfoBinding>(view.findViewWithTag("layout/layout_course_info_v2_0"))?.apply {
            setCourseInfoFragment(this@CourseInfoFragment)
        }
        // Runs after binding, once the view exists, so the lookups in initView succeed.
        initView()
    }

    fun setUnitChangeListener(listener: UnitChangeListener) {
    }
}
