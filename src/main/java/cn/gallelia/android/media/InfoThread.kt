package cn.gallelia.android.media

import java.io.InputStream
import java.io.InputStreamReader

/**
 * Utility thread to handle Error and Input info stream.
 *
 *
 * 处理错误和输入流的线程
 *
 *
 * Strategy:
 * 1，Use InputStreamReader and read the stream line by line.
 * 2, ctor implicate pass listener.
 */
class InfoThread(type: String, private val inputStream: InputStream, private val listener: LogParser?) : Thread(type) {
    /**
     * Reads until the stream ends, sending each line to the listener. Any error is printed and
     * ends the thread.
     */
    override fun run() {
        try {
            InputStreamReader(inputStream).forEachLine { line -> listener?.onLine(line) }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
