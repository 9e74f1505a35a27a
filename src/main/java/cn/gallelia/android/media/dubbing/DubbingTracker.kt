/*
 * Reports dubbing statistics. Each method copies its arguments into a string-keyed ArrayMap,
 * converting numbers to decimal strings, and sends the map to StatisticManager under a fixed event
 * name.
 */
package cn.gallelia.android.media.dubbing

import android.content.Context

import androidx.collection.ArrayMap

import cn.gallelia.statistic.StatisticManager

object DubbingTracker {
    fun reportDubbingEntry() {
        StatisticManager.getInstance().onEvent("dubbing")
    }

    fun reportDubbingPreview(mid: Long,dubFrom:String) {
        val arrayMap = ArrayMap<String, String>()
        arrayMap["mid"] = mid.toString()
        arrayMap["from"] = dubFrom
        StatisticManager.getInstance().onEvent("dubbing_preview", arrayMap)
    }

    @JvmStatic
    fun reportRecordEnter(content: Context?, mid: Long, isDraft: Boolean) {
        val map = ArrayMap<String, String>()
        map["mid"] = mid.toString()
        // The flag is encoded as "1" for a draft and "0" otherwise.
        map["draft"] = if (isDraft) "1" else "0"
        StatisticManager.getInstance().onEvent("dubbing_record_enter",map)
    }

    @JvmStatic
    fun reportRecordExit(content: Context?, mid: Long, result: String, progress: String) {
        val map = ArrayMap<String, String>()
        map["mid"] = mid.toString()
        map["result"] = result
        map["progress"] = progress
        StatisticManager.getInstance().onEvent("dubbing_record_exit", map)
    }

    @JvmStatic
    fun reportRecordSentence(content: Context?,mid: Long, index: Int,score:String) {
        val map = ArrayMap<String, String>()
        map["mid"] = mid.toString()
        map["index"] = index.toString()
        map["score"] = score
        StatisticManager.getInstance().onEvent("dubbing_record_sentence", map)
    }
}
