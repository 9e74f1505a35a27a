/*
 * Plays the lesson's song video as one step inside MusicLessonActivity, built on the shared
 * VideoPlayerFragment. The host's lesson, course id and lesson id are turned into the
 * ResourceModel the base class plays. Extra controls are inflated over the player's root frame.
 * The host is asked to move on to the "tag_scenes" fragment in three cases: one second after
 * playback ends, on a forward swipe, or when the skip button is tapped, and a skip is tracked. A
 * bit-rate picker is offered when the remote config enables it.
 */
package cn.gallelia.android.lesson.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.course3.statistics.AppAnchors;
import cn.gallelia.android.databinding.MusicLessonVideoBinding;
import cn.gallelia.android.lesson.view.layer.MusicLessonGestureView;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.player.view.VideoPlayerFragment;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.CodeRate;
import cn.gallelia.player.video.CodeRateChoiceView;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.ViewUtils;

import com.google.android.exoplayer2.ExoPlaybackException;

import app.net.ApiConfig;
import app.res.playback.PlaybackHelper;

import cn.fendavo.player.listener.PlayStateListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 主要展示儿歌讲解和儿歌动画
 */

public class MusicLessonVideoFragment extends VideoPlayerFragment implements PlayStateListener, MusicLessonGestureView.OnGestureListener, View.OnClickListener, CodeRateChoiceView.CodeRateSelectListener {


    private TextView mCodeRateTextView;

    @Override
    public ResourceModel getResourceModel() {
        // Returns null when the host is not a MusicLessonActivity, or when it has no lesson or no
        // song video.
        if (getHostActivity() instanceof MusicLessonActivity) {
            MusicLesson mMusicLesson = ((MusicLessonActivity) getHostActivity()).getMusicLesson();
            if (mMusicLesson != null) {
                MusicLesson.HomePageAudio resource = mMusicLesson.getSongVideo();
                if (null != resource) {
                    String mCourseId = ((MusicLessonActivity) getHostActivity()).getCourseId();
                    String mLessonId = ((MusicLessonActivity) getHostActivity()).getLessonId();
                    // The stream URL is ApiConfig.hlsUrl plus the video's short id. The lesson id
                    // comes before the course id in the argument order.
                    return new ResourceModel(2,
                            ApiConfig.hlsUrl + resource.getShortId(),
                            resource.getName(),
                            "",
                            "",
                            mLessonId,
                            mCourseId,
                            resource.getDuration());
                }
            }
        }
        return null;
    }

    @Override
    public void setUpView(View view) {
        super.setUpView(view);
        // The base setup has already run when this returns for a missing host.
        if (getHostActivity() == null) {
            return;
        }
        // Because attachToRoot is true, the extra controls become children of rootFrame.
        MusicLessonVideoBinding bin = MusicLessonVideoBinding
                .inflate(getHostActivity().getLayoutInflater(), bindingView.rootFrame, true);

        bindingView.gestureView.setmListener(this);
        bin.titleView.setOnClickListener(this);
        bindingView.videoView.setOnRateSelect(this);
        // The label is looked up in the fragment's whole view, so the inflated overlay is searched
        // too.
        mCodeRateTextView = (TextView) view.findViewById(R.id.codeRate);
        if (RemoteConfig.enableAVToken()) {
            mCodeRateTextView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.codeRateFrame).setOnClickListener(this);
            mCodeRateTextView.setText(bindingView.videoView.getCodeRate().getDescription());
        } else {
            mCodeRateTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void endPlayer() {
        super.endPlayer();

        // Waits 1000 ms on the main looper, and checks the host again when the delay is over.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getHostActivity() instanceof MusicLessonActivity) {
                ((MusicLessonActivity) getHostActivity()).launchFragment("tag_scenes", R.anim.right_window_in, R.anim.left_window_out);
            }
        }, 1000);
    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {
        super.errorPlayer(error);
        // After an error the loading bar is hidden, since no playback will end it.
        ViewUtils.goneView(bindingView.loadingBar);
    }


    @Override
    public void onResume() {
        super.onResume();
        PlaybackHelper.setActive(getActivity(), true);
    }

    /**
     * Returns true when the video view consumed back, so the host can skip its own handling.
     */
    public boolean onBackPressed() {
        return this.bindingView.videoView.onBackPressed();
    }

    @Override
    public void onNext() {
        if (getHostActivity() instanceof MusicLessonActivity) {
            ((MusicLessonActivity) getHostActivity()).launchFragment("tag_scenes", R.anim.right_window_in, R.anim.left_window_out);
        }
    }

    @Override
    public void onPrevious() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping skip moves on to the scenes fragment and logs a click tagged with the course
            // and lesson ids. Both happen only when the host is a MusicLessonActivity.
            case R.id.iv_skip: {
                if (getHostActivity() instanceof MusicLessonActivity) {
                    ((MusicLessonActivity) getHostActivity()).launchFragment("tag_scenes", R.anim.right_window_in, R.anim.left_window_out);
                    String mCourseId = ((MusicLessonActivity) getHostActivity()).getCourseId();
                    String mLessonId = ((MusicLessonActivity) getHostActivity()).getLessonId();
                    Map<String, String> map = new HashMap<>();
                    map.put("button", "跳过");
                    map.put("course_id", mCourseId);
                    map.put("lesson_id", mLessonId);
                    StatisticManager.getInstance().trackEvent("lesson_music_click", map);
                }
                break;
            }
            case R.id.codeRateFrame:
                // The player controller is hidden so it does not overlap the rate picker.
                bindingView.videoView.getPlayView().hideController();
                bindingView.videoView.showCodeRateView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCodeRateSelected(CodeRate codeRate) {
        // Shows the new rate's name and records the switch for analytics.
        mCodeRateTextView.setText(codeRate.getDescription());
        AppAnchors.lessonVideoRateSwitch(codeRate);
    }
}
