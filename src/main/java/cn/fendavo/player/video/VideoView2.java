/*
 * A FrameLayout that inflates an ExoPlayer PlayerView layout with back, title, download,
 * fullscreen, replay and gesture-feedback overlays, and passes playback commands to an AudioView
 * supplied through inject(). The delegating methods do nothing, or return 0 or false, until
 * inject() has been called. In landscape, touches on the player view go to a GestureDetector: a
 * horizontal drag previews a seek position that is applied when the finger lifts, and a vertical
 * drag changes music volume on the right half of the screen or window brightness on the left.
 * doOnConfigurationChanged switches the window between fullscreen and normal and moves the
 * PlayerView between this view and the activity's content frame. onDetachedFromWindow drops the
 * player, activity and listener references.
 */
package cn.fendavo.player.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendavo.player.R;
import cn.fendavo.player.SourceModel;
import cn.gallelia.player.audio.AudioView;
import cn.gallelia.player.audio.ResourceModel;
import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.PlayViewClickListener;
import cn.fendavo.player.listener.PlayerViewAdvancedListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;
import cn.fendavo.player.listener.VideoDownloadListener;
import cn.fendavo.player.listener.VidioViewPlayListener;
import cn.fendavo.player.listener.ViewFunctionInterface;
import cn.fendavo.player.util.PlayTimeUtils;
import cn.fendavo.player.util.VideoPlayUtils;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Formatter;
import java.util.Locale;

/**
 * The view is its own click, touch, controller-visibility and playback-view listener, so all UI
 * callbacks come back into this one object.
 */
public class VideoView2 extends FrameLayout implements View.OnClickListener, View.OnTouchListener, VidioViewPlayListener, ViewFunctionInterface, PlayerControlView.VisibilityListener {

    /**
     * Read only by orientationView: this flag sets title visibility in landscape, and
     * horizontalShowTitle sets it in portrait.
     */
    private boolean verticalShowTitle = true;
    private boolean horizontalShowTitle = true;
    private Activity mActivity;
    protected AudioManager audioManager;
    private int mMaxVolume;//最大音量
    /**
     * Pending seek target in ms, with -1 meaning none. showProgressDialog sets it during a
     * horizontal drag and endGesture applies and clears it. The local newPosition in onScroll
     * shadows this field.
     */
    private long newPosition = -1;
    /**
     * Brightness baseline for the current drag, with -1 meaning not yet captured. endGesture
     * resets it so the next drag reads the window value again.
     */
    private float brightness = -1;
    /**
     * Volume baseline for the current drag, handled the same way as brightness: -1 until the first
     * volume step reads the stream volume.
     */
    private int volume = -1;
    /**
     * Created on the first landscape touch and reused after that, so one PlayerGestureListener
     * instance keeps per-gesture state across events.
     */
    private GestureDetector grstureDetector;
    //播放器视图
    private AudioView mAudioView;
    //系统控制栏视图
    private PlayerView mPlayerView;
    //放大按钮，左侧标题，水印，下载按钮
    private ImageView ic_back, exo_play_watermark, iv_download, iv_fullscreen;
    private TextView tv_title;
    //重播视图
    private View exo_play_replay_layout, ll_bottom;
    //触摸控制亮度和音量大小视图
    private LinearLayout exo_video_audio_brightness_layout;
    private ProgressBar exo_video_audio_brightness_pro;
    private ImageView exo_video_audio_brightness_img;
    //触摸控制播放时间
    private RelativeLayout exo_video_dialog_pro_layout;
    private TextView exo_video_dialog_pro_text, exo_video_dialog_duration_text;

    private PlayViewClickListener mClickListener;
    private VideoDownloadListener mDownloadListener;

    /**
     * Every constructor ends in setUpView, so the layout is inflated and wired whichever
     * constructor the framework or caller uses.
     */
    public VideoView2(@NonNull Context context) {
        super(context);
        setUpView(context);
    }

    public VideoView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    public VideoView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the lint
     * suppression.
     */
    @SuppressLint("NewApi")
    public VideoView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUpView(context);
    }

    /**
     * The listener receives playOnClick on a single tap, but only while the landscape gesture
     * handling is active.
     */
    public void setClickListener(PlayViewClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    private void setUpView(final Context context) {
        // In the layout editor there is no real activity or audio service, so setup is skipped and
        // the view stays empty.
        if (isInEditMode())
            return;
        // The activity is later used for orientation queries, window attributes, the audio service
        // and finishing on back.
        mActivity = VideoPlayUtils.scanForActivity(context);
        //加载布局
        View.inflate(context, R.layout.exo_player_layout, this);
        mPlayerView = (PlayerView) findViewById(R.id.player_view);
        // These views are looked up inside the PlayerView's own hierarchy, so the ids must exist
        // within the player or controller layout.
        ic_back = (ImageView) mPlayerView.findViewById(R.id.ic_back);
        tv_title = (TextView) mPlayerView.findViewById(R.id.tv_title);
        exo_play_watermark = (ImageView) mPlayerView.findViewById(R.id.exo_play_watermark);
        iv_download = (ImageView) mPlayerView.findViewById(R.id.iv_download);
        iv_fullscreen = (ImageView) mPlayerView.findViewById(R.id.iv_fullscreen);
        exo_play_replay_layout = mPlayerView.findViewById(R.id.exo_play_replay_layout);
        exo_video_audio_brightness_layout = (LinearLayout) mPlayerView.findViewById(R.id.exo_video_audio_brightness_layout);
        exo_video_audio_brightness_img = (ImageView) mPlayerView.findViewById(R.id.exo_video_audio_brightness_img);
        exo_video_audio_brightness_pro = (ProgressBar) mPlayerView.findViewById(R.id.exo_video_audio_brightness_pro);
        exo_video_dialog_pro_layout = (RelativeLayout) mPlayerView.findViewById(R.id.exo_video_dialog_pro_layout);
        exo_video_dialog_pro_text = (TextView) mPlayerView.findViewById(R.id.exo_video_dialog_pro_text);
        exo_video_dialog_duration_text = (TextView) mPlayerView.findViewById(R.id.exo_video_dialog_duration_text);
        ll_bottom = mPlayerView.findViewById(R.id.ll_bottom);

        // All four clickable views are routed to onClick, which tells them apart by id.
        ic_back.setOnClickListener(this);
        iv_fullscreen.setOnClickListener(this);
        exo_play_replay_layout.setOnClickListener(this);
        iv_download.setOnClickListener(this);
        // Controller show and hide events arrive in onVisibilityChange, which keeps the back
        // button and title in step with the controls.
        mPlayerView.setControllerVisibilityListener(this);
        mPlayerView.requestFocus();
        //获取系统媒体管理,并设置范围
        audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // The stream's maximum index is the scale for the volume gesture and the volume progress
        // bar.
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Title visibility is applied for the starting orientation. The touch listener is
        // installed here only when starting in landscape; otherwise doOnConfigurationChanged
        // installs it later.
        orientationView(VideoPlayUtils.getOrientation(mActivity));
        if (VideoPlayUtils.getOrientation(mActivity) == Configuration.ORIENTATION_LANDSCAPE)
            mPlayerView.setOnTouchListener(this);
    }

    @Override
    public void initializePlayer() {
        // Only requests focus on the player view and does not create a player.
        if (mPlayerView != null) {
            mPlayerView.requestFocus();
        }
    }

    @Override
    public int getPlayerViewState() {
        // Like the other delegating methods, this returns a neutral 0 until inject() has supplied
        // an AudioView.
        return mAudioView != null ? mAudioView.getPlayerViewState() : 0;
    }

    @Override
    public long getResourcesTime() {
        return mAudioView != null ? mAudioView.getResourcesTime() : 0;
    }

    @Override
    public void startPlayer(ResourceModel... model) {
        if (mAudioView != null)
            mAudioView.startPlayer(model);
    }

    @Override
    public void startPlayer() {
        if (mAudioView != null)
            mAudioView.startPlayer();
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (mAudioView != null)
            mAudioView.seekTo(windowIndex, positionMs);
    }

    @Override
    public void updateResumePosition() {
        if (mAudioView != null)
            mAudioView.updateResumePosition();
    }

    @Override
    public void clearResumePosition() {
        if (mAudioView != null)
            mAudioView.clearResumePosition();
    }

    @Override
    public int getPlayerPosition() {
        return mAudioView != null ? mAudioView.getPlayerPosition() : 0;
    }

    @Override
    public long getPlayerTime() {
        return mAudioView != null ? mAudioView.getPlayerTime() : 0;
    }

    @Override
    public void pausePlayer() {
        if (mAudioView != null)
            mAudioView.pausePlayer();
    }

    @Override
    public void startViewPlayer() {
        // startViewPlayer and positionChange hide the replay overlay, and endViewPlayer shows it,
        // so the overlay is visible only after playback ends.
        exo_play_replay_layout.setVisibility(View.GONE);
    }

    @Override
    public void endViewPlayer() {
        exo_play_replay_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void pauseViewPlayer() {

    }

    @Override
    public void positionChange() {
        exo_play_replay_layout.setVisibility(View.GONE);
    }

    @Override
    public void replay() {
        if (mAudioView != null)
            mAudioView.replay();
    }

    @Override
    public void releasePlayer() {
        if (mAudioView != null)
            mAudioView.releasePlayer();
    }

    @Override
    public void clearRsources() {
        if (mAudioView != null)
            mAudioView.clearRsources();
    }

    @Override
    public void addSources(SourceModel model) {
        if (mAudioView != null)
            mAudioView.addSources(model);
    }

    @Override
    public boolean previous() {
        return mAudioView != null ? mAudioView.previous() : false;
    }

    @Override
    public boolean next() {
        return mAudioView != null ? mAudioView.next() : false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_fullscreen) {
            // Flips the requested orientation from the current configuration. The layout itself is
            // rearranged by doOnConfigurationChanged, not here.
            mActivity.setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (id == R.id.ic_back) {
            // In landscape, back only rotates to portrait. In portrait it finishes the activity
            // found from the context.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                mActivity.finish();
        } else if (id == R.id.iv_download) {
            return;
        } else if (id == R.id.exo_play_replay_layout) {
            // The overlay is hidden before replay() so it does not stay visible when no AudioView
            // is injected.
            exo_play_replay_layout.setVisibility(View.GONE);
            replay();
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // When the controls appear, the orientation rule decides back and title visibility. When
        // they hide, both take the controller's new visibility value.
        if (visibility == View.VISIBLE)
            orientationView(VideoPlayUtils.getOrientation(mActivity));
        else {
            ic_back.setVisibility(visibility);
            tv_title.setVisibility(visibility);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key shows the controls before being passed on as a media key. Keys the player view
        // does not handle go through the normal dispatch.
        mPlayerView.showController();
        return mPlayerView.dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * tv_title is assigned in setUpView, so calling this on a view created in edit mode would hit
     * a null field.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public AudioView getAudioView() {
        return mAudioView;
    }

    /**
     * Must be called before the listener and auto-play setters below, because each of them
     * silently drops its argument while mAudioView is null.
     */
    public void inject(AudioView audioView) {
        this.mAudioView = audioView;
    }

    public void setPlayerViewAdvancedListener(PlayerViewAdvancedListener mPlayerViewAdvancedListener) {
        if (mAudioView != null)
            mAudioView.setPlayerViewAdvancedListener(mPlayerViewAdvancedListener);
    }

    public void setPlayStateListener(PlayStateListener mPlayListener) {
        if (mAudioView != null)
            mAudioView.setPlayStateListener(mPlayListener);
    }

    public void setUpdatePlayTimeListener(UpdatePlayTimeListener mTimeListener) {
        if (mAudioView != null)
            mAudioView.setUpdatePlayTimeListener(mTimeListener);
    }

    public void setShouldAutoPlay(boolean shouldAutoPlay) {
        if (mAudioView != null)
            mAudioView.setShouldAutoPlay(shouldAutoPlay);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mAudioView != null)
            mAudioView.setPlayWhenReady(playWhenReady);
    }

    /**
     * Returns true when the back press was consumed by rotating from landscape to portrait. In
     * portrait it returns false so the host can handle back itself.
     */
    public boolean onBackPressed() {
        boolean is = false;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            is = true;
        }
        return is;
    }

    public VideoDownloadListener getDownloadListener() {
        return mDownloadListener;
    }

    /**
     * A non-null listener makes the download button visible, but passing null does not hide it
     * again.
     */
    public void setDownloadListener(VideoDownloadListener mDownloadListener) {
        this.mDownloadListener = mDownloadListener;
        if (this.mDownloadListener != null)
            iv_download.setVisibility(VISIBLE);
    }

    //是否显示title
    private void orientationView(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                ic_back.setVisibility(View.GONE);
                tv_title.setVisibility(verticalShowTitle ? View.VISIBLE : View.INVISIBLE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                ic_back.setVisibility(View.GONE);
                tv_title.setVisibility(horizontalShowTitle ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    //得到PlaybackControlView对象
    @Nullable
    private PlayerControlView getPlaybackControlView() {
        if (mPlayerView == null) {
            return null;
        }
        FrameLayout contentFrameLayout = (FrameLayout) mPlayerView.getChildAt(0);
        for (int i = 0; i < contentFrameLayout.getChildCount(); i++) {
            if (contentFrameLayout.getChildAt(i) instanceof PlayerControlView) {
                return (PlayerControlView) contentFrameLayout.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Holds per-gesture state: firstTouch is set on each down, and the first scroll after it fixes
     * whether the drag seeks or adjusts volume or brightness.
     */
    private class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Captured once when the listener is built. It is both the seek scale and the split point
         * between the volume and brightness halves.
         */
        private int screenWidthPixels = mActivity.getResources().getDisplayMetrics().widthPixels;
        boolean firstTouch;
        boolean volumeControl;
        boolean toSeek;
        float mOldX, mOldY, deltaY, deltaX;
        private StringBuilder formatBuilder;
        private Formatter formatter;

        /**
         * The formatter writes into formatBuilder, so both time strings reuse one buffer through
         * PlayTimeUtils.
         */
        public PlayerGestureListener() {
            formatBuilder = new StringBuilder();
            formatter = new Formatter(formatBuilder, Locale.getDefault());
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The tap counts as handled only when a click listener exists; otherwise onTouch keeps
            // processing the event.
            boolean is = false;
            if (mClickListener != null) {
                mClickListener.playOnClick();
                is = true;
            }
            return is;
        }

        //双击
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps are reported as consumed with no action.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Resetting firstTouch lets the next scroll choose direction and side afresh.
            // super.onDown returns false.
            firstTouch = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null || mAudioView == null)
                return false;
            // The control view is shown by setting its visibility directly, so the controls appear
            // while dragging.
            PlayerControlView mPlaybackControlView = getPlaybackControlView();
            if (mPlaybackControlView != null) {
                if (!mPlaybackControlView.isShown()) {
                    mPlaybackControlView.setVisibility(View.VISIBLE);
                }
            }
            // A negative time means there is no usable position, and the scroll is not consumed.
            long currentPosition = mAudioView != null ? mAudioView.getPlayerTime() : -1;
            if (currentPosition < 0) {
                return false;
            }
            // e1 is the gesture's down event, so deltaX and deltaY are the total displacement
            // since the finger went down, not the step since the last move.
            mOldX = e1.getX();
            mOldY = e1.getY();
            deltaY = mOldY - e2.getY();
            deltaX = mOldX - e2.getX();
            if (firstTouch) {
                // Decided once per gesture from the first scroll step. For example, a first step
                // of dx=12, dy=5 locks the whole drag to seeking; dx=3, dy=9 locks it to volume or
                // brightness, by starting side.
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                volumeControl = mOldX > screenWidthPixels * 0.5f;
                firstTouch = false;
            }
            if (toSeek && mAudioView != null) {
                // Negated so that dragging right gives a positive offset, meaning seek forward.
                deltaX = -deltaX;
                long duration = mAudioView.getDuration();
                // A full screen width of drag maps to the whole duration. For example, with
                // duration 600000 ms, width 1080 px and current time 100000 ms, a 270 px drag
                // right gives 100000 + 270*600000/1080 = 250000 ms. The result is narrowed to int
                // before clamping.
                long newPosition = (int) (currentPosition + deltaX * duration / screenWidthPixels);
                // Clamped to [0, duration], so dragging past either edge pins the target to the
                // start or end.
                if (newPosition > duration) {
                    newPosition = duration;
                } else if (newPosition <= 0) {
                    newPosition = 0;
                }
                String seekTime = PlayTimeUtils.stringForTime(formatBuilder, formatter, newPosition);
                String totalTime = PlayTimeUtils.stringForTime(formatBuilder, formatter, duration);
                // Only records and displays the target; the seek itself waits for endGesture on
                // finger up.
                showProgressDialog(deltaX, seekTime, newPosition, totalTime, duration);//左右滑动进度条
                return true;
            } else {
                // Upward drags give a positive fraction. For example, dragging up 540 px in a 1080
                // px tall view gives 0.5.
                float percent = deltaY / mPlayerView.getHeight();//滑动距离占视图高度的比例
                // volumeControl was fixed on the first step: true when the drag started right of
                // the screen's middle.
                if (volumeControl) {
                    showVolumeDialog(percent);
                    return true;
                } else {
                    showBrightnessDialog(percent);
                    return true;
                }
            }
        }

    }

    ;

    //当配置发生变化的时候，调用此方法
    public void doOnConfigurationChanged(int orientation) {
        // Landscape hides the action bar and navigation, sets the fullscreen window flag and
        // installs the touch listener. Portrait reverses the window changes. The touch listener
        // stays installed, but onTouch ignores portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VideoPlayUtils.hideActionBar(mActivity);
            setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(attrs);
            mPlayerView.setOnTouchListener(this);
        } else {
            VideoPlayUtils.showActionBar(mActivity);
            mPlayerView.setSystemUiVisibility(SYSTEM_UI_FLAG_LOW_PROFILE);
            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(attrs);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            mPlayerView.setOnClickListener(null);
        }
        // Runs after the window flags change, so the player is reparented into the new window
        // layout.
        scaleLayout(orientation);
    }

    protected void scaleLayout(int orientation) {
        // The player must be removed from its current parent first, because a View can have only
        // one parent and addView would otherwise throw.
        ViewGroup mContainer = (ViewGroup) mPlayerView.getParent();
        if (mContainer != null) {
            mContainer.removeView(mPlayerView);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Portrait puts the player back inside this view. Landscape adds it, full size, to the
        // activity's content frame so it covers the whole content area.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.addView(mPlayerView, lp);
        } else {
            ViewGroup decorView = (ViewGroup) VideoPlayUtils.scanForActivity(mActivity).findViewById(Window.ID_ANDROID_CONTENT);
            decorView.addView(mPlayerView, lp);
        }
    }

    public PlayerView getPlayView() {
        return mPlayerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In portrait every touch passes through unhandled.
        if (VideoPlayUtils.getOrientation(mActivity) == Configuration.ORIENTATION_PORTRAIT)
            return false;

        if (grstureDetector == null) {
            grstureDetector = new GestureDetector(getContext(), new PlayerGestureListener());
        }

        // Events the detector claims, such as scroll moves or a handled tap, stop here and skip
        // the gesture-end check below.
        if (grstureDetector.onTouchEvent(event))
            return true;

        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A finger lift the detector did not claim ends the gesture, which applies any pending
            // seek and hides the overlays.
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }

        return false;
    }

    //手势结束，跳转到拖动后的位置并隐藏中央控制
    private void endGesture() {
        // Clearing the baselines makes the next drag read the current volume and brightness
        // instead of reusing values from this one.
        volume = -1;
        brightness = -1f;
        if (newPosition >= 0) {
            // getPlayerPosition() is passed as the window index, and the recorded target as the
            // position within it.
            if (mAudioView != null)
                seekTo(mAudioView.getPlayerPosition(), newPosition);
            newPosition = -1;
        }
        exo_video_audio_brightness_layout.setVisibility(GONE);//隐藏中央控制
        exo_video_dialog_pro_layout.setVisibility(GONE);
    }

    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private synchronized void showVolumeDialog(float percent) {
        // The baseline is read once per gesture, because percent is measured from the gesture's
        // start, not from the last step.
        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;
        }
        int index;
        // For example, with max 15 and baseline 6, percent 0.5 gives (int)7.5 + 6 = 13; percent
        // -0.6 gives -9 + 6 = -3, which clamps to 0.
        index = (int) (percent * mMaxVolume) + volume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }
        // The bar's max is set only when the overlay first appears. endGesture hides it, so each
        // new gesture sets the scale again.
        if (!exo_video_audio_brightness_layout.isShown()) {
            exo_video_audio_brightness_layout.setVisibility(View.VISIBLE);//处理中央控制
            exo_video_audio_brightness_pro.setMax(mMaxVolume);
        }
        // 变更声音
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != index) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            exo_video_audio_brightness_pro.setProgress(index);
            exo_video_audio_brightness_img.setImageResource(index == 0 ? R.drawable.ic_volume_off_white_48px : R.drawable.ic_volume_up_white_48px);
        }
    }

    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    private synchronized void showBrightnessDialog(float percent) {
        if (brightness < 0) {
            // A screenBrightness of zero or less, which includes the negative value meaning
            // "follow the system", is treated as a 0.5 baseline. Positive values below 0.01 are
            // raised to 0.01.
            brightness = mActivity.getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        // 变更亮度
        WindowManager.LayoutParams lpa = mActivity.getWindow().getAttributes();
        // For example, baseline 0.5 and percent 0.3 give 0.8 and a progress of 80 out of 100. The
        // result is kept in [0.01, 1.0].
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        mActivity.getWindow().setAttributes(lpa);
        if (!exo_video_audio_brightness_layout.isShown()) {
            exo_video_audio_brightness_layout.setVisibility(View.VISIBLE);//处理中央控制
            exo_video_audio_brightness_pro.setMax(100);
            exo_video_audio_brightness_img.setImageResource(R.drawable.ic_brightness_6_white_48px);
        }
        exo_video_audio_brightness_pro.setProgress((int) (lpa.screenBrightness * 100));
    }

    /**
     * 增加当前进度显示
     *
     * @param percent
     * @param newPositionString
     * @param currentPosition
     * @param durationString
     * @param duration
     */
    private void showProgressDialog(float percent, String newPositionString, long currentPosition, String durationString, long duration) {
        // Stores the target in the field read by endGesture, and shows "position / total" using
        // the preformatted strings.
        newPosition = currentPosition;
        exo_video_dialog_pro_layout.setVisibility(View.VISIBLE);
        exo_video_dialog_pro_text.setText(newPositionString);
        exo_video_dialog_duration_text.setText("/" + durationString);
    }

    /**
     * 设置放大和缩小按钮
     *
     * @param visibility
     */
    public void setControlViewVisibility(int visibility) {
        // Shows or hides only the bottom bar, leaving the rest of the controller as it is.
        ll_bottom.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detach the delegating methods become no-ops. Nothing here restores these
        // references on reattach, and code that uses mPlayerView or mActivity directly would then
        // fail.
        super.onDetachedFromWindow();
        mPlayerView = null;
        mDownloadListener = null;
        mAudioView = null;
        mActivity = null;
    }

}
