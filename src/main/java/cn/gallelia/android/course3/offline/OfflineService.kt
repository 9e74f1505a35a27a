/*
 * Keeps one unpacked offline package per lesson on disk, under the app's external files directory
 * or else its internal one. offline() fetches the package info and returns early when the folder
 * for that version exists. Otherwise it removes the lesson folder and unzips the download into a
 * temporary sibling, which is renamed into place at the end. The work runs in a fire-and-forget
 * coroutine, and failures are only printed.
 */
package cn.gallelia.android.course3.offline

import cn.gallelia.framework.ui.base.FrameworkApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.net.URL
import java.util.zip.ZipInputStream

/**
 * Downloads the offline package of a lesson into <files>/<cache root>/<course>/<lesson>/ and keeps
 * only the newest version; clearAll() empties the cache.
 */
object OfflineService {
    private const val CACHE_ROOT = "course_offline"

    @JvmStatic
    fun getCacheRootName(): String = CACHE_ROOT

    private fun cacheRoot(): File {
        val context = FrameworkApplication.getAppContext()
        // getExternalFilesDir returns null when shared storage is unavailable; falling back to
        // filesDir keeps a usable path.
        return File(context.getExternalFilesDir(null) ?: context.filesDir, CACHE_ROOT)
    }

    fun offline(courseId: String, lessonId: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val info = OfflineRepo.info(lessonId).execute().body()?.data ?: return@launch
                val url = info.url ?: return@launch
                val dir = File(File(cacheRoot(), courseId), lessonId)
                // The folder name carries the version. Version 3 gives <lesson>/v3, so a newer
                // version misses this check and replaces the lesson folder.
                val done = File(dir, "v${info.version}")
                if (done.exists()) return@launch
                // Deleting the whole lesson folder drops older versions and any .part folder left
                // by an interrupted unzip.
                dir.deleteRecursively()
                unzip(URL(url).openStream(), done)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun unzip(input: java.io.InputStream, target: File) {
        // Writing into v3.part and renaming at the end means v3 appears only after every entry is
        // written, so the exists() check never accepts a half-written package.
        val tmp = File(target.parentFile, target.name + ".part")
        ZipInputStream(input).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(tmp, entry.name)
                // Entries whose resolved path falls outside the temporary folder, such as names
                // starting with ../, abort the unzip. offline() catches and prints the exception.
                if (!out.canonicalPath.startsWith(tmp.canonicalPath)) throw SecurityException(entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    // copyTo copies only the current entry, because ZipInputStream reports end of
                    // stream at the end of each entry.
                    out.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
        tmp.renameTo(target)
    }

    @JvmStatic
    fun clearAll() {
        cacheRoot().deleteRecursively()
    }
}
