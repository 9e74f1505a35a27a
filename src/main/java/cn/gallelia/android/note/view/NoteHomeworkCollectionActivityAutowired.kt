/*
 * Copies the route extras from NoteHomeworkCollectionActivity's launch intent into its fields.
 * onCreate triggers this before super.onCreate, and any missing extra leaves its field at the
 * current value.
 */
package cn.gallelia.android.note.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NoteHomeworkCollectionActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // The serialization service is looked up again on each inject call.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject is given any other target type.
        val substitute = target as NoteHomeworkCollectionActivity
        substitute.componentId = substitute.intent.getLongExtra("param_component_id", substitute.componentId)
        substitute.courseId = substitute.intent.getLongExtra("param_course_id", substitute.courseId)
        substitute.lessonId = substitute.intent.getLongExtra("param_lesson_id", substitute.lessonId)
        substitute.topicId = substitute.intent.getLongExtra("param_topic_id", substitute.topicId)
        substitute.homework = substitute.intent.getBooleanExtra("param_homework", substitute.homework)
        substitute.fromProtocol = substitute.intent.getBooleanExtra("param_from_protocol", substitute.fromProtocol)
    }
}
