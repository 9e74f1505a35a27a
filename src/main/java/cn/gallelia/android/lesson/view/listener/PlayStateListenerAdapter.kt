/*
 * Implements every PlayStateListener callback as a no-op, so a subclass overrides only the events
 * it needs.
 */
package cn.gallelia.android.lesson.view.listener

import cn.gallelia.player.audio.ResourceModel

import com.google.android.exoplayer2.ExoPlaybackException

import cn.fendavo.player.listener.PlayStateListener

open class PlayStateListenerAdapter : PlayStateListener {
    override fun replay() {}

    override fun endPlayer() {}

    override fun startPlaying(sourcePosition: Int, reource: ResourceModel?) {}

    override fun pausePlayer() {}

    override fun errorPlayer(error: ExoPlaybackException?) {}

    override fun skippingToQueueItem(postion: Int) {

    }
}
