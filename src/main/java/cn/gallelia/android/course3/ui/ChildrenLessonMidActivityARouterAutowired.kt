/*
 * Copies the intent extras into ChildrenLessonMidActivity's fields. For the long and boolean
 * extras, the current field values serve as defaults.
 */
package cn.gallelia.android.course3.ui

import cn.gallelia.android.course3.model.bean.Lesson3
import cn.gallelia.android.course3.model.bean.Lesson3Component

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the @Autowired fields of ChildrenLessonMidActivity from its intent extras.
 */
class `ChildrenLessonMidActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast fails with ClassCastException for any other target type.
    val substitute = target as ChildrenLessonMidActivity
    substitute.mLessonId = substitute.intent.getLongExtra("lessonId", substitute.mLessonId)
    // The serializable fields become null when their extra is absent.
    substitute.mLesson = substitute.intent.getSerializableExtra("lesson") as Lesson3?
    substitute.mComponent = substitute.intent.getSerializableExtra("component") as Lesson3Component?
    substitute.mSingle = substitute.intent.getBooleanExtra("single", substitute.mSingle)
  }
}
