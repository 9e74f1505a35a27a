/*
 * Reads a file through MD5 in 8 KB blocks and returns the digest as lowercase hex. A path that is
 * not a regular file, or any read error, gives an empty string.
 */
package cn.gallelia.android.media

import java.io.File
import java.security.MessageDigest

/**
 * Content signature (MD5, hex) of a file; empty when the file can't be read.
 */
object FileSignature {
    fun of(file: File): String {
        if (!file.isFile) return ""
        return try {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var n = input.read(buffer)
                while (n > 0) {
                    digest.update(buffer, 0, n)
                    n = input.read(buffer)
                }
            }
            // Two hex digits per byte, so 32 characters in all.
            digest.digest().joinToString("") { String.format("%02x", it) }
        } catch (e: Exception) {
            ""
        }
    }
}
