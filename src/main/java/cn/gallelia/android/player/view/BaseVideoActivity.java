/*
 * Base full-screen activity that plays a playlist through an AudioView bound to a VideoView.
 * onCreate sets the layout, turns off MusicPlayer autoplay and adds the fullscreen flag. It then
 * shows a non-cancelable loading dialog and builds the player. The dialog is dismissed on start,
 * end, error or the back key. Activity lifecycle and key events are forwarded to the two views.
 * Subclasses supply the play plan, the playlist and isV3, and may override onResumeAutoPlay.
 */
package cn.gallelia.android.player.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.gallelia.android.R;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.player.audio.AudioView;
import cn.fendavo.player.audio.PlayPlan;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.player.video.VideoView;
import cn.gallelia.utils.ToastUtil;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.fendavo.player.SourceModel;
import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;
import cn.fendavo.player.listener.SecondBufferListener;

public abstract class BaseVideoActivity extends RxAppCompatActivity implements PlayStateListener, UpdatePlayTimeListener,
        VideoView.ControlVisibilityListener, DialogInterface.OnKeyListener, SecondBufferListener {
    /**
     * Found in initView; it must exist before initVideoView, which injects the audio view into it.
     */
    protected VideoView mVideoView;
    protected AudioView mAudioView;
    private ProgressDialog pd;

    /**
     * The play plan is set before onCreate receives the playlist. Media is fetched through an
     * OkHttp client, picked by RemoteConfig.useCustomDns and wrapped by AudioDataSourceFactory
     * with mAudioView. DefaultDataSourceFactory puts the transfer listener around that client.
     */
    private void initVideoView() {
        mAudioView = new AudioView(this, HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()));
        mAudioView.setPlayPlan(getPlayPlan());
        mAudioView.onCreate(getVideoPlayList());

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), PlayerUtils.TRANSFER_LISTENER,
                new AudioDataSourceFactory(new OkHttpDataSourceFactory(
                        HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()), PlayerUtils.getUserAgent(this)), mAudioView));
        mAudioView.addSources(new SourceModel(2, null, dataSourceFactory));

        mAudioView.setPlayStateListener(this);
        mAudioView.setUpdatePlayTimeListener(this);
        // The link runs both ways: the video view holds the audio view, and the audio view renders
        // into the video view.
        mVideoView.inject(mAudioView);
        mVideoView.setPlayStateListener(this);
        mAudioView.setExoPlayerView(mVideoView);
        mAudioView.setSecondBufferListener(this);
    }


    /**
     * The layout is set on the dialog after show(), because a ProgressDialog builds its own
     * content on first show. With setCancelable(false), only onKey handles the back key while
     * loading.
     */
    private void initView() {
        pd = new ProgressDialog(this, R.style.hintDialogStyle);
        pd.setCancelable(false);
        pd.show();
        pd.setContentView(R.layout.vidio_ac_loading_bg);
        pd.setOnKeyListener(this);

        mVideoView = (VideoView) findViewById(R.id.video);
    }

    /**
     * initView runs first because initVideoView needs mVideoView.
     */
    private void setUpView() {
        initView();
        initVideoView();
    }

    private void setWindowStyle() {

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // ORing the flag keeps any window flags already set.
        attrs.flags = attrs.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    protected abstract PlayPlan getPlayPlan();

    protected abstract boolean isV3();

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The video view gets first chance at every key event; the activity handles only what it
        // leaves.
        return mVideoView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }


    @Override
    public void endPlayer() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (null != mAudioView && mAudioView.getPlayer() != null) {
            ToastUtil.showShortToast(this, "视频播放失败");
            mAudioView.setPlayWhenReady(false);
            mAudioView.startPlayer();

        }
    }

    @Override
    public void updatePlayingProgress(long Progress, long total, String resId) {

    }


    @Override
    public void pausePlayer() {

    }

    @Override
    public void replay() {

    }

    @Override
    public void startPlaying(int position, ResourceModel albumModel) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }


    @Override
    public void skippingToQueueItem(int pos) {

    }

    @Override
    public void onPositionDiscontinuity(int resId) {

    }

    @Override
    public void controlVisibility(int resId) {

    }


    @Override
    public void onBackPressed() {
        // When the video view consumes back, the activity stays open.
        if (mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_ac_videoplayer);
        // Autoplay is turned off on the shared MusicPlayer before this activity's player is built.
        MusicPlayer.setAutoPlay(false);
        setWindowStyle();
        setUpView();
    }

    /**
     * Exceptions from dismissing the dialog are caught and printed so that destruction continues.
     * pd is nulled so later callbacks skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAudioView.onDestroy();
        try {
            if (null != pd) {
                pd.dismiss();
                pd.setOnKeyListener(null);
                pd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Back key-down closes the loading dialog. Returning false still lets the dialog's default key
     * handling run.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            pd.dismiss();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAudioView.onPause();
    }

    protected abstract ResourceModel[] getVideoPlayList();


    @Override
    protected void onResume() {
        super.onResume();
        // The auto-play choice is applied to the video view before the audio view resumes against
        // it.
        mVideoView.setShouldAutoPlay(onResumeAutoPlay());
        mAudioView.onResume(mVideoView);
    }

    protected boolean onResumeAutoPlay() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != mAudioView) {
            mAudioView.onStart(mVideoView);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAudioView.onStop();
    }

    @Override
    public void onSecondBuffer(String aid) {

    }
}
