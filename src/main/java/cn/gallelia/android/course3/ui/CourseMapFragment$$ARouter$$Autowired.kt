/*
 * Fills a CourseMapFragment's autowired fields from its arguments bundle. inject casts the target,
 * looks up a SerializationService through ARouter, and copies courseDetail, toggleId and
 * levelSetId from the bundle onto the fragment.
 */
package cn.gallelia.android.course3.ui

import cn.gallelia.framework.model.Course3Detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CourseMapFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute: CourseMapFragment = target as CourseMapFragment
        // The target must be a CourseMapFragment with a non-null arguments bundle, or the cast or
        // !! throws. Missing int keys read as 0.
        substitute.courseDetail = substitute.arguments!!.getSerializable("courseDetail") as Course3Detail?

        substitute.toggleId = substitute.arguments!!.getInt("toggleId")

        substitute.levelSetId = substitute.arguments!!.getInt("levelSetId")
    }

}
