package cn.gallelia.android.course3.offline

import g.f.a.a
import g.f.a.i_2

/**
 * Pending, paused, progress and warn callbacks do nothing unless a subclass overrides them.
 */
abstract class SimpleFileDownloadListener : i_2() {
    override fun pending(task: a?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun paused(task: a?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun progress(task: a?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun warn(task: a?) {
    }
}
