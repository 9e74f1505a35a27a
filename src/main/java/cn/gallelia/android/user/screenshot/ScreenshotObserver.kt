/*
 * Watches the device's internal and external image collections and reports new pictures whose file
 * path looks like a screenshot. Two ContentObservers share one background HandlerThread. On each
 * change they query the newest image in the changed collection, read its path and date taken, and
 * pass the path to the listener when the path contains a screenshot keyword. Construction starts
 * the thread and builds the observers, startObserving registers them, and stopObserving
 * unregisters them and quits the thread, after which the next startObserving builds a fresh thread
 * and observers.
 */
package cn.gallelia.android.user.screenshot

import android.app.Activity
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import cn.dortatro.utils.log.Logger

class ScreenshotObserver(private val activity: Activity, private val listener: ScreenshotListener) {
    /**
     * Columns read from the newest image row: its file path and the time it was taken.
     */
    private val PROJECTION = arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN)
    private var observerThread: HandlerThread? = HandlerThread("Screenshot_Observer")
    private var handler: Handler
    private var internalObserver: ContentObserver? = null
    private var externalObserver: ContentObserver? = null

    /**
     * onChange runs on the handler's looper, so the query and the listener call both happen on the
     * observer thread, not the main thread.
     */
    private inner class ScreenshotContentObserver(private val uri: Uri, handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            Logger.debug("ScreenshotObserver", uri.toString())
            checkLatestImage(uri)
        }
    }
    companion object {
        /**
         * 校验是否为截图的关键字,只需包含其中一个即可
         */
        private val SCREENSHOT_KEYWORDS = arrayOf("screenshot", "screen cap", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap")
    }

    /**
     * Case-insensitive substring match where any one keyword is enough; for example
     * "/Pictures/Screenshots/Screenshot_01.png" lowercases to a path containing "screenshot" and
     * returns true.
     */
    private fun isScreenshot(path: String, dateTaken: Long): Boolean {
        val lowerPath = path.toLowerCase()
        for (item in SCREENSHOT_KEYWORDS) {
            if (lowerPath.contains(item)) {
                return true
            }
        }
        return false
    }

    private fun checkLatestImage(uri: Uri) {
        var cursor: Cursor? = null
        try {
            // The sort clause ends in "limit 1", so only the most recently added row of the
            // changed collection comes back.
            cursor = activity.contentResolver.query(uri, PROJECTION, null, null, "${MediaStore.Images.ImageColumns.DATE_ADDED} desc limit 1")
            if (cursor == null) {
                return
            }
            // An empty collection leaves moveToFirst false, and nothing is reported.
            if (cursor.moveToFirst()) {
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                val dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN))
                handleScreenshot(path, dateTaken)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

    private fun handleScreenshot(path: String, dateTaken: Long) {
        if (isScreenshot(path, dateTaken)) {
            Logger.debug("ScreenshotObserver", "${path} ${dateTaken}")
            listener.onScreenshot(path)
        } else {
            Logger.debug("ScreenshotObserver", "Not screenshot event")
        }
    }

    fun startObserving() {
        // After stopObserving the thread is null, and the old observers are tied to a quit looper,
        // so a new thread, handler and pair of observers are built before registering.
        if (observerThread == null) {
            val thread = HandlerThread("Screenshot_Observer")
            thread.start()
            observerThread = thread
            handler = Handler(thread.looper)
            internalObserver = ScreenshotContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler)
            externalObserver = ScreenshotContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler)
        }
        internalObserver?.let { activity.contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, it) }
        externalObserver?.let { activity.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, it) }
    }

    fun stopObserving() {
        internalObserver?.let { activity.contentResolver.unregisterContentObserver(it) }
        externalObserver?.let { activity.contentResolver.unregisterContentObserver(it) }
        observerThread?.quit()
        // Clearing the reference is what makes the next startObserving rebuild the thread.
        observerThread = null
    }

    /**
     * Runs after the property initializers, so observerThread still holds the thread created at
     * its declaration. The handler is assigned here because it has no initializer.
     */
    init {
        observerThread?.start()
        handler = Handler(observerThread?.looper)
        internalObserver = ScreenshotContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler)
        externalObserver = ScreenshotContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler)
    }

    interface ScreenshotListener {
        fun onScreenshot(path: String)
    }

}
