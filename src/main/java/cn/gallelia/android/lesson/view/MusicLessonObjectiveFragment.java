/*
 * Shows the lesson's home page content as a list and plays its intro audio while the fragment is
 * started. Both the lesson and the presenter are read from the host MusicLessonActivity in
 * setUpView. The host's audio player reports playback events, and the public callbacks at the
 * bottom pass them to the ObjectiveAdapter so it can mark the playing item. A forward swipe on the
 * gesture layer asks the host to switch to the "tag_video" fragment.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseAudioActivity;
import cn.gallelia.android.databinding.FgMusicLessonObjectiveBinding;
import cn.gallelia.android.lesson.view.adapter.ObjectiveAdapter;
import cn.gallelia.android.lesson.view.layer.MusicLessonGestureView;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.utils.ToastUtil;

import app.net.ApiConfig;

/**
 * 音乐课介绍界面
 */

public class MusicLessonObjectiveFragment extends BaseAppFragment<FgMusicLessonObjectiveBinding> {

    /**
     * Stays null when the host has no lesson, and onStart checks for that before playing.
     */
    private MusicLesson mMusicLesson;

    /**
     * Created only when the lesson loaded and the host is a BwBaseAudioActivity; every callback
     * below checks it for null.
     */
    private ObjectiveAdapter mAdapter;

    @Override
    protected void DestroyViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_music_lesson_objective;
    }

    @Override
    public void setUpView(View view) {
        // The presenter is bound before the null check, so the layout gets it even when loading
        // fails.
        bindingView.setPresenter(((MusicLessonActivity) getHostActivity()).getPresenter());
        mMusicLesson = ((MusicLessonActivity) getHostActivity()).getMusicLesson();
        // Returning here leaves the list without an adapter and the audio short id unset.
        if (mMusicLesson == null) {
            ToastUtil.showShortToast(getHostActivity(), "数据加载失败");
            return;
        }
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));

        if (getHostActivity() instanceof BwBaseAudioActivity) {
            mAdapter = new ObjectiveAdapter((BwBaseAudioActivity) getHostActivity(), mMusicLesson.getHomePage(), false);
            bindingView.recyclerView.setAdapter(mAdapter);
        }

        // The same short id is appended to ApiConfig.hlsUrl in onStart to form the stream URL.
        if (mMusicLesson.getHomePageAudio() != null) {
            bindingView.setShortId(mMusicLesson.getHomePageAudio().getShortId());
        }

        setNavigation();

        bindingView.gestureView.setmListener(new MusicLessonGestureView.OnGestureListener() {
            @Override
            public void onPrevious() {

            }

            // Swiping forward replaces this page with the video fragment, using a right-in and
            // left-out animation.
            @Override
            public void onNext() {
                if (getHostActivity() instanceof MusicLessonActivity) {
                    ((MusicLessonActivity) getHostActivity()).launchFragment("tag_video", R.anim.right_window_in, R.anim.left_window_out);
                }
            }
        });
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void onPause() {
        // This stops the host's shared player, and onStart starts it again when the fragment comes
        // back.
        super.onPause();
        ((BwBaseAudioActivity) getHostActivity()).stopPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMusicLesson != null && mMusicLesson.getHomePageAudio() != null)
            ((BwBaseAudioActivity) getHostActivity()).playAudio(ApiConfig.hlsUrl + mMusicLesson.getHomePageAudio().getShortId());
    }

    /**
     * 更新课前介绍中的知识点播放景象
     *
     * @param fileId
     */
    public void updatePlayingProgress(String fileId) {
        if (mAdapter != null) {
            mAdapter.updatePlayingTime(fileId);
        }
    }

    /**
     * 知识点一段音频播放完毕
     */
    public void onEndPlay() {
        if (mAdapter != null) {
            // A position of -1 clears the playing mark once a clip has finished.
            mAdapter.setCurPlayPosition(-1);
        }
    }

    /**
     * 后台音频播放结束
     */
    public void onBackgroundAudioPlay() {
        if (mAdapter != null) {
            mAdapter.setCurPlayPosition(-1);
        }
    }

    private void setNavigation() {
    }
}
