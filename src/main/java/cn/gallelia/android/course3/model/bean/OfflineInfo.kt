package cn.gallelia.android.course3.model.bean

/**
 * Offline package of a lesson: where to download it and its version.
 */
class OfflineInfo {
    var url: String? = null
    var version: Int = 0
}
