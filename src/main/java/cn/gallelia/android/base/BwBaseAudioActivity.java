/*
 * Gives an activity one audio player whose lifetime follows the activity. setUpData builds it only
 * if course and lesson ids were set beforehand. The lifecycle overrides forward start, resume,
 * pause and stop to the player, and DestroyViewAndThing releases it. playAudio starts a path
 * tagged with those ids. The player state callbacks do nothing, except errors, which are printed.
 */
package cn.gallelia.android.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.ViewDataBinding;

import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.player.audio.AudioView;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.utils.ToastUtil;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import cn.fendavo.player.SourceModel;
import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;

/**
 * 播放音频基类
 */
public abstract class BwBaseAudioActivity<SV extends ViewDataBinding> extends BwBaseToolBarActivity<SV>
        implements PlayStateListener, UpdatePlayTimeListener {

    /**
     * Both must be non-empty when setUpData runs, so setCourseAndLessonId has to be called before
     * it.
     */
    private String mCourseId, mLessonId;
    private AudioView mPlayer;

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        if (mPlayer != null) {
            mPlayer.onDestroy();
            // Clearing the field makes later lifecycle calls and playAudio skip the released
            // player.
            mPlayer = null;
        }
    }

    @Override
    public void endPlayer() {
        // ignore
    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {
        error.printStackTrace();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // ignore
    }

    @Override
    public void pausePlayer() {
        // ignore
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPlayer != null) {
            mPlayer.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayer != null) {
            mPlayer.onStop();
        }
    }

    @Override
    public void replay() {
        // ignore
    }

    public void playAudio(String path) {
        // Does nothing when the player was never built, such as after the id check failed.
        if (mPlayer == null) {
            return;
        }
        BasePlayer player = mPlayer.getPlayer();
        if (player != null) {
            // Rewinds whatever was loaded before the new resource starts.
            player.seekTo(0);
        }
        ResourceModel model = new ResourceModel(2, path);
        model.setCourseId(mCourseId);
        model.setLessonId(mLessonId);
        mPlayer.startPlayer(model);
    }

    public void setCourseAndLessonId(String courseId, String lessonId) {
        mCourseId = courseId;
        mLessonId = lessonId;
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // Missing ids show a toast and leave mPlayer null, so no audio can play in this activity.
        if (TextUtils.isEmpty(mCourseId) || TextUtils.isEmpty(mLessonId)) {
            ToastUtil.showShortToast(this, "课程id错误");
            return;
        }
        // The player and its source both use the media OkHttp client, with custom DNS when the
        // remote config turns it on.
        mPlayer = new AudioView(this, HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()));
        mPlayer.onCreate();
        mPlayer.setPlayStateListener(this);
        mPlayer.setUpdatePlayTimeListener(this);

        // Network reads go through OkHttp, wrapped by AudioDataSourceFactory, wrapped in turn by
        // DefaultDataSourceFactory, which reports transfers to the shared listener.
        mPlayer.addSources(new SourceModel(
                2,
                null,
                new DefaultDataSourceFactory(getApplicationContext(),
                        PlayerUtils.TRANSFER_LISTENER,
                        new AudioDataSourceFactory(new OkHttpDataSourceFactory(HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()),
                                PlayerUtils.getUserAgent(this)))))
        );
    }

    @Override
    public void skippingToQueueItem(int index) {
        // ignore
    }

    @Override
    public void startPlaying(int state, ResourceModel model) {
        // ignore
    }

    public void stopPlayer() {
        if (mPlayer != null) {
            // The view is detached before playback stops.
            mPlayer.setExoPlayerView(null);
            mPlayer.stopPlay();
        }
    }

    @Override
    public void updatePlayingProgress(long position, long duration, String percent) {
        // ignore
    }
}
