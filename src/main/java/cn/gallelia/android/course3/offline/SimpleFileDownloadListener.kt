/*
 * Gives FileDownloader listeners empty pending, paused, progress and warn callbacks, so subclasses
 * implement only the callbacks still left abstract.
 */
package cn.gallelia.android.course3.offline

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

abstract class SimpleFileDownloadListener : FileDownloadListener() {
    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    /**
     * Progress updates are ignored unless a subclass overrides this.
     */
    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }
}
