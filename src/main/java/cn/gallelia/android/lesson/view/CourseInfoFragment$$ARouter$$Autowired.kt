/*
 * Copies the long stored under "courseId" in a CourseInfoFragment's arguments into its mCourseId
 * field, casting the injected object to that fragment type.
 */
package cn.gallelia.android.lesson.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

//该类为自动生成，在activity 或 fragment onCreate 或 onCreateView 中调用 ARouter.getInstance().inject(this)

class `CourseInfoFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as CourseInfoFragment
        // The !! throws when the fragment has no arguments Bundle; a Bundle without the key yields
        // 0.
        target.mCourseId = target.arguments!!.getLong("courseId")

    }
}
