/*
 * Opens the screen for one lesson component and then closes this routing screen. ARouter injection
 * fills the fields, and it has to run before anything reads them. When both the lesson and the
 * component arrive as extras, the screen dispatches at once. Otherwise the view model loads the
 * lesson by lessonId. The first component with a non-empty component value is then dispatched, or
 * an error closes the screen.
 */
package cn.gallelia.android.course3.ui

import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gallelia.android.course3.model.bean.Lesson3
import cn.gallelia.android.course3.model.bean.Lesson3Component
import cn.gallelia.android.course3.ui.scratch.ChildrenLessonScratchActivity
import cn.gallelia.android.course3.viewmodel.Lesson3ViewModel
import cn.gallelia.utils.ToastUtil

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 带课程和组件时直接跳转，否则按 lessonId 加载课程后跳转
 */
@Route(path = "/course/ChildrenLessonMidActivity")
class ChildrenLessonMidActivity : AppCompatActivity() {

    /**
     * This is only set on the load path, so reading it after a direct dispatch would throw.
     */
    private lateinit var mLesson3VM: Lesson3ViewModel

    @JvmField
    @Autowired(name = "lessonId")
    var mLessonId: Long = 0

    @JvmField
    @Autowired(name = "lesson")
    var mLesson: Lesson3? = null

    @JvmField
    @Autowired(name = "component")
    var mComponent: Lesson3Component? = null

    @JvmField
    @Autowired(name = "single")
    var mSingle: Boolean = false

    /**
     * Modules and their components are scanned in order, and null entries are skipped. For
     * example, components [null, "", X] return X. Null means no entry qualifies.
     */
    private fun getGivenComponent(lesson3: Lesson3): Lesson3Component? {
        val primaryModules = lesson3.primaryModules
        for (primaryModule in primaryModules) {
            if (primaryModule == null) {
                continue
            }
            val lessonComponents = primaryModule.lessonComponents
            if (lessonComponents != null) {
                for (component in lessonComponents) {
                    if (component == null) {
                        continue
                    }
                    if (!TextUtils.isEmpty(component.component)) {
                        return component
                    }
                }
            }
        }
        return null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before the null checks below, because the extras only reach the fields
        // here.
        ARouter.getInstance().inject(this)
        if (mLesson != null && mComponent != null) {
            startGivenComponent(mLesson!!, mComponent!!, mSingle)
        } else {
            mLesson3VM = ViewModelProviders.of(this).get(Lesson3ViewModel::class.java)
            // Each lesson the view model emits starts a dispatch.
            mLesson3VM.mData.observe(this, Observer { data -> startGivenComponent(data!!) })
            // Any load error closes the screen without a message.
            mLesson3VM.mError.observe(this, Observer { _ -> finish() })
            mLesson3VM.lessonDetailsSimply(this, mLessonId)
        }
    }

    private fun startGivenComponent(lesson3: Lesson3) {
        val component = getGivenComponent(lesson3)

        if (null != component) {
            startGivenComponent(lesson3, component, mSingle)
        } else {
            // A toast is shown when no component has a non-empty component value.
            ToastUtil.showShortToast(this, "不支持的类型，请升级App版本")
        }
    }

    /**
     * The target screen is chosen by componentType. The game screen (type 4) does not receive the
     * single flag.
     */
    private fun startGivenComponent(lesson3: Lesson3, component: Lesson3Component, single: Boolean) {
        when (component.componentType) {
            1 -> //普通视频
                BaseChildrenLessonActivity.enter(this, ChildrenLessonVideoActivity::class, lesson3, component, single)
            4 -> //游戏
                ChildrenLessonGameActivity.enter(this, lesson3, component)
            5 -> //跟读
                BaseChildrenLessonActivity.enter(this, ChildrenLessonFollowUpActivity::class, lesson3, component, single)
            7 -> //绘本
                BaseChildrenLessonActivity.enter(this, ChildrenLessonPictureBookActivity::class, lesson3, component, single)
            8 -> //期中考试
                BaseChildrenLessonActivity.enter(this, ChildrenLessonMidtermActivity::class,
                        lesson3, component, single)
            // Type 9 is split again by getAdvVideoType: 0 opens the interactive screen, and 1 or 2
            // opens face-to-face. Any other value opens nothing.
            9 -> when (Lesson3ViewModel.getAdvVideoType(component)) {
                0 ->
                    //互动课
                    BaseChildrenLessonActivity.enter(this, ChildrenLessonAdvVideoActivity::class,
                            lesson3, component, single)
                1,
                2 ->
                    //面对面
                    BaseChildrenLessonActivity.enter(this, ChildrenLessonFaceTimeEntryActivity::class,
                            lesson3, component, single)
            }
            10 -> {
                BaseChildrenLessonActivity.enter(this, ChildrenLessonScratchActivity::class,
                        lesson3, component, single)
            }
            else -> {
                //skip
            }
        }// 课组件跳转
        // This runs after every dispatch, including unknown types, so this routing screen does not
        // stay on the back stack.
        finish()
    }


}
