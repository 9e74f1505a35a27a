/*
 * Shows a course as paged unit maps and runs a first-run guide over them. Each page is a scroll
 * view whose content holds lesson views. onViewCreated builds the unit list (an optional ceremony
 * unit first, then the displayed units), sets up the pager, adapter and listeners, and selects the
 * current unit. bindUnitAt notifies the unit listener, moves the pager and rebinds the visible
 * page. Side rockets slide in when the pager leaves the current unit and slide back out when it
 * returns. Guide steps chain through tv_i_know clicks, whose tag holds the id that was passed when
 * the step was shown.
 */
package cn.gallelia.android.course3.ui

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders

import cn.gallelia.android.course3.R.id as Ids
import cn.gallelia.android.course3.R.layout as Layouts
import cn.gallelia.android.course3.R.id as TagIds
import app.course.common.callback.CourseMapView
import app.course.common.callback.MapListener
import app.course.common.callback.UnitSelectListener
import app.course.common.media.audio.AudioPlayer

import cn.gallelia.android.course3.model.bean.Progress
import cn.gallelia.android.course3.viewmodel.Course3ViewModel
import cn.gallelia.android.course3.viewmodel.Lesson3ViewModel
import cn.gallelia.common.view.guideview.BaseGuideItem
import cn.gallelia.common.view.guideview.GuideManager
import cn.gallelia.common.view.guideview.GuideView
import cn.gallelia.common.view.guideview.RectFGuideItem
import cn.gallelia.common.view.guideview.ViewGuideItem
import cn.gallelia.framework.model.Course3Detail
import cn.gallelia.framework.model.Course3Unit
import cn.gallelia.framework.ui.base.BaseFragment
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.statistic.StatisticManager as StatisticsAgent
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.SPUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.c3_fg_course_map.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/course/CourseMapFragment")
class CourseMapFragment : BaseFragment(), CourseMapView, View.OnClickListener, OnUnitSelectedListener {

    /**
     * Filled from the fragment arguments when getLayout calls ARouter.getInstance().inject(this).
     */
    @JvmField
    @Autowired(name = "courseDetail")
    var courseDetail: Course3Detail? = null
    /**
     * Id of a view in the hosting activity. showMapGuide looks it up, and a tv_i_know tag equal to
     * it selects the step that points at levelSetId.
     */
    @JvmField
    @Autowired(name = "toggleId")
    var toggleId: Int = 0
    /**
     * Id of the activity view that the second guide step points at. It is also the tag that
     * selects the step that points at ivSwitchUnit.
     */
    @JvmField
    @Autowired(name = "levelSetId")
    var levelSetId: Int = 0

    /**
     * Added to the anchor's bottom edge when deciding whether the ivSwitchUnit guide fits below
     * its anchor.
     */
    private var topOffset: Int = 0
    /**
     * Negated and used as the horizontal offset of the ivSwitchUnit guide.
     */
    private var guideOffsetX: Int = 0
    private var unitSelectListener: UnitSelectListener? = null
    /**
     * Index in units of the unit the course is on, not the page the pager shows. The rockets and
     * the back-scroll measure against it.
     */
    private var currentUnitIndex: Int = 0
    /**
     * True while the pager shows another unit and a rocket has slid in. It stops
     * updateRocketVisibility from replaying the slide-in on every page change.
     */
    private var isAwayFromCurrent: Boolean = false
    private lateinit var mLessonViewModel: Lesson3ViewModel
    /**
     * Set by onLessonClicked before the reward request is made.
     */
    private var currentLessonView: View? = null
    private var guideManager: GuideManager? = null

    private val units: MutableList<Course3Unit> = mutableListOf()
    /**
     * Built on first use with the units list and the currentUnitIndex value of that moment, so
     * later changes to the index do not reach it. It needs an attached context.
     */
    private val mCourseUnitDialog by lazy { CourseUnitDialog(context!!, units, currentUnitIndex, this) }
    /**
     * Lets the back-to-current audio play only once per fragment instance.
     */
    private var shouldPlayBackAudio = true
    /**
     * Shared with the pager adapter and released in onDestroy.
     */
    private val audioPlayer = AudioPlayer()

    /**
     * Injection runs here, so the autowired fields hold their argument values once the layout is
     * requested.
     */
    override fun getLayout(): Int {
        ARouter.getInstance().inject(this)
        return Layouts.c3_fg_course_map
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            Ids.ivSwitchUnit -> {
                // Opens the dialog at the page shown, which may differ from currentUnitIndex, then
                // logs the click. If courseDetail is null, the course id is sent as the string
                // "null".
                mCourseUnitDialog.show(view_pager.currentItem)
                val map = HashMap<String, String>()
                map["course_id"] = courseDetail?.id.toString()
                map["button_name"] = "切换单元"
                StatisticsAgent.getInstance().onEvent("lesson_v3_action_click", map)
            }
            Ids.tv_i_know -> {
                // The tag is the id passed to showGuideOnView or showGuideOnRect for the step just
                // dismissed. A tag that is not an Int makes this cast throw.
                val index = v.tag as Int
                when {
                    // Next step after the toggleId step: point at the levelSetId view while it is
                    // visible, with the tip chosen by listUIStyle 1. Otherwise close the guide.
                    index == toggleId -> {
                        var tips = "点击可以查看玩教具合集"
                        if (courseDetail?.listUIStyle == 1) {
                            tips = "点击可以查看家长课程"
                        }
                        var view = activity?.findViewById<View?>(levelSetId)
                        if (view != null && view?.visibility == View.VISIBLE) {
                            showGuideOnView(view, tips, levelSetId, -PhoneUtils.dip2px(context, 200f), 20, true)
                        } else {
                            //关掉引导
                            getGuideManager().clearView()
                        }
                    }
                    index == levelSetId -> {
                        val tips = "点击可以快速切换单元哦～"

                        var anchorView: View? = activity?.findViewById<View?>(Ids.ivSwitchUnit)
                        if (anchorView != null) {
                            val loc = intArrayOf(0, 0)
                            anchorView.getLocationInWindow(loc)
                            val y: Int

                            // If the guide would end within 20 px of the window bottom, place it
                            // above the anchor instead. Example: window 1920, anchor top 1850,
                            // height 60, topOffset 0 gives 1910 > 1900, so y = -60 - 0 - 20 = -80.
                            if ((loc[1] + anchorView.height + topOffset > PhoneUtils.getWindowHight(context) - 20)) {
                                y = -anchorView.height - topOffset - 20
                                PhoneUtils.dip2px(context, 34f)
                            } else {
                                y = 20
                            }

                            showGuideOnView(anchorView, tips, anchorView.id, -guideOffsetX, y, true)
                        }
                    }
                    // Final step: highlight a full-width band from the top of the current unit's
                    // current lesson to 20 px below it. If that lesson view is not found, close
                    // the guide.
                    index == Ids.ivSwitchUnit -> {
                        val tips = "点击开始今天的学习吧，也可以磨耳朵和看视频"

                        var anchorView: View? = findCurrentLessonView(currentUnitIndex)
                        when {
                            anchorView == null -> {
                                //关掉引导
                                getGuideManager().clearView()
                            }
                            else -> {
                                val loc = intArrayOf(0, 0)
                                anchorView.getLocationInWindow(loc)
                                val rectF = RectF(0f, loc[1].toFloat(), PhoneUtils.getScreenWidth(context).toFloat(), loc[1].toFloat() + (anchorView.height + 20))
                                showGuideOnRect(rectF, tips, anchorView.id, 0, 0, false)
                            }
                        }
                    }

                    else -> {
                        //关掉引导
                        getGuideManager().clearView()
                    }
                }
            }
        }
    }


    /**
     * Registered for the whole fragment lifetime, so events may arrive while no view exists.
     * findPageScrollView then returns null and the scroll does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayer.release()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Recycles the guide views along with the fragment view. getGuideManager first creates a
        // manager if no guide was ever shown.
        getGuideManager().recycler()
    }

    @Subscribe
    fun onMapBackgroundDrawed(message: Message) {
        smoothScrollToUnit(currentUnitIndex)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the course on every resume. observeCourseDetail removes earlier observers first,
        // so they do not pile up.
        observeCourseDetail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLessonViewModel = ViewModelProviders.of(this).get(Lesson3ViewModel::class.java)
        mLessonViewModel.rewardData().observe(viewLifecycleOwner, UnitsObserver(this))
        ivSwitchUnit.setOnClickListener(this)

        // Rebuilt from courseDetail on each view creation. A ceremony unit goes at index 0, which
        // is why getCurrentUnitIndex is given the finished list.
        units.clear()
        courseDetail?.let { detail ->
            //添加期初
            if (detail.hasCeremony()) {
                units.add(0, Course3Unit.newCeremonyUnit(detail.startDaysLeft, detail.startDate, detail.assistantUrl, detail.openingCeremonyVideoUrl))
            }
            units.addAll(detail.displayedUnits)

        }
        val courseDetail = courseDetail
        // Without a course detail, the index is 0 and the adapter gets style 0, no song or video
        // collections, and type 1.
        currentUnitIndex = courseDetail?.getCurrentUnitIndex(units) ?: 0
        val adapter = CourseMapPagerAdapter(this,
            units,
            audioPlayer,
            courseDetail?.listUIStyle ?: 0,
            courseDetail?.isHasChildrenSongCollection ?: false,
            courseDetail?.isHasVideoCollection ?: false,
            courseDetail?.type ?: 1)
        view_pager.adapter = adapter
        view_pager.setOnPageChangeListener(UnitPageChangeListener(this))
        bindUnitAt(currentUnitIndex)
        view_pager.postDelayed(InitialScrollRunnable(this), 500)

        left_rocket.viewTreeObserver.addOnPreDrawListener(RocketPreDrawListener(this))
        left_rocket.setOnClickListener(LeftRocketClickListener(this))
        right_rocket.setOnClickListener(RightRocketClickListener(this))

        // Looks up the toggleId view right away, while the guide itself waits for the main looper
        // to go idle.
        showMapGuide()
    }

    /**
     * Does nothing when the list is empty; otherwise i must be a valid index or units[i] throws.
     * The pager moves only when needed, and the page that is current afterwards is rebound.
     */
    private fun bindUnitAt(i: Int) {
        if (units.isEmpty()) {
            return
        }
        val unit = units[i]
        unitSelectListener?.onUnitChanged(unit)
        if (view_pager.currentItem != i) {
            view_pager.currentItem = i
        }

        val adapter = view_pager.adapter as CourseMapPagerAdapter
        refreshCurrentPage(adapter)
    }

    /**
     * Pages are found by a tag equal to their position. If that page is not attached, nothing is
     * rebound.
     */
    private fun refreshCurrentPage(adapter: CourseMapPagerAdapter) {
        val pos = view_pager.currentItem
        val v = view_pager.findViewWithTag<View>(pos)
        if (v != null) {
            adapter.bindPage(v, pos)
        }
    }

    /**
     * Rebinds right away so that the new listener hears the current unit.
     */
    override fun setUnitSelectListener(listener: UnitSelectListener) {
        this.unitSelectListener = listener
        bindUnitAt(currentUnitIndex)
    }

    override fun setMapListener(listener: MapListener) {

    }

    override fun onUnitSelected(position: Int, item: Course3Unit) {
        (view_pager as ViewGroup).tag = "点击"
        mCourseUnitDialog.dismissDialog()
        bindUnitAt(position)
    }

    fun onLessonClicked(view: View, unit: Course3Unit?, progress: Progress?) {
        // Clicks without a unit or progress are ignored. The reward result arrives through
        // rewardData, which is observed in onViewCreated.
        if (unit == null || progress == null) {
            return
        }
        currentLessonView = view
        mLessonViewModel.requestReward(unit.id, progress.rewardTypeEnum)
    }

    private fun observeCourseDetail() {
        // The view model is scoped to this fragment, so repeated resumes reuse the same instance.
        val model = ViewModelProviders.of(this).get(Course3ViewModel::class.java)
        model.loadCourse(courseDetail?.id)
        model.courseData().removeObservers(this)
        model.courseData().observe(this, CourseDetailObserver(this))
    }

    private fun showMapGuide() {
        // Once the saved course_3_map_guide flag is true, the guide is skipped.
        if (SPUtils.getBoolean(FrameworkApplication.instance(), "course_3_map_guide", false)) {
            return
        }
        val view = activity?.findViewById<View?>(toggleId)
        Looper.myQueue().addIdleHandler(MapGuideIdleHandler(this, view))
    }


    private fun updateRocketVisibility() {
        // If a detail exists but the course has not started, the rockets are left untouched. A
        // null detail is treated as started.
        if (courseDetail != null && courseDetail?.isCourseStarted != true) {
            return
        }

        // Needs a non-empty units list. A ceremony page hides both rockets.
        if (units[view_pager.currentItem].isCeremony) {
            left_rocket.visibility = View.INVISIBLE
            right_rocket.visibility = View.INVISIBLE
            return
        }

        left_rocket.visibility = View.VISIBLE
        right_rocket.visibility = View.VISIBLE

        // Leaving the current unit slides in one rocket: the right one when the page lies after
        // it, the left one when before. For example, current 2 and page 4 slides the right rocket
        // from its width to 0. A true tag records which one is out.
        if (view_pager.currentItem != currentUnitIndex && isAwayFromCurrent.not()) {
            if (view_pager.currentItem > currentUnitIndex) {
                ObjectAnimator.ofFloat(right_rocket, "translationX", right_rocket.width.toFloat(), 0f).start()
                right_rocket.tag = true
            } else {
                ObjectAnimator.ofFloat(left_rocket, "translationX", -left_rocket.width.toFloat(), 0f).start()
                left_rocket.tag = true
            }
            if (shouldPlayBackAudio) {
                shouldPlayBackAudio = false
                audioPlayer.play(context?.applicationContext, "audio/c3_map_back_to_cur.mp3")
            }
            isAwayFromCurrent = true
        }
        // Back on the current unit, only rockets whose tag says they are out slide away, and then
        // the away flag resets.
        if (view_pager.currentItem == currentUnitIndex && isAwayFromCurrent) {
            if (right_rocket.tag is Boolean && right_rocket.tag as Boolean) {
                ObjectAnimator.ofFloat(right_rocket, "translationX", 0f, right_rocket.width.toFloat()).start()
                right_rocket.tag = false
            }
            if (left_rocket.tag is Boolean && left_rocket.tag as Boolean) {
                ObjectAnimator.ofFloat(left_rocket, "translationX", 0f, -left_rocket.width.toFloat()).start()
                left_rocket.tag = false
            }
            isAwayFromCurrent = false
        }
    }

    private fun scrollBackToCurrentUnit() {
        bindUnitAt(currentUnitIndex)
        // Binds the current unit now, and BackToCurrentRunnable runs 500 ms later.
        view_pager.postDelayed(BackToCurrentRunnable(this), 500)
    }

    private fun smoothScrollToUnit(unitIndex: Int) {
        // Scroll target is the lesson's y minus a third of the screen height. For example, y 1500
        // on a 1920-px screen gives 1500 - 640 = 860. Nothing happens if the page or its current
        // lesson is not found.
        findPageScrollView(unitIndex)?.let { scrollView ->
            findCurrentLessonView(unitIndex)?.let { innerView ->
                scrollView.smoothScrollTo(0, (innerView.y.toInt() - (PhoneUtils.getScreenHeight(context)) / 3.0f).toInt())
            }
        }
    }

    /**
     * Created lazily and reused by every guide step and by onDestroyView.
     */
    private fun getGuideManager(): GuideManager {
        if (guideManager == null) {
            guideManager = GuideManager(activity, GuideView.Builder().build(context))
        }
        return guideManager!!
    }

    /**
     * Checks only the direct children of the scroll view's first child. It returns the first one
     * whose tag_map_lesson tag is current_lesson.
     */
    private fun findCurrentLessonView(unitIndex: Int): View? {
        return findPageScrollView(unitIndex)?.let {
            if (it.getChildAt(0) is ViewGroup) {
                val vg = it.getChildAt(0) as ViewGroup
                val count = vg.childCount
                for (i in 0 until count) {
                    val v = vg.getChildAt(i)
                    val tag = v.getTag(TagIds.tag_map_lesson)
                    if (tag is String && tag == "current_lesson") {
                        return v
                    }
                }
            }
            null
        }
    }

    /**
     * Returns null before the view exists or after it is gone. Only attached pager children are
     * searched, and a matching child that is not a NestedScrollView makes the cast throw.
     */
    private fun findPageScrollView(unitIndex: Int): NestedScrollView? {
        if (view_pager == null) {
            return null
        }

        val count = view_pager.childCount
        for (i in 0 until count) {
            val child = view_pager.getChildAt(i)
            if (child.tag == unitIndex) {
                return child as NestedScrollView
            }
        }
        return null
    }

    /**
     * The parameters shadow the fields of the same names. Here levelSetId becomes the tv_i_know
     * tag that onClick reads to choose the next step. A true isShowRightTop inflates the
     * left-bottom layout. Returns the inflated tip, or null without an anchor.
     */
    private fun showGuideOnView(anchorView: View?, tips: String, levelSetId: Int, guideOffsetX: Int, guideOffsetY: Int, isShowRightTop: Boolean): View? {
        anchorView?.let {

            val guideView = layoutInflater.inflate(if (isShowRightTop) Layouts.guide_defult_left_bottom else Layouts.guide_defult_right_bottom, null, false)
            guideView.findViewById<View>(Ids.tv_i_know).also { view ->
                view.setOnClickListener(this@CourseMapFragment)
                view.setTag(levelSetId)
            }
            (guideView.findViewById<View>(Ids.tv_tips) as TextView).text = tips

            val guideItem = ViewGuideItem.ViewGuideBuilder()
                    .buildRelyView(anchorView)
                    .buildViewShape(BaseGuideItem.ViewShape.TYPE_ROUND_RECT)
                    .buildOffSetX(guideOffsetX)
                    .buildOffSetY(guideOffsetY)
                    .buildStrokeSize(PhoneUtils.dip2px(context!!, 1f))
                    .buildStrokeColor(Color.parseColor("#FFE9AF4B"))
                    .buildAddView(guideView)
                    .buildRadius(PhoneUtils.dip2px(context!!, 6f)).build()

            // The button and guide item are handed to ViewGuideLayoutListener for layout passes,
            // registered before the item is shown.
            guideView.findViewById<View>(Ids.tv_i_know)
                    .viewTreeObserver.addOnGlobalLayoutListener(ViewGuideLayoutListener(guideView.findViewById(Ids.tv_i_know), guideItem))

            getGuideManager().show(guideItem)
            return guideView
        }
        return null
    }

    /**
     * Works like showGuideOnView, but it highlights a fixed rectangle in window coordinates
     * instead of following a view. It is used when the target area is computed from positions.
     */
    private fun showGuideOnRect(rect: RectF?, tips: String, levelSetId: Int, guideOffsetX: Int, guideOffsetY: Int, isShowRightTop: Boolean): View? {
        rect?.let {
            val guideView = layoutInflater.inflate(if (isShowRightTop) Layouts.guide_defult_left_bottom else Layouts.guide_defult_right_bottom, null, false)
            guideView.findViewById<View>(Ids.tv_i_know).also { view ->
                view.setOnClickListener(this@CourseMapFragment)
                view.setTag(levelSetId)
            }
            (guideView.findViewById<View>(Ids.tv_tips) as TextView).text = tips

            val guideItem = RectFGuideItem.RectFGuideBuilder()
                    .buildrelyRectF(it)
                    .buildViewShape(BaseGuideItem.ViewShape.TYPE_ROUND_RECT)
                    .buildOffSetX(guideOffsetX)
                    .buildOffSetY(guideOffsetY)
                    .buildStrokeSize(PhoneUtils.dip2px(context!!, 1f))
                    .buildStrokeColor(Color.parseColor("#FFE9AF4B"))
                    .buildAddView(guideView)
                    .buildRadius(PhoneUtils.dip2px(context!!, 6f)).build()

            guideView.findViewById<View>(Ids.tv_i_know)
                    .viewTreeObserver.addOnGlobalLayoutListener(RectGuideLayoutListener(guideView.findViewById(Ids.tv_i_know), guideItem))

            getGuideManager().show(guideItem)

            return guideView
        }
        return null
    }
}
