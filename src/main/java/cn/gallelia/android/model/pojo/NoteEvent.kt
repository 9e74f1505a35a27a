/*
 * Event object posted on the default EventBus. It carries an int code, an optional payload and a
 * success flag, and subscribers act on the code.
 */
package cn.gallelia.android.model.pojo

import org.greenrobot.eventbus.EventBus

/**
 * The primary constructor sets only the code, so data starts as null and success as true.
 */
class NoteEvent(event: Int) {
    var event: Int = EVENT_NONE
    var data: Any? = null
    var success = true

    init {
        this.event = event
    }

    /**
     * Each secondary constructor first delegates to the primary one and then overwrites only the
     * fields it receives. Reassigning event is harmless.
     */
    constructor(event: Int, data: Any?) : this(event) {
        this.event = event
        this.data = data
    }

    constructor(event: Int, success: Boolean) : this(event) {
        this.event = event
        this.success = success
    }

    constructor(event: Int, data: Any?, success: Boolean) : this(event) {
        this.event = event
        this.data = data
        this.success = success
    }

    /**
     * The instance itself is delivered to subscribers, so they see any field changes made before
     * this call.
     */
    fun post() {
        EventBus.getDefault().post(this)
    }

    companion object {
        /**
         * 空事件
         */
        const val EVENT_NONE = -1
        /**
         * 笔记点赞
         */
        const val EVENT_NOTE_LIKE = 1
        /**
         * 打开dialog界面
         */
        const val EVENT_OPEN_DIALOG = 2
        /**
         * 笔记删除
         */
        const val EVENT_NOTE_DELETE = 2
        /**
         * 笔记新增
         */
        const val EVENT_NOTE_CREATE = 3
        /**
         * 点击用户头像
         */
        const val EVENT_USER_HEAD_CLICK = 3
        /**
         * 笔记评论新增
         */
        const val EVENT_NOTE_COMMENT_CREATE = 4
        /**
         * 笔记评论删除
         */
        const val EVENT_NOTE_COMMENT_DELETE = 5
        /**
         * 点击回复的评论
         */
        const val EVENT_REPLAY_COMMENT_CLICK=1
        /**
         * 评论提示
         */
        const val EVENT_COMMENT_TIP = 7
        /**
         * 笔记提示
         */
        const val EVENT_NOTE_TIP = 6
        /**
         * 更新UI的消息通知
         */
        const val EVENT_UPDATE_UI = 8
        /**
         * 回复的评论新增
         */
        const val EVENT_REPLAY_COMMENT_CREATE = 9
        /**
         * 回复的评论删除
         */
        const val EVENT_REPLAY_COMMENT_DELETE = 10
    }
}
