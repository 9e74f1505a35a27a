/*
 * Rewrites media URIs for playback: it recognises m3u8 and ts requests on particular hosts, swaps
 * the quality suffix in m3u8 file names, and asks a remote API for the real playback URL tied to a
 * key id. Both fetch-by-API methods store the host of each returned URL in authorityCache under
 * that key id. resolveTsUri later reads the cache by the first path segment to redirect ts
 * requests, and uses a fixed host when there is no entry. The quality code always comes from
 * AppPreferences through getQualityCode. Fetches block, and batchFetchRealUri runs them on IO and
 * delivers the results on Main.
 */
package cn.gallelia.framework.utils.audio

import android.net.Uri
import androidx.annotation.WorkerThread
import app.net.ApiConfig as Api
import cn.dortatro.utils.log.Logger
import cn.gallelia.framework.constants.AppPreferences
import cn.gallelia.framework.constants.RemoteConfig
import cn.gallelia.player.util.CodeRate
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 鉴权工具助手类
 */
object EncryptionHelper {

    /**
     * Each regex is built on its first use, and the authority of Api.M3U8_URL is parsed only once.
     */
    private val qualityRegexHolder = lazy { qualityRegexInitializer() }
    private val qualityReplaceRegexHolder = lazy { qualityReplaceRegexInitializer() }
    private val customAuthorityHolder = lazy { Uri.parse(Api.M3U8_URL).authority }

    private val customAuthority: String? by customAuthorityHolder

    private val qualityRegex: Regex by qualityRegexHolder
    private val qualityReplaceRegex: Regex by qualityReplaceRegexHolder

    private var batchJob: Job? = null

    /**
     * Written by the fetch methods with key ids as keys and read by resolveTsUri with short ids.
     * An empty value is stored when the returned URL has no host, and the reader treats it as a
     * miss.
     */
    private val authorityCache = ConcurrentHashMap<String, String>()

    fun isM3u8Uri(uri: Uri): Boolean {
        val segment = uri.lastPathSegment
        // contains rather than endsWith, so any last segment holding "m3u8" counts. A null segment
        // gives false.
        return segment?.contains("m3u8") ?: false
    }

    private fun getKeyId(uri: Uri): String? {
        // Parsing a query can throw for some URIs; the error is logged and null is returned
        // instead.
        return runCatching { uri.getQueryParameter("key_id") }.onFailure { e ->
            Logger.error(TAG, "Parse keyId failure! [$uri]", e)
        }.getOrNull()
    }

    /**
     * 是否是可信域名
     *
     * @param uri 资源 uri
     * @return 是否是可信域名
     */
    fun isKnownHost(uri: Uri): Boolean {
        val authority = uri.authority
        return authority == "a.s.media.example" || authority == "v.s.media.example"
    }

    @WorkerThread
    fun fetchRealM3u8Url(uri: Uri): Uri? {
        if (uri.authority != "v.s.media.example") return null // 不是真实资源地址，忽略
        val segment = uri.lastPathSegment
        if (segment.isNullOrEmpty()) return null
        if (!segment.endsWith(".m3u8")) return null // 不是m3u8请求，忽略
        // matches requires the whole segment to fit qualityRegex, not just part of it.
        if (!segment.matches(qualityRegex)) return null // 不匹配清晰度规则，忽略
        return runCatching {
            val codeRate = getQualityCode()
            // Every match of qualityReplaceRegex in the full URI string becomes "_<code>.m3u8";
            // with code "h" that is "_h.m3u8".
            val replace = uri.toString().replace(qualityReplaceRegex, "_$codeRate.m3u8")
            Logger.info(TAG, "Fetch real url [$replace]")
            Uri.parse(replace)
        }.onFailure {
            Logger.error(TAG, "Fetch real url failure!", it)
        }.getOrNull()
    }

    fun isAvTokenEnabled(): Boolean {
        return RemoteConfig.enableAVToken()
    }

    fun resolveTsUri(uri: Uri): Uri? {
        val segment = uri.lastPathSegment
        if (segment != null && segment.endsWith("ts") && uri.authority == customAuthority) {
            // The first path segment is used as the lookup key into authorityCache.
            val id = getShortId(uri)
            Logger.info(TAG, "Ts short id is [$id]")
            // If the cache maps "abc" to "cdn.x", then /abc/1.ts is sent to cdn.x. A null id,
            // empty id, missing entry or empty entry all fall back to the fixed host.
            val authority = if (!id.isNullOrEmpty()) authorityCache[id].takeIf { !it.isNullOrEmpty() } ?: "vp.s.media.example" else "vp.s.media.example"
            // Only the host changes; the path and query stay as they were.
            val buildUpon = uri.buildUpon().authority(authority).build()
            Logger.info(TAG, "Convert real url [$buildUpon]")
            return buildUpon
        }
        return null
    }

    private fun getShortId(uri: Uri): String? {
        return runCatching {
            // get(0) throws on an empty path, and runCatching turns that into null.
            uri.pathSegments?.get(0)
        }.onFailure { e ->
            Logger.error(TAG, "Parse short id from path failure! [$uri]", e)
        }.getOrNull()
    }

    @WorkerThread
    fun fetchRealUrlByKey(uri: Uri, keyId: String?, quality: String?): Uri? {
        // The preference is written before the AV check, so it changes even when the method then
        // returns null. "h" maps to HD, "l" to LOW, and any other non-empty value to SD.
        if (!quality.isNullOrEmpty()) {
            AppPreferences.setVideoCodeRate(
                when (quality) {
                    "h" -> CodeRate.HD.id
                    "l" -> CodeRate.LOW.id
                    else -> CodeRate.SD.id
                }
            )
        }
        if (!isAvTokenEnabled()) return null // AV接口未开启
        if (keyId.isNullOrEmpty()) return null
        return runCatching {
            val quality1 = getQualityCode()
            // execute() is a blocking call, which is why this must run off the main thread.
            val response = AudioApiClient.getInstance().fetchUrl(quality1, getFileExtension(uri), keyId, AppPreferences.getEffectiveVideoChannel()).execute()
            val body = response.body()
            if (response.isSuccessful && !body.isNullOrEmpty()) {
                // The body is read as JSON, and its "data" string is the real URL; a missing field
                // gives "".
                val url = JSONObject(body).optString("data", "")
                if (url.isNullOrEmpty()) return@runCatching null
                Logger.info(TAG, "Fetch real url [$url]")
                val parse = Uri.parse(url)
                // The host is recorded so that later ts requests can be redirected by
                // resolveTsUri.
                authorityCache[keyId] = parse.authority ?: ""
                return@runCatching parse
            } else {
                val code = response.code()
                // A 400 is logged as not found, but it returns null just like any other failure
                // code.
                if (code == 400) {
                    Logger.warn(TAG, "[$keyId] video not found")
                } else {
                    Logger.warn(TAG, "[$keyId] response code $code")
                }
                null
            }
        }.onFailure {
            Logger.error(TAG, "Fetch real url failure! [keyId - $keyId]", it)
        }.getOrNull()
    }

    @WorkerThread
    fun fetchRealUrlByCourse(uri: Uri, courseId: String, lessonId: String, forceOther: Boolean): Uri? {
        if (!isAvTokenEnabled()) return null // AV接口未开启
        if (!isM3u8Uri(uri)) return null
        val keyId = getKeyId(uri)
        if (keyId.isNullOrEmpty()) return null
        return runCatching {
            val quality = getQualityCode()
            val response = AudioApiClient.getInstance().fetchUrlByLesson(
                    courseId,
                    lessonId,
                    quality,
                    getFormatParam(uri),
                    keyId,
                    if (forceOther) "3" else "2",
                    AppPreferences.getEffectiveVideoChannel())
                    .execute()
            val body = response.body()
            if (response.isSuccessful && !body.isNullOrEmpty()) {
                val url = JSONObject(body).optString("data", "")
                if (url.isNullOrEmpty()) return@runCatching null
                Logger.info(TAG, "Fetch real url [$url]")
                val parse = Uri.parse(url)
                authorityCache[keyId] = parse.authority ?: ""
                return@runCatching parse
            } else {
                val code = response.code()
                if (code == 400) {
                    Logger.warn(TAG, "[$keyId] video not found")
                } else {
                    Logger.warn(TAG, "[$keyId] response code $code")
                }
                null
            }
        }.onFailure {
            Logger.error(TAG, "Fetch real url failure! [keyId - $keyId]", it)
        }.getOrNull()
    }

    private fun getFormatParam(uri: Uri): String {
        return runCatching {
            // An absent parameter, "false" or "0" reads as false, so the format is "m3u8".
            val force = uri.getBooleanQueryParameter("forceOther", false)
            if (force) "mpeg" else "m3u8"
        }.onFailure {
            Logger.error(TAG, "Get forceOther param error!", it)
        }.getOrDefault("m3u8")
    }

    fun getQualityCode(): String {
        // "low" maps to "l" and "hd" to "h"; any other value, including null, gives "b".
        return when (AppPreferences.getVideoCodeRate()) {
            "low" -> "l"
            "hd" -> "h"
            else -> "b"
        }
    }

    private fun getFileExtension(uri: Uri): String {
        val lowerCase = uri.lastPathSegment?.lowercase(Locale.ROOT)
        return when {
            // "m3u8" is checked before "mp4"; a name with neither sends an empty extension.
            lowerCase?.contains("m3u8") == true -> "m3u8"
            lowerCase?.contains("mp4") == true -> "mp4"
            else -> ""
        }
    }

    fun batchFetchRealUri(uriList: List<Uri>, courseId: String, lessonId: String, callback: (ArrayList<Uri>) -> Unit) {
        batchJob = GlobalScope.launch(Dispatchers.Main) {
            // URIs are fetched one at a time. The result keeps the input order and length, and
            // each failed fetch keeps its original URI.
            val realUriArr = async(Dispatchers.IO) {
                val realUriList = arrayListOf<Uri>()
                for (uri in uriList) {
                    val realUri = fetchRealUrlByCourse(uri, courseId, lessonId, false)
                    if (realUri != null) {
                        realUriList.add(realUri)
                    } else {
                        realUriList.add(uri)
                    }
                }
                realUriList
            }.await()
            // Runs on Main. If the job is cancelled first, await throws and the callback is
            // skipped.
            callback.invoke(realUriArr)
        }
    }

    fun cancelBatchFetch() {
        batchJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        // Cleared so that a later cancel call does nothing until a new batch starts.
        batchJob = null
    }

}

/**
 * The same log tag is used for every message in this helper.
 */
private const val TAG = "EncryptionHelper"
