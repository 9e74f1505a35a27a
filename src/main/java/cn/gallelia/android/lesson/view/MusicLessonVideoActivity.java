/*
 * Plays one or more video resources full screen, and closes itself when playback ends. Extras
 * supply either a single ResourceModel or a list with a start URI, and the single model wins when
 * both are present. An AudioView drives the ExoPlayer view through an OkHttp media data source. A
 * blocking loading dialog stays up until the first startPlaying, an error, or the end of playback.
 * Each lifecycle callback is forwarded to the AudioView. Enter and exit events are tracked, and a
 * bit-rate picker is offered when the remote config enables it.
 */
package cn.gallelia.android.lesson.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.course3.statistics.AppAnchors;
import cn.gallelia.android.databinding.VideoBindingBase;
import cn.gallelia.android.player.view.playlist.VideoListAdapter;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.model.VideoResourceBean;
import cn.gallelia.framework.utils.ClientInfo;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.player.audio.AudioView;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.CodeRate;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.player.video.CodeRateChoiceView;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.ToastUtil;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import cn.fendavo.player.SourceModel;
import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主要展示儿歌讲解和儿歌动画
 */

public class MusicLessonVideoActivity extends BwBaseToolBarActivity<VideoBindingBase>
        implements DialogInterface.OnKeyListener, PlayStateListener, View.OnClickListener, UpdatePlayTimeListener, CodeRateChoiceView.CodeRateSelectListener {


    public static final String PARAM_DECRYPT_TYPE = "param_decrypt_type";

    public static final String RESOUCELIST = "resouceList";
    public static final String VIDEOPLAYURI = "videoPlayUri";

    public static final String RESOURCE_MODEL = "resource_model";

    /**
     * Holds the resources wrapped as VideoResourceBean when a single model is passed, or the list
     * items as they arrive; it stays null if the extras are null.
     */
    private ArrayList<BwBaseMultple> mResources;

    /**
     * Set only from the single-model extra, and it supplies the course and lesson ids for the
     * enter and exit statistics.
     */
    private ResourceModel mVideoResourceBean;

    private ProgressDialog pd;

    private AudioView mAudioView;

    /**
     * Makes the seek to the chosen list item in onResume happen on the first resume only.
     */
    private boolean isInit = true;

    private String mVideoPlayUri;

    private TextView mCodeRateTextView;

    /**
     * Returns null when there are no resources or the first item is not a VideoResourceBean.
     * Otherwise it assumes every item is one, and unwraps each into the array in the same order.
     */
    private ResourceModel[] getVideoPlayList() {
        if (!CollectionUtil.collectionIsEmpty(mResources)) {
            if (mResources.get(0) instanceof VideoResourceBean) {
                ResourceModel[] models = new ResourceModel[mResources.size()];
                for (int i = 0; i < mResources.size(); i++) {
                    VideoResourceBean resourceModel = (VideoResourceBean) this.mResources.get(i);
                    models[i] = resourceModel.getResourcesBean();
                }
                return models;
            }
        }
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_music_lesson_video;
    }

    @Override
    protected void setUpView(@LayoutRes int contentViewId) {
        super.setUpView(contentViewId);
        // initView must run before initVideoView, because initVideoView writes the rate label that
        // initView looks up.
        ClientInfo.ActivityHelper.setUp(this);
        initView();
        initVideoView();

        // The ids are added only for a single-model launch, so a list launch tracks just the
        // screen name.
        Map<String, String> map = new HashMap<>();
        if (mVideoResourceBean != null) {
            map.put("course_id", mVideoResourceBean.getCourseId());
            map.put("lesson_id", mVideoResourceBean.getLessonId());
        }
        map.put("screen_name", "儿歌讲解");
        StatisticManager.getInstance().trackEvent("screen_lesson_music_enter", map);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        if (null != extras) {
            mResources = new ArrayList<>();
            mVideoResourceBean = extras.getParcelable(RESOURCE_MODEL);
            ArrayList resourceModels = extras.getParcelableArrayList(RESOUCELIST);
            if (null != mVideoResourceBean) {
                // When a single model is present, the list and the URI are ignored.
                mResources.add(new VideoResourceBean().setResourcesBean(mVideoResourceBean));
            } else if (null != resourceModels) {
                mResources.addAll(resourceModels);
                // The chosen index goes into a static field of VideoListAdapter, which onResume
                // reads later.
                mVideoPlayUri = extras.getString(VIDEOPLAYURI);
                //主要是用于初始化播放列表中的选择item
                VideoListAdapter.selectedPosition = initSelectPostion(mVideoPlayUri);
            }
        }
    }

    /**
     * Returns the index of the first wrapped resource whose URI equals uri, and 0 otherwise. For a
     * list [a, b, c] with uri b, the result is 1.
     */
    private int initSelectPostion(String uri) {
        if (mResources.size() > 0) {
            if (mResources.get(0) instanceof VideoResourceBean) {
                for (int i = 0; i < mResources.size(); i++) {
                    VideoResourceBean resourceBean = (VideoResourceBean) mResources.get(i);
                    if (resourceBean.getResourcesBean().getResourceUri().equals(uri))
                        return i;
                }
            }
        }
        return 0;
    }

    private void initVideoView() {
        // The same media OkHttp client, with custom DNS when the remote config turns it on, is
        // used here and in the data source below.
        mAudioView = new AudioView(this, HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()));
        mAudioView.onCreate(getVideoPlayList());
        // The layers nest from outside in: DefaultDataSourceFactory with the bandwidth meter, then
        // AudioDataSourceFactory, which also receives the AudioView, then OkHttp with the app user
        // agent.
        DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),
                PlayerUtils.BANDWIDTH_METER, new AudioDataSourceFactory(new OkHttpDataSourceFactory(
                HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()),
                PlayerUtils.getUserAgent(this)), mAudioView));
        mAudioView.addSources(new SourceModel(2, null, mediaDataSourceFactory));

        mAudioView.setPlayStateListener(this);
        mAudioView.setUpdatePlayTimeListener(this);

        bindingView.videoView.setPlayStateListener(this);
        // The video view reports play state to this activity and is then attached to the AudioView
        // as its output.
        mAudioView.setExoPlayerView(bindingView.videoView);
        bindingView.videoView.setOnRateSelect(this);
        // The label starts with the video view's current rate, and onCodeRateSelected updates it
        // later.
        mCodeRateTextView.setText(bindingView.videoView.getCodeRate().getDescription());
    }

    private void initView() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // OR-ing the flag keeps the other window flags that are already set.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        // The dialog cannot be cancelled and blocks the screen until playback starts or fails. Its
        // layout is set after show() because a ProgressDialog installs its own content when first
        // shown.
        pd = new ProgressDialog(this, R.style.hintDialogStyle);
        pd.setCancelable(false);
        pd.show();
        pd.setContentView(R.layout.vidio_ac_loading_bg);
        // Even though it cannot be cancelled, the key listener still lets back dismiss it.
        pd.setOnKeyListener(this);

        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCodeRateTextView = findViewById(R.id.codeRate);
        // Without AV token support, the rate frame gets no click listener and the label is hidden.
        if (RemoteConfig.enableAVToken()){
            findViewById(R.id.codeRateFrame).setOnClickListener(this);
            mCodeRateTextView.setVisibility(View.VISIBLE);
        }else {
            mCodeRateTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The video view gets the first chance at every key event, and only events it does not
        // consume reach the activity.
        return this.bindingView.videoView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    //接口回调
    @Override
    public void startPlaying(int windowIndex, ResourceModel description) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void endPlayer() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // The end of the playlist closes the screen.
        finish();
    }

    @Override
    public void pausePlayer() {

    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // A toast and a reset happen only if a player exists: play-when-ready is cleared before
        // startPlayer is called.
        if (mAudioView != null && mAudioView.getPlayer() != null) {
            ToastUtil.showShortToast(this, "视频播放失败");
            mAudioView.setPlayWhenReady(false);
            mAudioView.startPlayer();
        }
    }

    @Override
    public void updatePlayingProgress(long windowIndex, long position, String fileId) {

    }

    @Override
    public void skippingToQueueItem(int prezioutIndex) {

    }

    @Override
    public void replay() {

    }

    @Override
    public void onPositionDiscontinuity(int windowIndex) {

    }

    @Override
    public void onBackPressed() {
        // The video view may consume back first, and only then does the activity handle it.
        if (this.bindingView.videoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down half of a back press dismisses the dialog, and returning false leaves
        // the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            pd.dismiss();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mAudioView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindingView.videoView.setShouldAutoPlay(true);
        mAudioView.onResume(bindingView.videoView);
        if (isInit) {
            isInit = false;
            // Index 0 needs no seek, and an out-of-range value is ignored. With 5 resources and
            // index 2, it seeks to item 2 at its default position (C.TIME_UNSET).
            int selectedPosition = VideoListAdapter.selectedPosition;
            if (selectedPosition > 0 && mResources != null && selectedPosition < mResources.size()) {
                mAudioView.seekTo(selectedPosition, C.TIME_UNSET);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAudioView.onStart(this.bindingView.videoView);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAudioView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAudioView.onDestroy();
        // Dismissing the dialog while the activity is being destroyed is wrapped so that any
        // failure is only logged.
        try {
            if (null != pd) {
                pd.dismiss();
                pd.setOnKeyListener(null);
                pd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the same map as the enter event, so the exit event carries matching ids.
        Map<String, String> map = new HashMap<>();
        if (mVideoResourceBean != null) {
            map.put("course_id", mVideoResourceBean.getCourseId());
            map.put("lesson_id", mVideoResourceBean.getLessonId());
        }
        map.put("screen_name", "儿歌讲解");
        StatisticManager.getInstance().trackEvent("screen_lesson_music_exit", map);
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
            case R.id.iv_break:
                finish();
                break;
            case R.id.codeRateFrame:
                // The controller is hidden before the rate picker is shown.
                bindingView.videoView.getPlayView().hideController();
                bindingView.videoView.showCodeRateView();
                break;
        }
    }

    @Override
    public void onCodeRateSelected(CodeRate codeRate) {
        // Updates the label and records the rate switch for analytics.
        mCodeRateTextView.setText(codeRate.getDescription());
        AppAnchors.lessonVideoRateSwitch(codeRate);
    }
}
