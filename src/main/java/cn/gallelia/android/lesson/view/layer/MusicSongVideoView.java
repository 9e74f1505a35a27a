/*
 * Controls when the playback controller hides around a pause and resume, so a controller that was
 * hidden when the pause began is hidden again afterwards. onPause records the pause and the
 * controller visibility at that moment; the visibility listener and onResume read both flags, and
 * the listener clears the pause once the controller goes away.
 */
package cn.gallelia.android.lesson.view.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gallelia.player.video.VideoView;

import com.google.android.exoplayer2.ui.PlayerControlView;

import cn.dortatro.utils.log.Logger;

public class MusicSongVideoView extends VideoView {
    private static final String TAG = "MusicSongVideoView";
    private boolean isPaused = false;
    private boolean isVisible = false;
    private boolean isOldVisible = false;

    public MusicSongVideoView(@NonNull Context context) {
        super(context);
        setPlayer();
    }

    public MusicSongVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setPlayer();
    }

    public MusicSongVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPlayer();
    }


    /**
     * 设置控制栏的显示时长，并监听控制栏的显示和隐藏
     */
    private void setPlayer() {
        // By default the controller stays 10 seconds after it is shown.
        getPlayView().setControllerShowTimeoutMs(10000);
        getPlayView().setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                Logger.log(TAG, "visibility" + visibility);
                if (visibility == View.VISIBLE) {
                    isVisible = true;
                    // Shown while paused but hidden at the pause: a 1 ms timeout hides it again
                    // almost at once.
                    if (isPaused && !isOldVisible) {
                        getPlayView().setControllerShowTimeoutMs(1);
                    }
                    hideCodeRateView();
                } else if (visibility == View.GONE) {
                    isVisible = false;
                    // The pause ends only when the controller is gone, which also restores the 10
                    // second timeout.
                    if (isPaused) {
                        isPaused = false;
                        getPlayView().setControllerShowTimeoutMs(10000);
                    }
                }
            }
        });
    }

    /**
     * 不销毁视频播放器的情况下一定要onPause
     */
    public void onPause() {
        Logger.log(TAG, "onPause");
        isPaused = true;
        isOldVisible = isVisible;
    }

    /**
     * 不销毁视频播放器的情况下一定要onResume
     *
     * @param immediate 是否立即隐藏控制栏，否则延迟1.5秒隐藏
     */
    public void onResume(boolean immediate) {
        Logger.log(TAG, "onResume");
        // If the controller was visible at the pause, nothing is changed and it keeps its own
        // timeout.
        if (isPaused && !isOldVisible) {
            if (immediate) {
                getPlayView().setControllerShowTimeoutMs(1);
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check covers the play view being gone when the 1.5 second delay
                        // ends.
                        if (getPlayView() != null) {
                            getPlayView().hideController();
                        }
                    }
                }, 1500);
            }
        }
    }
}
