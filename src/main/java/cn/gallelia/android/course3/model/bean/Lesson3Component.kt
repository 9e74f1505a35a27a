package cn.gallelia.android.course3.model.bean

import java.io.Serializable

/**
 * One playable component of a lesson: its JSON payload and its type (1 video, 4 game, 5 follow-up,
 * 7 picture book, 8 midterm, 9 advanced video, 10 scratch).
 */
class Lesson3Component : Serializable {
    var component: String? = null
    var componentType: Int = 0
}
