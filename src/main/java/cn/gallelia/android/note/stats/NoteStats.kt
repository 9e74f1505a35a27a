/*
 * Holds event names, parameter keys and report functions for note and lesson statistics in a named
 * companion object. Each report builds a HashMap of string values and passes it with an event name
 * to StatisticManager. Kotlin callers write NoteStats.reportX. From Java, the @JvmStatic functions
 * are called on NoteStats, and the rest go through NoteStats.NoteStatsReporter.
 */
package cn.gallelia.android.note.stats

import cn.gallelia.statistic.StatisticManager

class NoteStats {

    companion object NoteStatsReporter {

        /**
         * These are plain vals, not const, so Java reaches them through getters on the companion.
         */
        val subjectLoadEvent = "note_subject_load"
        val countKey = "count"
        val subjectKey = "subject"

        val detailPageEvent = "page_note_detail"
        val sourceKey = "source"
        val noteIdKey = "note_id"

        val noteLikeEvent = "note_like"
        /**
         * This holds the same key string as noteIdKey, so like, detail and ad events all report
         * the id under one parameter name.
         */
        val noteItemIdKey = "note_id"

        val feedLoadEvent = "note_feed_load"
        val typeKey = "type"

        val subjectPageEvent = "page_note_subject"
        val sourceParamKey = "source"

        val listTitle = "主题列表"
        val cardTitle = "卡片"

        val commentEvent = "note_comment"

        /**
         * Refers to the companion object itself and gives callers a value to hold on to.
         */
        val reporter = NoteStatsReporter

        fun getEventName() = commentEvent

        @JvmStatic
        fun reportSubjectLoad(i: Int, subject: String) {
            val map = HashMap<String, String>().apply {
                // The count is sent as its decimal text, for example 12 becomes "12".
                put(countKey, "$i")
                put(subjectKey, subject)
            }
            StatisticManager.getInstance().onEvent(subjectLoadEvent, map)
        }

        /**
         * The map is sent under detailPageEvent.
         */
        fun reportCommentEvent(source: String, noteId: Long) {
            val map = HashMap<String, String>().apply {
                put(sourceKey, source)
                put(noteIdKey, noteId.toString())
            }
            StatisticManager.getInstance().onEvent(detailPageEvent, map)
        }

        fun reportNoteLike(noteItemId: Long) {
            // apply fills the map and also passes the finished map on to the report call.
            HashMap<String, String>().apply {
                put(noteItemIdKey, noteItemId.toString())
            }.also {
                StatisticManager.getInstance().onEvent(noteLikeEvent, it)
            }
        }

        /**
         * Sends the count and type under feedLoadEvent.
         */
        @JvmStatic
        fun reportNoteDetail(i: Int, type: String) {
            val map = HashMap<String, String>().apply {
                put(countKey, "" + i)
                put(typeKey, type)
            }
            StatisticManager.getInstance().onEvent(feedLoadEvent, map)
        }

        fun reportSubjectPage(subject: String, source: String) {
            val map = HashMap<String, String>().apply {
                put(subjectKey, subject)
                put(sourceParamKey, source)
            }
            StatisticManager.getInstance().onEvent(subjectPageEvent, map)
        }

        /**
         * The ad click and ad expose reports send the same single note_id parameter and differ
         * only in event name.
         */
        fun reportAdClick(id: Long) {
            val map = HashMap<String, String>().apply {
                put(noteIdKey, id.toString())
            }
            StatisticManager.getInstance().onEvent("note_ad_click", map)
        }

        fun reportAdExpose(id: Long) {
            val map = HashMap<String, String>().apply {
                put(noteIdKey, id.toString())
            }
            StatisticManager.getInstance().onEvent("note_ad_expose", map)
        }

        /**
         * Null course or lesson ids are left out of the map rather than sent as empty values.
         * component_id is always present.
         */
        fun reportComponentEnter(courseId: String?, lessonId: String?, componentId: String) {
            val map = HashMap<String, String>().apply {
                courseId?.let { put("course_id", it) }
                lessonId?.let { put("lesson_id", it) }
                put("component_id", componentId)
            }
            StatisticManager.getInstance().onEvent("lesson_v3_comp_enter", map)
        }

        /**
         * du is always sent. progress and complete are added only when they are non-null. For
         * example, if all three nullable ids and values are null, the map holds just component_id
         * and du.
         */
        fun reportComponentExit(courseId: String?, lessonId: String?, componentId: String, du: String, progress: String?, complete: String?) {
            val map = HashMap<String, String>().apply {
                courseId?.let { put("course_id", it) }
                lessonId?.let { put("lesson_id", it) }
                put("component_id", componentId)
                put("du", du)
                progress?.let { put("progress", it) }
                complete?.let { put("complete", it) }
            }
            StatisticManager.getInstance().onEvent("lesson_v3_comp_exit", map)
        }
    }
}
