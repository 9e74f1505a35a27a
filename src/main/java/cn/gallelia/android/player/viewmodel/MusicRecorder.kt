/*
 * Counts playback ticks for the current BwSourceModel and persists them through MusicRepo.
 * startRecordTime restores today's stored count, syncs the remote duration and registers this
 * object with MusicPlayer as both progress and state listener, keyed by TAG. Each progress
 * callback then adds one to the counter and writes it as the repo's temp duration. Pause, end and
 * track-index changes turn that temp duration into a saved record for the current resource and
 * reset the counter. getPlayedTime reads today's total back from the repo.
 */
package cn.gallelia.android.player.viewmodel

import android.content.Context

import cn.gallelia.android.player.model.MusicRepo
import cn.gallelia.framework.model.BwSourceModel
import cn.gallelia.framework.provider.MusicRecorderInf
import cn.gallelia.framework.service.MusicPlayer
import cn.gallelia.player.audio.ResourceModel
import cn.gallelia.utils.TimeUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.exoplayer2.ExoPlaybackException

import cn.fendavo.player.listener.PlayStateListener
import cn.fendavo.player.listener.UpdatePlayTimeListener as PlaybackProgressListener

@Route(
    path = "/music/musicRecorder", name = "MusicRecorder")
class MusicRecorder : PlaybackProgressListener, PlayStateListener, MusicRecorderInf {
    private val TAG = "MusicRecorder"
    private val mRepo: MusicRepo by lazy { MusicRepo.Holder.repo }
    private var mElapseTime = 0//已记录的播放时间

    companion object {
        /**
         * One process-wide instance, created under a lock on first access; getInstance exposes it
         * to Java as a static call.
         */
        val INSTANCE: MusicRecorder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MusicRecorder() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    /**
     * Set only by startPlaying; while it is null, progress callbacks do not count.
     */
    private var mCurrentPlayResource: BwSourceModel? = null//当前播放/即将播放的资源

    private fun saveMusicRecord() {
        mCurrentPlayResource?.let {
            // The saved length is the repo's temp duration, not mElapseTime, so both must have
            // been kept in step by the counting callbacks.
            mRepo.saveRecord(it, mRepo.getTempDuration())
            // Resets so the next resource counts from zero; with no current resource, nothing is
            // saved and the counter is kept.
            mElapseTime = 0
        }
    }

    fun clearRecord(){
        mRepo.clearAll()
    }

    override fun init(context: Context?) {

    }

    //播放完成，保存本地
    override fun endPlayer() {
        saveMusicRecord()
    }

    override fun getPlayedTime(): Long {
        // Scales the repo total by 1000 and clamps negatives to zero, e.g. 90 becomes 90000 and -5
        // becomes 0.
        return Math.max(mRepo.getTodayTotal() * 1000L, 0L)
    }

    override fun onMusicIndexChanged() {
        saveMusicRecord()
    }

    //播放暂停,保存记录到本地
    override fun pausePlayer() {
        saveMusicRecord()
    }

    override fun replay() {

    }

    override fun startPlaying(sourcePosition: Int, reource: ResourceModel?) {
        // Other resource types are ignored, leaving the previous resource and counter untouched.
        if (reource is BwSourceModel) {
            mCurrentPlayResource = reource
            mElapseTime++
            mRepo.recordTempDuration(mElapseTime)
        }

    }

    fun startRecordTime() {
        // Restores the count only when the stored timestamp falls on the current day; otherwise
        // the counter keeps its present value.
        if (TimeUtils.isSameDay(mRepo.getTimestamp(), System.currentTimeMillis())) {
            mElapseTime = mRepo.getTempDuration()//今日已经过的时间
        }
        mRepo.syncRemoteDuration()
        MusicPlayer.addProgressListener(TAG, this)
        MusicPlayer.addStateListener(TAG, this)
    }

    override fun updatePlayingProgress(playingTime: Long, totalTime: Long, playingTimeStr: String?) {
        if (mCurrentPlayResource != null) {
            // Adds one per callback whatever playingTime or totalTime report.
            mElapseTime += 1
            mRepo.recordTempDuration(mElapseTime)
        }
    }

    override fun onPositionDiscontinuity(reason: Int) {

    }

    override fun errorPlayer(error: ExoPlaybackException?) {
    }

    override fun skippingToQueueItem(postion: Int) {

    }
}
