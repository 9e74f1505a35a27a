package cn.gallelia.android.media

/**
 * Progress of an FFmpeg run, from 0 to 1.
 */
interface ProgressListener {
    fun onProgressUpdate(progress: Float)
}
