/*
 * Receives ExoPlayer events, writes them to the log, and passes them on to the listeners given at
 * construction. Any of those listeners may be null, and each is checked before use. A track change
 * reports a queue index read from the AudioView. State changes drive the start, pause and end
 * callbacks. While playback runs, a Runnable that reposts itself on the supplied Handler reports
 * the current time, the duration and a formatted time string every interval. That loop needs a
 * time listener and a Handler to start, and it stops on the paused and ended states, on errors, or
 * when removeCallbacks is called.
 */
package cn.fendavo.player.listener;

import android.os.Handler;
import android.util.Log;

import cn.gallelia.player.audio.AudioView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

public class EventLogger implements ExoPlayer.EventListener {
    private static final String TAG = "EventLogger";
    private UpdatePlayTimeListener mUpdatePlayerTimeListener;
    private PlayerViewAdvancedListener mAdvancedListener ;
    private VidioViewPlayListener mVidioViewPlayListener ;
    private PlayStateListener mPlayStateListener ;

    private Handler mHander ;
    public AudioView audioView;

    /**
     * Delay in milliseconds between two progress reports; each report queues the next one this far
     * ahead.
     */
    private final long intervals = 1000 ;
    private long  position ;

    private StringBuilder mBuffer = null ;
    private Formatter formatter ;

    public EventLogger(AudioView audioView,
                       PlayStateListener mPlayStateListener,
                       VidioViewPlayListener mVidioViewPlayListener,
                       PlayerViewAdvancedListener mAdvancedListener,
                       UpdatePlayTimeListener mUpdatePlayerTimeListener,
                       Handler mHander){
        this.mUpdatePlayerTimeListener = mUpdatePlayerTimeListener ;
        this.mAdvancedListener = mAdvancedListener ;
        this.mVidioViewPlayListener = mVidioViewPlayListener ;
        this.mPlayStateListener = mPlayStateListener ;
        this.mHander = mHander ;
        this.audioView = audioView ;
        // The buffer and formatter exist only when a time listener is given, and updateTime is
        // reached only under that same condition, so it never formats with them unset.
        if(this.mUpdatePlayerTimeListener != null){
            mBuffer = new StringBuilder();
            formatter = new java.util.Formatter(mBuffer, Locale.getDefault());
        }
    }


    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Log.d(TAG, "播放: onTimelineChanged 周期总数 "+timeline);
    }


    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Traced: index 2 at 1500 ms reports 3, while index 2 at 800 ms reports 2; only a time
        // above 1000 adds one to the index.
        playPostion = audioView.getPlayerPosition() ;
        playTime = audioView.getPlayerTime() ;
        if(mPlayStateListener != null){
            mPlayStateListener.skippingToQueueItem(playTime > 1000?playPostion + 1:playPostion);
        }

    }
    /**
     * Index and time read in onTracksChanged, used only for the callback in that same call.
     */
    private int playPostion ;
    private long playTime ;
    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, (isLoading ? "播放器缓存":"播放器停止加载源")+"时调用。onLoadingChanged");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        String text = "onPlayerStateChanged：";
        // playbackState is matched against plain integers; only 2, 3 and 4 touch the progress loop
        // or the listeners, and the other values only add text to the log line.
        switch (playbackState) {
            case 0:
                text += "播放状态: 无 STATE_NONE" ;
                break;
            case 7:
                text += "播放状态: 错误 STATE_ERROR" + playWhenReady;
                break;
            case 1:
                text += "播放状态: 停止的 STATE_STOPPED" + playWhenReady;
                break;
            case 2:
                text += "播放状态: 暂停 PAUSED" + playWhenReady;
                removeCallbacks();
                break;
            case 3:
                // Cleared first so that a repeated event never leaves two ticks queued, which
                // would report progress twice per interval.
                removeCallbacks();
                if(playWhenReady){
                    addCallBacks();
                }
                if (mPlayStateListener != null){
                    if(playWhenReady){
                        // Sends the current index together with the resource the AudioView holds
                        // at that index.
                        mPlayStateListener.startPlaying(audioView.getPlayerPosition(),
                                audioView.getRsource(audioView.getPlayerPosition()));

                    }else{
                        mPlayStateListener.pausePlayer();
                    }
                }
                break;
            case 6:
                text += "播放状态: 缓存完成 playing"  ;
                break;
            case 4:
                text += "播放状态: 播放结束" + playWhenReady;
                removeCallbacks();
                // End callbacks go out only while an AudioView is attached.
                if(audioView != null){
                    if(mPlayStateListener != null){
                        mPlayStateListener.endPlayer();
                    }
                    if(mVidioViewPlayListener != null){
                        mVidioViewPlayListener.endViewPlayer();
                    }
                }
                break;
            case 9:
                text += "播放状态: 跳到上一个" ;
                break;
            case 10:
                text += "播放状态: 跳到下一个" ;
                break;
            case 8:
                text += "播放状态: 连接 CONNECTING" ;
                break;
            case 11:
                text += "播放状态: 跳到指定的Item" ;
                break;
            case 5:
                text += "播放状态: 倒回 REWINDING" ;
                break;
        }
        Log.d(TAG, text);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        if (mPlayStateListener != null)
            mPlayStateListener.errorPlayer(e);
        // Progress reporting stays halted after an error until a later playing event with
        // playWhenReady restarts it.
        removeCallbacks();
        Log.d(TAG, "播放异常-error");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(TAG, "快进或者快退时调用");
        if(mVidioViewPlayListener != null){
            mVidioViewPlayListener.positionChange();
        }
        if(mUpdatePlayerTimeListener != null){
            // The reason is passed on unchanged, after the video listener has been told.
            mUpdatePlayerTimeListener.onPositionDiscontinuity(reason);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d(TAG, "当前播放参数更改时调用playbackParameters " + String.format(
                "[speed=%.2f, pitch=%.2f]", playbackParameters.speed, playbackParameters.pitch));
    }


    //更改时间进度的任务
    public Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            // Each run reports once, and updateTime posts this Runnable again, so the loop lasts
            // until removeCallbacks takes the pending post off the Handler.
            if(mUpdatePlayerTimeListener != null){
                // 更新进度
                updateTime();
            }
        }
    };

    /**
     * Reports at once instead of after the first interval; without both the time listener and the
     * Handler, no loop starts.
     */
    private void addCallBacks(){
        if(mUpdatePlayerTimeListener != null && mHander != null){
            updateTime();
        }
    }
    /**
     * Removes only pending posts of updateProgressAction and leaves other messages on the Handler
     * alone.
     */
    public void removeCallbacks(){
        if(mHander != null && updateProgressAction != null){
            mHander.removeCallbacks(updateProgressAction);
        }
    }

    /**
     * 更新时间
     */
    private void updateTime(){
        // Time and duration are read fresh from the AudioView on each tick, and the text reuses
        // the shared buffer and formatter instead of allocating each time.
        position = audioView.getPlayerTime() ;
        mUpdatePlayerTimeListener.updatePlayingProgress(position
                ,audioView.getDuration()
                ,Util.getStringForTime(mBuffer,formatter, position));
        // This repost keeps the loop alive; each call queues exactly one next tick, one interval
        // later.
        mHander.postDelayed(updateProgressAction,intervals);
    }


}
