/*
 * Runs one video clip inside a dubbing screen and keeps it within the span of mediaState. onResume
 * builds a SimpleExoPlayer when none exists and calls loadData. onPause saves the current position
 * into mediaState and releases the player, so the next preparePlayers resumes there.
 * preparePlayers is reached through the main-thread handler (messages 1002 and 1003); it seeks,
 * prepares and sets auto play from mediaState. Once playback is ready, the ProgressTracker polls
 * every 50 ms. At the span end, or when the player reports the media ended, playback stops and the
 * clip seeks back to the span start with auto play off.
 */
package cn.gallelia.android.media;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.gallelia.android.R;
import cn.gallelia.android.media.dub.model.bean.MediaState;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Base of the dubbing screens: a title bar, a video player playing the span of mediaState
 * (startPosition to endPosition), a content area the screen fills, and tip dialogs. Message 1002
 * prepares the players and hides the loading state, 1003 prepares them for the current state.
 */
public abstract class BaseMediaActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, Handler.Callback {

    /**
     * Runs on the main looper with this activity as callback, so messages land in handleMessage
     * and ProgressTracker runs on the UI thread where the player is touched; onDestroy empties it.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper(), this);
    protected MediaState mediaState;
    protected SimpleExoPlayer videoPlayer;
    protected PlayerView playerView;
    protected TitleBar titleBar;
    protected View contentContainer;
    /**
     * Created lazily by getProgressTracker; a single instance lets removeCallbacks(this) cancel
     * the pending poll.
     */
    private ProgressTracker progressTracker;

    /** The bar above the video: back button and the clip's title. */
    public static final class TitleBar {
        private final TextView title;

        TitleBar(View bar) {
            title = bar.findViewById(R.id.title);
        }

        /** A simple bar shows the back button only. */
        public void setSimpleBar(boolean simple) {
            // GONE rather than INVISIBLE, so the hidden title leaves no space in the bar.
            title.setVisibility(simple ? View.GONE : View.VISIBLE);
        }

        void setTitle(CharSequence text) {
            title.setText(text);
        }
    }

    /** Watches the playing video and stops it at the end of the span. */
    protected final class ProgressTracker implements Runnable {
        public void start() {
            // Removing first keeps a single polling chain: calling start again while a poll is
            // queued restarts the 50 ms wait instead of adding a second loop.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 50);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // releasePlayer sets videoPlayer to null, so a poll still queued after release ends
            // the chain here without rescheduling.
            if (videoPlayer == null || mediaState == null) {
                return;
            }
            long end = mediaState.getEndPosition();
            // An unset end leaves the clip to play to its natural end, which STATE_ENDED catches.
            // Example: with end 8000, position 8030 at a poll stops and rewinds, while 7990 polls
            // again, so the overshoot is about one 50 ms period at most.
            if (end != C.TIME_UNSET && videoPlayer.getCurrentPosition() >= end) {
                stopPlayer();
                resetToStart();
            } else {
                handler.postDelayed(this, 50);
            }
        }
    }

    protected ProgressTracker getProgressTracker() {
        if (progressTracker == null) {
            progressTracker = new ProgressTracker();
        }
        return progressTracker;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_ac_base);
        // title_bar, back, content and player_view must exist in media_ac_base; initViews and
        // initPlayback rely on playerView being set here.
        titleBar = new TitleBar(findViewById(R.id.title_bar));
        findViewById(R.id.back).setOnClickListener(this);
        contentContainer = findViewById(R.id.content);
        playerView = findViewById(R.id.player_view);
    }

    /** Binds the buttons of the content and sets up the player. */
    protected void initViews() {
        // A content layout may lack these buttons, hence the null check; their clicks reach
        // onClick, which subclasses extend.
        for (int id : new int[]{R.id.modify, R.id.finish}) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        initPlayback();
    }

    protected void initPlayback() {
        // The built-in controller is on only when isControlViewEnabled allows it; the same flag
        // gates showing it in onClick.
        playerView.setUseController(isControlViewEnabled());
        playerView.setOnClickListener(this);
        playerView.setOnTouchListener(this);
        if (isControlViewEnabled()) {
            initControlView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the player is null and is rebuilt here; the first resume builds it too.
        if (videoPlayer == null) {
            initializePlayer();
        }
        loadData();
    }

    @Override
    public void onPause() {
        // Released before super.onPause so the position is saved while the player still exists.
        releasePlayer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every queued message and Runnable, including a pending
        // ProgressTracker poll or a 1003 sent by replay.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v == playerView && isControlViewEnabled()) {
            showControlView();
        }
    }

    /** Touches on the video; false leaves them to the player view. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                // 1002 also shows the clip's title when mediaState has one and passes true; 1003,
                // sent by replay, passes false.
                if (mediaState != null && mediaState.getTitle() != null) {
                    titleBar.setTitle(mediaState.getTitle());
                }
                preparePlayers(true);
                return true;
            case 1003:
                preparePlayers(false);
                return true;
            default:
                // Unhandled codes return false so the Handler's own handleMessage still runs.
                return false;
        }
    }

    /** Loads what the screen shows; by default the dubbing. */
    protected void loadData() {
        loadDubbing();
    }

    protected void loadDubbing() {
    }

    protected void initializePlayer() {
        videoPlayer = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(videoPlayer);
        videoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                BaseMediaActivity.this.onPlaybackStateChanged(playWhenReady, playbackState);
                // Ready while meant to play counts as playback started; a paused player keeps
                // playWhenReady false and does not start the tracker.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    onPlaybackUpdate(videoPlayer.getDuration());
                } else if (playbackState == Player.STATE_ENDED) {
                    stopPlayer();
                    resetToStart();
                }
            }
        });
    }

    /** Prepares the video of mediaState, from its saved or start position. */
    protected void preparePlayers(boolean hideLoading) {
        // Skipped without state or player, for instance when a message is handled after onPause
        // released the player.
        if (mediaState == null || videoPlayer == null) {
            return;
        }
        // A position saved by releasePlayer wins over the span start. Example: saved 5200 and
        // start 3000 seek to 5200; saved unset and start 3000 seek to 3000; both unset skip the
        // seek.
        long position = mediaState.getVideoPosition() != C.TIME_UNSET ? mediaState.getVideoPosition() : mediaState.getStartPosition();
        if (position != C.TIME_UNSET) {
            videoPlayer.seekTo(position);
        }
        // resetPosition is true only when no position was sought, so a seek made just above is
        // kept; resetState false keeps the player's state across prepares.
        videoPlayer.prepare(buildMediaSource(Uri.parse(mediaState.getVideoUrl())), position == C.TIME_UNSET, false);
        videoPlayer.setRepeatMode(mediaState.getRepeatMode());
        // resetToStart clears auto play, so after the span ends a later prepare stays paused until
        // replay sets it again.
        videoPlayer.setPlayWhenReady(mediaState.isAutoPlay());
    }

    protected MediaSource buildMediaSource(Uri uri) {
        // A progressive source over the default data source factory, so the URL may be a local
        // file or an HTTP address.
        return new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this))
                .createMediaSource(MediaItem.fromUri(uri));
    }

    protected void onPlaybackStateChanged(boolean playWhenReady, int playbackState) {
    }

    /** Playback has started: the saved position is used up, and the span is watched. */
    protected void onPlaybackUpdate(long duration) {
        if (mediaState != null) {
            // Clearing the saved position makes the next prepare, such as from replay, start at
            // the span start rather than where playback was left.
            mediaState.setVideoPosition(C.TIME_UNSET);
        }
        getProgressTracker().start();
    }

    protected void stopPlayer() {
        // The tracker stops before the pause so no poll fires during it.
        getProgressTracker().stop();
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
        }
    }

    protected void resetToStart() {
        if (mediaState != null && videoPlayer != null) {
            mediaState.setAutoPlay(false);
            // An unset start seeks to 0.
            videoPlayer.seekTo(mediaState.getStartPosition() == C.TIME_UNSET ? 0 : mediaState.getStartPosition());
        }
    }

    protected void replay() {
        if (mediaState == null) {
            return;
        }
        // Clearing the saved position and setting auto play make the 1003 prepare start at the
        // span start and play.
        mediaState.setVideoPosition(C.TIME_UNSET);
        mediaState.setAutoPlay(true);
        handler.obtainMessage(1003).sendToTarget();
    }

    protected void releasePlayer() {
        getProgressTracker().stop();
        if (videoPlayer != null) {
            if (mediaState != null) {
                // Kept so that, after onResume, the next preparePlayers seeks back here.
                mediaState.setVideoPosition(videoPlayer.getCurrentPosition());
            }
            videoPlayer.release();
            // Null marks the player as gone for the tracker, onResume and preparePlayers.
            videoPlayer = null;
        }
    }

    /**
     * Subclasses return false to hide the player's own controls.
     */
    protected boolean isControlViewEnabled() {
        return true;
    }

    protected void initControlView() {
        // The controller then appears only when a tap calls showControlView.
        playerView.setControllerAutoShow(false);
        // the tap shows the controller (onClick); the player view's own toggle must not hide it again
        playerView.setControllerHideOnTouch(false);
    }

    protected void showControlView() {
        playerView.showController();
    }

    protected void showTipDialog(int message) {
        showTipDialogWithTag(message, null);
    }

    /** A tip with confirm and cancel; the tag comes back to onDialogPositive / onDialogNegative. */
    protected void showTipDialogWithTag(int message, final Object tag) {
        // The tag is passed back unchanged, null when the dialog comes from showTipDialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.bw_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogPositive(tag);
                    }
                })
                .setNegativeButton(R.string.bw_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogNegative(tag);
                    }
                })
                .show();
    }

    /**
     * Hooks for subclasses; both do nothing by default.
     */
    protected void onDialogPositive(@Nullable Object data) {
    }

    protected void onDialogNegative(@Nullable Object data) {
    }
}
