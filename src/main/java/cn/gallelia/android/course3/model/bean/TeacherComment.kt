package cn.gallelia.android.course3.model.bean

import java.io.Serializable

/**
 * A teacher's comment on a child's work (text, html page or audio). The companion keeps the
 * unread counter shown as the badge on the main screen.
 */
class TeacherComment : Serializable {
    var id: Long = 0
    var content: String? = null
    var htmlUrl: String? = null
    var audioUrl: String? = null
    var createTime: Long = 0

    companion object {
        private var unReadCount = 0
        /** ids read in a web page (JsBridge), each counted once */
        private val bridgeReadIds = mutableSetOf<Long>()

        @JvmStatic
        @Synchronized
        fun getUnReadCount(): Int = unReadCount

        @JvmStatic
        @Synchronized
        fun setUnReadCount(count: Int) {
            unReadCount = maxOf(count, 0)
            bridgeReadIds.clear()
        }

        @JvmStatic
        @Synchronized
        fun decreaseUnReadCount(n: Int) {
            unReadCount = maxOf(unReadCount - n, 0)
        }

        @JvmStatic
        @Synchronized
        fun saveJNBridgeCommentId(id: Long) {
            if (bridgeReadIds.add(id)) {
                decreaseUnReadCount(1)
            }
        }

        /** The badge text: the count, or "99+" above 99. */
        @JvmStatic
        fun formatUnReadCount(count: Int): String = if (count > 99) "99+" else count.toString()
    }
}
