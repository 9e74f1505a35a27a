/*
 * A FrameLayout that inflates a player layout, chosen by a styled attribute or a default, finds
 * the PlayerView and its overlay controls, and forwards playback commands and queries to an
 * injected AudioView. Getters return 0 and setters do nothing until an AudioView is injected.
 * Back, fullscreen and replay clicks change the activity's orientation, finish the activity, or
 * restart playback. When the view is built in landscape, touches feed a gesture detector:
 * horizontal drags preview a seek target that is applied when the finger lifts, and vertical drags
 * change music volume on the right half or window brightness on the left half. Gesture state lives
 * in fields that use -1 to mean "not captured" and are cleared on ACTION_UP.
 */
package cn.gallelia.player.video;

import cn.gallelia.android.R;
import cn.fendavo.player.listener.PlayViewClickListener;
import cn.fendavo.player.listener.VideoDownloadListener;
import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.PlayerViewAdvancedListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;
import cn.fendavo.player.util.VideoPlayUtils;
import cn.fendavo.player.util.PlayTimeUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import cn.gallelia.player.audio.AudioView;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Formatter;
import java.util.Locale;

public class VideoView2 extends FrameLayout implements View.OnClickListener, PlayerControlView.VisibilityListener, View.OnTouchListener {
    protected AudioManager audioManager;
    private Activity activity;
    private AudioView audioView;
    private PlayViewClickListener clickListener;
    private ControlVisibilityListener controlVisibilityListener;
    private VideoDownloadListener downloadListener;
    private GestureDetector gestureDetector;
    private ImageView backIcon;
    private ImageView brightnessImage;
    private ProgressBar brightnessProgress;
    private ImageView downloadIcon;
    /**
     * Read once in initView from the music stream; it is the upper bound and the progress-bar
     * maximum for the volume gesture.
     */
    private int maxVolume;
    private RelativeLayout dialogProgressLayout;
    private ImageView fullscreenIcon;
    private LinearLayout brightnessLayout;
    private ImageView watermarkIcon;
    /**
     * Holds -1 when no seek is pending; showSeekProgress sets it during a horizontal drag and
     * resetGestureState consumes it on release.
     */
    private long seekTargetTime = -1;
    private TextView dialogProgressText;
    private TextView durationText;
    /**
     * Holds -1 until the first brightness step of a gesture captures the window's value as the
     * baseline that later steps add to.
     */
    private float screenBrightness = -1;
    /**
     * Holds -1 until the first volume step of a gesture captures the current stream volume as the
     * baseline.
     */
    private int startVolume = -1;
    private PlayerView playerView;
    private TextView titleView;
    private View replayLayout;
    private View controlBottomView;
    private boolean titleVisibleInPortrait = true;
    private boolean titleVisibleInLandscape = true;

    /**
     * Every constructor ends in initView, which returns early in the layout editor and leaves all
     * view fields null there.
     */
    public VideoView2(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public VideoView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VideoView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, so the lint check for
     * newer APIs is suppressed here.
     */
    @SuppressLint("NewApi")
    public VideoView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Expects the first child of playerView to be a FrameLayout that holds the controller. Returns
     * null if playerView is gone or no PlayerControlView is found there.
     */
    @Nullable
    private PlayerControlView getPlaybackControlView() {
        if (playerView == null) {
            return null;
        }
        FrameLayout controlFrameLayout = (FrameLayout) playerView.getChildAt(0);
        // If the frame has no children, the loop is skipped and null is returned.
        for (int i = 0; i < controlFrameLayout.getChildCount(); i++) {
            if (controlFrameLayout.getChildAt(i) instanceof PlayerControlView) {
                return (PlayerControlView) controlFrameLayout.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Any key shows the controller. The event then goes to the player's media-key handling; keys
     * it does not handle go through the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        playerView.showController();
        return playerView.dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    public AudioView getAudioView() {
        return audioView;
    }

    /**
     * The AudioView passed here is the target of every forwarding method in this class.
     */
    public void inject(AudioView audioView) {
        this.audioView = audioView;
    }

    public VideoDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public PlayerView getPlayView() {
        return playerView;
    }

    /**
     * resetGestureState passes this value as the window index to seekTo when a dragged seek is
     * applied.
     */
    public int getPlayerPosition() {
        return audioView != null ? audioView.getPlayerPosition() : 0;
    }

    public long getPlayerTime() {
        return audioView != null ? audioView.getPlayerTime() : 0;
    }

    public int getPlayerViewState() {
        return audioView != null ? audioView.getPlayerViewState() : 0;
    }

    public long getResourcesTime() {
        return audioView != null ? audioView.getResourcesTime() : 0;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Toggles between portrait and landscape on the activity found from the context.
        if (i == R.id.iv_fullscreen) {
            activity.setRequestedOrientation((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (i == R.id.ic_back) {
            // In landscape, back first returns to portrait, and only a back press in portrait
            // finishes the activity.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.finish();
            }

        } else if (i == R.id.iv_download) {

        } else if (i == R.id.exo_play_replay_layout) {
            // The overlay is hidden before replay so it does not stay over the restarted playback.
            replayLayout.setVisibility(GONE);
            replay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player, listener, AudioView and activity references; methods that check
        // audioView for null become no-ops after this.
        playerView = null;
        downloadListener = null;
        audioView = null;
        activity = null;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector is created on the first touch, and its listener reads the screen width at
        // that moment, so the width stays fixed from then on.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureListener());
        }

        // Only events the detector does not consume reach the ACTION_UP check below, which is
        // where a previewed seek is applied and the overlays are hidden.
        boolean eventConsumed = gestureDetector.onTouchEvent(event);
        if (eventConsumed) {
            return true;
        }
        final int action = event.getAction();
        // Masking strips the pointer-index bits, so multi-touch variants of an action compare
        // equal to the base action.
        final int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                resetGestureState();
                break;
        }
        // Returning false lets the event continue to the view's own handling.
        return false;
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // When the controller shows, title and back follow the orientation
        // rules instead of copying the controller's visibility.
        if (visibility == View.VISIBLE) {//isShown
            updateTitleVisibility(VideoPlayUtils.getOrientation(activity));
        } else {//notshown
            backIcon.setVisibility(visibility);
            titleView.setVisibility(visibility);
        }
        if (controlVisibilityListener != null) {
            controlVisibilityListener.cotrolVisibility(visibility);
        }
    }

    public void setClickListener(PlayViewClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void setControlViewVisibility(int visibility) {
        controlBottomView.setVisibility(visibility);
    }

    public void setControlVisibilityCallBack(ControlVisibilityListener controlVisibilityListener) {
        this.controlVisibilityListener = controlVisibilityListener;
    }

    public void setDownloadListener(VideoDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        // Passing null leaves the icon as it was; only a non-null listener makes it visible.
        if (downloadListener != null) {
            downloadIcon.setVisibility(VISIBLE);
        }
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        if (audioView != null) {
            audioView.setPlayStateListener(playStateListener);
        }
    }


    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.audioView != null) {
            this.audioView.setPlayWhenReady(playWhenReady);
        }
    }

    public void setPlayerViewAdvancedListener(PlayerViewAdvancedListener videoViewAdvancedListener) {
        if (audioView != null) {
            audioView.setPlayerViewAdvancedListener(videoViewAdvancedListener);
        }
    }

    public void setShouldAutoPlay(boolean shouldAutoPlay) {
        if (audioView != null) {
            audioView.setShouldAutoPlay(shouldAutoPlay);
        }

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setUpdatePlayTimeListener(UpdatePlayTimeListener updatePlayTimeListener) {
        if (audioView != null) {
            audioView.setUpdatePlayTimeListener(updatePlayTimeListener);
        }
    }

    /**
     * Reset all gesture-related state.
     */
    private void resetGestureState() {
        // Resetting the -1 markers makes the next volume or brightness drag recapture its starting
        // value.
        startVolume = -1;
        screenBrightness = -1;
        if (seekTargetTime >= 0) {
            if (audioView != null) {
                // The seek goes to the AudioView's current window at the previewed time; a drag
                // previewed at 250000 ms seeks there on release.
                seekTo(audioView.getPlayerPosition(), seekTargetTime);
            }
            // Cleared even when no AudioView is present, so a stale target is never applied by a
            // later gesture.
            seekTargetTime = -1;
        }
        // Both gesture overlays are hidden on every release, whichever gesture was running.
        brightnessLayout.setVisibility(GONE);
        dialogProgressLayout.setVisibility(GONE);
    }

    public void replay() {
        if (audioView != null) {
            audioView.replay();
        }
    }

    public void hideReplayLayout() {
        replayLayout.setVisibility(GONE);
    }

    public void seekTo(int windowIndex, long positionMs) {
        if (audioView != null) {
            audioView.seekTo(windowIndex, positionMs);
        }
    }

    public void showReplayLayout() {
        replayLayout.setVisibility(VISIBLE);
    }

    private void initView(Context context, AttributeSet attrs) {

        if (isInEditMode()) {
            return;
        }
        // The activity found here is used for orientation changes, window brightness, finishing,
        // and the audio service.
        activity = VideoPlayUtils.scanForActivity(context);
        int layoutId = R.layout.exo_player_layout;
        // A player_layout attribute can replace the default layout; the TypedArray is recycled in
        // finally even if the lookup throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VideoView2, 0, 0);
        if (typedArray != null) {
            try {
                layoutId = typedArray.getResourceId(R.styleable.VideoView2_player_layout, layoutId);
            } finally {
                typedArray.recycle();
            }
        }
        // Inflating with this view as root attaches the layout as its child, so the findViewById
        // calls below can reach it.
        inflate(context, layoutId, this);
        playerView = findViewById(R.id.player_view);
        backIcon = playerView.findViewById(R.id.ic_back);
        titleView = playerView.findViewById(R.id.tv_title);

        watermarkIcon = playerView.findViewById(R.id.exo_play_watermark);
        downloadIcon = playerView.findViewById(R.id.iv_download);

        fullscreenIcon = playerView.findViewById(R.id.iv_fullscreen);
        replayLayout = playerView.findViewById(R.id.exo_play_replay_layout);

        brightnessLayout = playerView.findViewById(R.id.exo_video_audio_brightness_layout);
        brightnessImage = playerView.findViewById(R.id.exo_video_audio_brightness_img);
        brightnessProgress = playerView.findViewById(R.id.exo_video_audio_brightness_pro);
        dialogProgressLayout = playerView.findViewById(R.id.exo_video_dialog_pro_layout);
        dialogProgressText = playerView.findViewById(R.id.exo_video_dialog_pro_text);
        durationText = playerView.findViewById(R.id.exo_video_dialog_duration_text);
        controlBottomView = playerView.findViewById(R.id.ll_bottom);

        backIcon.setOnClickListener(this);
        fullscreenIcon.setOnClickListener(this);
        replayLayout.setOnClickListener(this);

        downloadIcon.setOnClickListener(this);
        // Registers onVisibilityChange, which keeps the title and back icon in step with the
        // controller.
        playerView.setControllerVisibilityListener(this);
        // Focus on the player view lets key events reach dispatchKeyEvent.
        playerView.requestFocus();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        updateTitleVisibility(VideoPlayUtils.getOrientation(activity));
        // Touch gestures are wired only when the view is created in landscape; the orientation is
        // read once here.
        if (VideoPlayUtils.getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
            playerView.setOnTouchListener(this);
        }

    }

    /**
     * Receives the controller's visibility constant each time onVisibilityChange fires.
     */
    public interface ControlVisibilityListener {
        void cotrolVisibility(int visibility);
    }

    /**
     * One instance serves all gestures of this view; onDown clears isFirstScroll so that the
     * direction and side are decided again for each new gesture.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private float deltaX;
        private float deltaY;
        private float downX;
        private float downY;
        private Formatter formatter;
        private StringBuilder formatBuilder;
        private boolean isFirstScroll;
        private boolean isHorizontalScroll;
        private boolean isRightSide;
        /**
         * The screen width is captured when the listener is constructed; it scales horizontal
         * drags and splits the screen into halves.
         */
        private int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        protected GestureListener() {
            // One builder and formatter are reused by PlayTimeUtils for every time string rather
            // than created on each scroll event.
            formatBuilder = new StringBuilder();
            formatter = new Formatter(formatBuilder, Locale.getDefault());
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (clickListener != null) {
                clickListener.onDoubleClick();
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            isFirstScroll = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            // Without both events or an AudioView, the scroll is reported as unhandled.
            if (event1 == null || event2 == null || audioView == null) {
                return false;
            }
            // Reveals the control view while dragging if it is currently hidden.
            if (getPlaybackControlView() != null && !getPlaybackControlView().isShown()) {//显示底部控制栏
                getPlaybackControlView().setVisibility(View.VISIBLE);
            }
            long playPosition = -1;
            if (audioView != null) {
                playPosition = audioView.getPlayerTime();
            }

            // A negative playback time makes the whole drag unhandled, so none of the three
            // gestures acts.
            if (playPosition < 0) {
                return false;
            }
            //获取手势按下的位置
            downX = event1.getX();
            downY = event1.getY();
            deltaY = downY - event2.getY();
            deltaX = downX - event2.getX();
            if (isFirstScroll) {
                // Check if it's a horizontal or vertical scroll
                isHorizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                // A touch that starts on the right half drives volume, and one on the left half
                // drives brightness.
                isRightSide = downX > screenWidth * 0.5f;
                isFirstScroll = false;
            }
            if (isHorizontalScroll && audioView != null) {
                // The sign is flipped so a drag to the right gives a positive offset that moves
                // forward in time.
                deltaX = -deltaX;
                long duration = audioView.getDuration();
                long currentPosition = playPosition;
                // A full-width drag spans the whole duration: with width 1080, duration 600000 and
                // position 100000, a 270 px right drag adds 150000 to give 250000, clamped to
                // 0..duration.
                long newPosition = (int) (currentPosition + deltaX * duration / screenWidth);
                if (newPosition > duration) {
                    newPosition = duration;
                } else if (newPosition <= 0) {
                    newPosition = 0;
                }
                // This only records and displays the target; the actual seek happens in
                // resetGestureState on ACTION_UP.
                showSeekProgress(deltaX, PlayTimeUtils.stringForTime(formatBuilder, formatter, newPosition), newPosition, PlayTimeUtils.stringForTime(formatBuilder, formatter, duration), duration);
            } else {
                // The drag becomes a fraction of the player height: 200 px up on an 800 px view
                // gives 0.25.
                float percent = deltaY / playerView.getHeight();
                if (isRightSide) {
                    adjustVolume(percent);
                } else {
                    adjustBrightness(percent);
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (clickListener != null) {
                clickListener.playOnClick();
                return true;
            }
            return false;
        }
    }

    /**
     * The new volume is baseline plus a share of the maximum: with max 15, baseline 5 and percent
     * 0.25, the index is 3 + 5 = 8, clamped to 0..15.
     */
    private synchronized void adjustVolume(float percent) {
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0)
                startVolume = 0;
        }
        int index = (int) (percent * maxVolume) + startVolume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        // The progress maximum is set only when the shared overlay first appears, because the
        // brightness gesture uses the same bar with a maximum of 100.
        if (!brightnessLayout.isShown()) {
            brightnessLayout.setVisibility(VISIBLE);
            brightnessProgress.setMax(maxVolume);
        }

        // The stream is written only when the value changes; flags 0 show no system volume UI. The
        // bar and icon update only in that case.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != index) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            brightnessProgress.setProgress(index);
            brightnessImage.setImageResource(index == 0 ? R.drawable.ic_volume_off_white_48px : R.drawable.ic_volume_up_white_48px);
        }
    }

    /**
     * Window brightness below zero means the system setting is followed, so the baseline becomes
     * 0.5; positive values below 0.01 are raised to 0.01.
     */
    private synchronized void adjustBrightness(float percent) {
        if (screenBrightness < 0) {
            screenBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (screenBrightness <= 0.00f) {
                screenBrightness = 0.50f;
            } else if (screenBrightness < 0.01f) {
                screenBrightness = 0.01f;
            }
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // The percent is added to the baseline as it is: baseline 0.5 plus 0.25 gives 0.75,
        // clamped to 0.01..1.0, and the bar shows 75.
        attributes.screenBrightness = screenBrightness + percent;
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(attributes);
        if (!brightnessLayout.isShown()) {
            brightnessLayout.setVisibility(VISIBLE);
            brightnessProgress.setMax(100);
            brightnessImage.setImageResource(R.drawable.ic_brightness_6_white_48px);
        }
        brightnessProgress.setProgress((int) (attributes.screenBrightness * 100));
    }

    /**
     * Stores the target for release and shows the dialog as the current time over the total.
     */
    private void showSeekProgress(float percent, String timeLeftText, long targetTime, String timeRightText, long totalDuration) {
        seekTargetTime = targetTime;
        dialogProgressLayout.setVisibility(VISIBLE);
        dialogProgressText.setText(timeLeftText);
        durationText.setText("/" + timeRightText);
    }

    /**
     * The back icon is hidden in both orientations; an orientation that is neither landscape nor
     * portrait leaves both views unchanged.
     */
    private void updateTitleVisibility(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleView.setVisibility(titleVisibleInPortrait ? View.VISIBLE : View.INVISIBLE);//横屏和竖屏 titleVisibility 是分开控制的
            backIcon.setVisibility(GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleView.setVisibility(titleVisibleInLandscape ? View.VISIBLE : View.INVISIBLE);
            backIcon.setVisibility(GONE);
        }
    }
}
