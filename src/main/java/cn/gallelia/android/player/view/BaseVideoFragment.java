/*
 * Fragment counterpart of the video activity. setUpData builds an AudioView for one ResourceModel,
 * but only when a host activity is attached. It uses a QUEUE play plan by default and the same
 * OkHttp-based data source chain, and renders into bindingView.videoView. onPause records whether
 * audio was playing, and onResume uses that flag to decide whether to resume with the loading bar.
 * Playback start and errors hide the bar, and DestroyViewAndThing releases the player.
 */
package cn.gallelia.android.player.view;

import android.util.Log;
import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.databinding.MusicLessonBinding;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.player.audio.AudioView;
import cn.fendavo.player.audio.PlayPlan;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.utils.ViewUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import cn.dortatro.utils.log.Logger;
import cn.fendavo.player.SourceModel;
import cn.fendavo.player.listener.PlayStateListener;

public abstract class BaseVideoFragment extends BaseAppFragment<MusicLessonBinding> implements PlayStateListener {
    protected AudioView audioView;
    /**
     * Starts true, so the first resume follows shouldAutoPlay; onPause updates it on each pause.
     */
    protected boolean resumePlaying = true;

    /**
     * Unlike the activity, onCreate receives the resource before the play plan is set. The data
     * source uses the application context.
     */
    private void initAudioView() {
        audioView = new AudioView(getHostActivity(), HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()));
        audioView.onCreate(getResourceModel());
        audioView.setPlayPlan(getPlayPlan());
        audioView.setShouldAutoPlay(shouldAutoPlay());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                BwApplication.getAppContext(),
                PlayerUtils.TRANSFER_LISTENER,
                new AudioDataSourceFactory(new OkHttpDataSourceFactory(
                        HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()),
                        PlayerUtils.getUserAgent(BwApplication.getAppContext())),
                        audioView));
        audioView.addSources(new SourceModel(2, null, dataSourceFactory));
        audioView.setPlayStateListener(this);
        audioView.setExoPlayerView(bindingView.videoView);
        // Uses the "gallelia" key scheme.
        audioView.setKeyScheme("gallelia");
    }

    /**
     * No-op when audioView was never built. If paused while playing, this shows the loading bar
     * and sets play-when-ready from shouldAutoPlay(). If paused while stopped, playback stays
     * paused.
     */
    protected void resumePlayback() {
        if (audioView != null) {
            audioView.onResume(bindingView.videoView);
            if (resumePlaying) {
                ViewUtils.showView(bindingView.loadingBar);
                audioView.setPlayWhenReady(shouldAutoPlay());
            } else {
                audioView.setPlayWhenReady(false);
            }
        }
    }

    protected boolean shouldAutoPlay() {
        return true;
    }

    @Override
    protected void DestroyViewAndThing() {
        if (audioView != null) {
            audioView.onDestroy();
            audioView.releasePlayer();
        }
    }

    @Override
    public void endPlayer() {

    }

    /**
     * Logs a type-specific line for renderer, unexpected and source errors: "render error",
     * "internal player error", "resource error". Other types get no such line. The full stack
     * trace is logged in every case.
     */
    @Override
    public void errorPlayer(ExoPlaybackException error) {
        switch (error.type) {
            case ExoPlaybackException.TYPE_RENDERER:
                Logger.error("VideoPlayerFragment", "onPlayerError渲染出错");
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Logger.error("VideoPlayerFragment", "onPlayerError播放器内部错误");
                break;
            case ExoPlaybackException.TYPE_SOURCE:
                Logger.error("VideoPlayerFragment", "onPlayerError资源出错");
                break;
        }
        Logger.error("VideoPlayerFragment", Log.getStackTraceString(error));
        ViewUtils.goneView(this.bindingView.loadingBar);
    }


    protected abstract ResourceModel getResourceModel();

    protected PlayPlan getPlayPlan() {
        return PlayPlan.QUEUE;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioView != null) {
            // Read before audioView.onPause, so it reflects the state just before pausing.
            resumePlaying = audioView.isPlaying();
            audioView.onPause();
        }
        if (bindingView.videoView != null) {
            bindingView.videoView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayback();
        if (bindingView.videoView != null) {
            // The video view gets the same resume flag that resumePlayback used.
            bindingView.videoView.onResume(resumePlaying);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (audioView != null) {
            audioView.onStart(bindingView.videoView);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (audioView != null) {
            audioView.onStop();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_video;
    }

    @Override
    public void pausePlayer() {

    }

    @Override
    public void replay() {

    }


    @Override
    public void setUpView(View rootView) {

    }

    @Override
    public void setUpData() {
        // Without a host activity, no AudioView is built and the other callbacks skip it.
        if (getHostActivity() == null) {
            return;
        }
        initAudioView();
    }

    @Override
    public void startPlaying(int position, ResourceModel albumModel) {
        // Hides the loading bar shown by resumePlayback.
        ViewUtils.goneView(this.bindingView.loadingBar);
    }

    @Override
    public void skippingToQueueItem(int pos) {

    }

}
