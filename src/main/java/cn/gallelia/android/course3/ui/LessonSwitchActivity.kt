/*
 * Shows a course's units and the lessons of the selected unit side by side, and lets the user
 * switch units or open a lesson. onCreate wires both lists and then loads the course detail, first
 * from a serialized local file named "course3" on the IO dispatcher and, if that yields no
 * Course3Detail, from the repository, before handing it to initData on the main thread. Later unit
 * switches go through the view model, whose detail LiveData refreshes the lesson list and header.
 * The lesson list carries a header view at position 0, so every lesson position is offset by one.
 */
package cn.gallelia.android.course3.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.lifecycle.Observer

import cn.dortatro.utils.log.Logger as CLog
import cn.gallelia.android.course3.R
import cn.gallelia.android.course3.model.Repo
import cn.gallelia.android.course3.databinding.SwitchLessonItemBinding
import cn.gallelia.android.course3.databinding.SwitchUnitItemBinding
import cn.gallelia.android.course3.viewmodel.Course3ViewModel
import cn.gallelia.framework.model.Course3Detail
import cn.gallelia.framework.model.Course3Unit
import cn.gallelia.framework.model.Course3UnitLesson
import cn.gallelia.framework.ui.base.BaseActivity
import cn.gallelia.utils.CollectionUtil
import cn.gallelia.utils.FileUtils
import cn.gallelia.utils.ToastUtil

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.c3_activity_lessonswitch.*
import kotlinx.android.synthetic.main.c3_switch_lesson_header.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LessonSwitchActivity : BaseActivity() {

    /**
     * Log tag for the courseId trace written in onCreate.
     */
    val TAG = "LessonSwitchActivity"

    /**
     * Created on first access, which happens when onCreate registers its observers.
     */
    private val mCourseVM by lazy {
        Course3ViewModel()
    }

    /**
     * Both adapters and the header view are assigned in onCreate and used by the observers, click
     * listeners and initData.
     */
    private lateinit var mUnitAdapter: UnitAdapter
    private lateinit var mLessonAdapter: LessonAdapter
    private lateinit var mLessonListHeader: View

    override fun getLayout(): Int {
        return R.layout.c3_activity_lessonswitch
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.setNavigationOnClickListener { finish() }
        // Read with the same key that start() writes; a missing extra gives 0.
        val courseId = intent.getLongExtra("courseId", 0L)
        CLog.i(TAG, "courseId=$courseId")
        // Runs after a unit switch: the unit adapter is redrawn so each row re-reads its checked
        // state from the ListView, then the new unit's lessons and header replace the old ones and
        // the list scrolls back to the header.
        mCourseVM.detailData().observe(this, Observer { courseDetail->
            run {
                courseDetail?.let {
                    showContent()
                    mUnitAdapter.notifyDataSetChanged()
                    val currentUnit = it.currentUnit
                    mLessonAdapter.updateData(currentUnit?.lessons)
                    updateUnitHeader(it.currentUnit)
                    lessonList.smoothScrollToPosition(0)
                }
            }
        })
        // An error only hides the loading state, so the previously shown content stays on screen.
        mCourseVM.errorData().observe(this, Observer { _ -> showContent() })
        mUnitAdapter = UnitAdapter()
        unitList.adapter = mUnitAdapter
        // Shows loading until the view model posts either new detail or an error.
        unitList.setOnItemClickListener { _, _, position, _ ->
            run {
                showLoading()
                val unit = mUnitAdapter.getItem(position)
                mCourseVM.switchUnit(this@LessonSwitchActivity, courseId, unit.id)
            }
        }
        mLessonAdapter = LessonAdapter()
        mLessonListHeader = View.inflate(this, R.layout.c3_switch_lesson_header, null)
        lessonList.addHeaderView(mLessonListHeader)
        lessonList.adapter = mLessonAdapter
        // Position 0 is the header and is ignored; a tap at position 3 opens lessons[2].
        lessonList.setOnItemClickListener { _, _, position, _ ->
            run {
                if (position != 0) {
                    val item = mLessonAdapter.getItem(position - 1)
                    // Lessons whose availableStatus is 0 only show a short toast instead of
                    // opening.
                    if (item.availableStatus == 0) {
                        ToastUtil.showShortToast(this@LessonSwitchActivity, "还没开课哦")
                    } else {
                        // Opens the lesson screen by route, passing the lesson's own courseId and
                        // id plus a parentJob flag of true.
                        ARouter.getInstance().build("/course/Lesson3Activity")
                                .withLong("courseId", item.courseId)
                                .withLong("lessonId", item.id)
                                .withSerializable("parentJob", true)
                                .navigation()
                    }
                }
            }
        }

        showLoading()
        // The file read happens off the main thread; all view work is switched back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            val courseDetail = FileUtils.readFileAsSerializable(this@LessonSwitchActivity, "course3")
            withContext(Dispatchers.Main) {
                if (courseDetail is Course3Detail) {
                    initData(courseDetail)
                } else {
                    // Any result that is not a Course3Detail, including null, falls back to the
                    // repository lookup, which runs here on the main thread.
                    initData(Repo.getInstance().courseDetail(courseId))
                }
            }
        }
    }

    /**
     * Returns the index of the first lesson whose availableStatus is 1, or 0 when the list is
     * null, empty or has none; statuses [2, 0, 1, 1] give 2.
     */
    private fun findFirstAvailableIndex(list: List<Course3UnitLesson>?): Int {
        var index = 0
        if (list == null) return 0
        for (each in list) {
            if (each.availableStatus == 1) {
                return index
            } else {
                index++
            }
        }
        return 0
    }

    /**
     * A null course shows the error state and a course with no units shows the empty state.
     * Otherwise currentUnitIndex must be a valid index into units, and currentUnit must be
     * non-null because it is dereferenced with !!.
     */
    private fun initData(course: Course3Detail?) {
        if (course == null) {
            showError()
        } else if (CollectionUtil.collectionIsEmpty(course.units)) {
            showEmpty()
        } else {
            showContent()
            val currentIndex = course.currentUnitIndex
            mUnitAdapter.updateData(course.units)
            // The unit rows read their highlight from this checked state in getView.
            unitList.setItemChecked(currentIndex, true)
            val currentUnit = course.units[currentIndex]
            updateUnitHeader(currentUnit)
            val lessons = course.currentUnit!!.lessons
            mLessonAdapter.updateData(lessons)
            val index = findFirstAvailableIndex(currentUnit!!.lessons)
            // The +1 skips the header, so with the first available lesson at index 2 the list
            // scrolls to position 3.
            lessonList.smoothScrollToPosition(index + 1)// 第0个是头部
        }
    }

    /**
     * A null unit or one with availableStatus 0 is drawn at 0.3 alpha with an empty or dimmed
     * name; any other status is fully opaque.
     */
    private fun updateUnitHeader(currentUnit: Course3Unit?) {
        mLessonListHeader.unitName.alpha = if ((currentUnit?.availableStatus ?: 0) == 0) {
            0.3f
        } else {
            1.0f
        }
        mLessonListHeader.unitName.text = currentUnit?.name ?: ""
    }

    /**
     * Keeps its own list, which updateData clears and refills, so the caller's list is never held.
     */
    private inner class UnitAdapter internal constructor(private val units: ArrayList<Course3Unit> = ArrayList<Course3Unit>()) : BaseAdapter() {

        fun updateData(data: List<Course3Unit>?) {
            units.clear()
            if (!CollectionUtil.collectionIsEmpty(data)) {
                units.addAll(data!!)
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return units.size
        }

        override fun getItem(position: Int): Course3Unit {
            return units[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses the binding stored in the row's tag, so recycled rows skip inflation. The row's
         * checked flag comes from unitList, so it only changes when the adapter is notified.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val binding: SwitchUnitItemBinding
            if (convertView == null) {
                binding = SwitchUnitItemBinding.inflate(LayoutInflater.from(parent?.context))
                binding.root.tag = binding
            } else {
                binding = convertView.tag as SwitchUnitItemBinding
            }

            val checked = unitList.isItemChecked(position)
            binding.checked = checked

            val item = units[position]
            // An unavailable unit stays grey even when checked; otherwise the checked unit is red.
            if (item.availableStatus == 0) {
                binding.unitName.setTextColor(Color.parseColor("#4c333333"))// 灰色
            } else {
                binding.unitName.setTextColor(Color.parseColor(if (checked) "#FF5040" else "#333333"))// 选中为红色，否则黑色
            }
            binding.shortName = units[position].shortName
            binding.executePendingBindings()
            return binding.root
        }
    }

    private inner class LessonAdapter internal constructor(private val lessons: ArrayList<Course3UnitLesson> = ArrayList<Course3UnitLesson>()) : BaseAdapter() {

        fun updateData(data: List<Course3UnitLesson>?) {
            lessons.clear()
            if (!CollectionUtil.collectionIsEmpty(data)) {
                lessons.addAll(data!!)
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return lessons.size
        }

        override fun getItem(position: Int): Course3UnitLesson {
            return lessons[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rows recycle their binding through the view tag in the same way as the unit list.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val binding: SwitchLessonItemBinding
            if (convertView == null) {
                binding = SwitchLessonItemBinding.inflate(LayoutInflater.from(parent?.context))
                binding.root.tag = binding
            } else {
                binding = convertView.tag as SwitchLessonItemBinding
            }
            binding.lesson = lessons[position]
            bindLessonColor(binding, lessons[position])
            binding.executePendingBindings()
            return binding.root
        }

        /**
         * Status 0 is dimmed, status 1 is highlighted and any other value is dark; status 1 is the
         * same value findFirstAvailableIndex looks for.
         */
        private fun bindLessonColor(binding: SwitchLessonItemBinding, lesson: Course3UnitLesson) {
            if (lesson.availableStatus == 0) {
                binding.lessonName.setTextColor(Color.parseColor("#4c333333"))// 0.3 灰色
            } else if (lesson.availableStatus == 1) {
                binding.lessonName.setTextColor(Color.parseColor("#FB5447"))
            } else {
                binding.lessonName.setTextColor(Color.parseColor("#333333"))// 黑色
            }
        }
    }

    companion object {

        /**
         * Builds an explicit intent carrying the courseId under the key onCreate reads.
         */
        fun start(cxt: Context, courseId: Long) {
            val intent = Intent()
            intent.setClass(cxt, LessonSwitchActivity::class.java)
                    .putExtra("courseId", courseId)
            cxt.startActivity(intent)
        }
    }
}
