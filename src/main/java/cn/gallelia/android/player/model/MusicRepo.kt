/*
 * Stores finished play records in the database, uploads them, and keeps the stash durations in
 * step. saveRecord first drops bad input and removes rows with an empty target_id. It then inserts
 * the record and recomputes the local total on the io thread, and calls pushRecords on the main
 * thread. pushRecords sends the batch from getLatestRecords(50) when the user is logged in and no
 * push is running. On a reply it deletes the rows the server lists as done, stores the server's
 * today time as remote, and recomputes local from the rows left. getTodayTotal adds local, temp
 * and remote, but only while the stash was last written today.
 */
package cn.gallelia.android.player.model

import android.annotation.SuppressLint
import android.text.TextUtils
import cn.gallelia.android.db.DatabaseHolder
import cn.gallelia.android.db.MusicRecordDao
import cn.gallelia.android.network.ApiRepository as DiscoveryRepo
import cn.gallelia.android.model.bean.MusicRecord
import cn.gallelia.android.model.bean.PushResult
import cn.gallelia.android.model.bean.SongUserStatus
import cn.gallelia.android.network.ApiRepository
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.utils.net.HttpOnNextListener
import cn.gallelia.framework.model.BwSourceModel
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.http.subscribers.RxSubscriber
import cn.gallelia.utils.TimeUtils
import com.alibaba.fastjson.JSON
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 音频数据缓存，上报，查询
 * 依赖数据库和偏好
 * 场景有：
 * 1、服务端返回时长同步到本地
 * 2、获取今天时长
 */
@SuppressLint("CheckResult")
internal class MusicRepo private constructor() {
    /**
     * Set in a push's onStart and cleared in onNext or onError. While it is true, pushRecords
     * returns at once, so overlapping pushes cannot resend the same rows.
     */
    private var syncing = false

    private val dao: MusicRecordDao by lazy {
        DatabaseHolder.getInstance().musicRecordDao
    }

    private val stash: MusicRecordStash by lazy {
        MusicRecordStash()
    }

    /**
     * A null uuids list yields an empty result, so nothing gets deleted. For example, records a, b
     * and c with uuids [b] give [b].
     */
    private fun filterByUuids(records: List<MusicRecord>?, uuids: List<String>?): List<MusicRecord> {
        val filteredRecords = ArrayList<MusicRecord>()
        if (uuids == null) {
            return filteredRecords
        }
        if (records != null) {
            for (item in records) {
                if (uuids.contains(item.uuid)) {
                    filteredRecords.add(item)
                }
            }
        }
        return filteredRecords
    }

    /**
     * Returns an empty string for a null or empty list. pushRecords never reaches this with an
     * empty list, because sumTime returns zero first.
     */
    private fun toJson(records: List<MusicRecord>?): String {
        return if (records == null || records.isEmpty()) {
            ""
        } else JSON.toJSONString(records)
    }

    /**
     * Each time is widened to Long before adding, and a null list sums to 0.
     */
    private fun sumTime(records: List<MusicRecord>?): Long {
        var timeCount: Long = 0
        if (records != null) {
            for (item in records) {
                timeCount += item.time.toLong()
            }
        }
        return timeCount
    }

    private fun queryTodayRecords(): List<MusicRecord> {
        val timestamp = TimeUtils.getZeroPoint()
        return dao.queryTodayTime(timestamp)
    }

    /**
     * Turns the rows into the local duration and zeroes temp, since that play time is now in the
     * database. Without the reset, getTodayTotal would count it twice. For example, rows of 30 and
     * 45 give local 75 and temp 0. A null list leaves the stash untouched.
     */
    private fun syncStashTime(records: List<MusicRecord>?) {
        if (records == null) {
            return
        }
        var time = 0
        for (item in records) {
            time += item.time
        }
        stash.recordLocalDuration(time)
        recordTempDuration(0)
    }

    private fun pushRecords() {
        if (!AppUserInfo.getInstance().isLogin) {
            return
        }
        if (syncing) {
            return
        }
        val records = dao.getLatestRecords(50)
        // Skips the upload when the batch is empty or its times add up to zero or less.
        if (sumTime(records) <= 0L) {
            return
        }
        val json = toJson(records)

        ApiRepository.getInstance().pushAudioProgress(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(RxSubscriber(object : HttpOnNextListener<BaseResultEntity<PushResult>>() {
                    override fun onStart() {
                        super.onStart()
                        syncing = true
                    }

                    override fun onNext(entity: BaseResultEntity<PushResult>?) {
                        syncing = false
                        val data = entity?.data ?: return
                        // Uses the captured batch, so rows inserted after the request was sent are
                        // never deleted here. Deleting before the recompute keeps rows the server
                        // already counts in remote out of local.
                        dao.deleteRecords(filterByUuids(records, data.getDoneUuid()))
                        stash.recordRemoteDuration(data.getTodayTime())
                        syncStashTime(queryTodayRecords())
                    }

                    override fun onError(e: Throwable?) {
                        syncing = false
                    }
                }))
    }

    /**
     * Holds the single instance; the constructor is private.
     */
    object Holder {
        val repo: MusicRepo = MusicRepo()
    }

    /**
     * Wipes the stash and every database row, leaving no durations behind.
     */
    fun clearAll() {
        stash.clear()
        dao.deleteAll()
    }

    /**
     * 获取当次播放音频时长
     */
    fun getTempDuration(): Int {
        return stash.getTempDuration()
    }

    fun getTimestamp(): Long {
        return stash.getTimestamp()
    }

    /**
     * 获取本地、远端以及当次播放音频时长
     */
    fun getTodayTotal(): Int {
        // If the last stash write was on another day, this returns 0 whatever is stored. On the
        // same day, local 75, temp 20 and remote 300 give 395.
        return if (!TimeUtils.isSameDay(stash.getTimestamp(), System.currentTimeMillis())) {
            0
        } else stash.getLocalDuration() + stash.getTempDuration() + stash.getRemoteDuration()
    }

    /**
     * Updates only the remote duration and the timestamp. Errors are ignored and keep the previous
     * remote value.
     */
    fun syncRemoteDuration() {
        ApiRepository.getInstance().getUserStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(RxSubscriber(object : HttpOnNextListener<BaseResultEntity<SongUserStatus>?>() {
                    override fun onNext(entity: BaseResultEntity<SongUserStatus>?) {
                        entity?.data?.let {
                            stash.recordRemoteDuration(it.todayTime.toInt())
                        }
                    }

                    override fun onError(e: Throwable?) {

                    }
                }))
    }

    /**
     * 保存一条播放记录
     */
    fun saveRecord(model: BwSourceModel, duration: Int) {
        // Zero or negative durations and records without a target_id are never stored.
        if (duration <= 0) {
            return
        }
        val record = MusicRecord.newMusicRecord(model, duration)
        if (TextUtils.isEmpty(record.target_id)) {
            return
        }

        // This cleanup runs on the calling thread, before the insert is scheduled on the io
        // scheduler.
        val records: MutableList<MusicRecord>? = dao.query()
        if (records != null) {
            // 删除非法缓存
            val removeRecords = ArrayList<MusicRecord>()
            for (item in records) {
                if (TextUtils.isEmpty(item.target_id)) {
                    removeRecords.add(item)
                }
            }
            dao.deleteRecords(removeRecords)
        }

        // The insert and the recompute run on an io thread. pushRecords then runs on the main
        // thread, the same thread where the push callbacks change syncing.
        Observable.create<String>(ObservableOnSubscribe { emitter: ObservableEmitter<String> ->
            dao.insert(record)
            syncStashTime(queryTodayRecords())
            emitter.onNext("")
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(t: String?) {
                        pushRecords()
                    }

                })
    }

    /**
     * 记录当次播放音频时长
     */
    fun recordTempDuration(duration: Int) {
        // Also refreshes the timestamp, so a play in progress keeps today's total from being reset
        // by the day check.
        stash.recordTempDuration(duration)
    }

}
