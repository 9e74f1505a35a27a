package cn.gallelia.android.course3.model.bean

/**
 * Result of reporting a shared growth poster: the points it earned.
 */
class C3ShareResult {
    var point: Int = 0
}
