/*
 * Routes navigation inside a music lesson from a FragmentActivity host. It can open the detail
 * screen, go back, play background audio or switch to the video fragment. Three of the four
 * actions do nothing unless the host is a MusicLessonActivity, whose lesson and course IDs they
 * read. playBackgroundAudio casts without that check, so it needs such a host.
 */
package cn.gallelia.android.lesson.navigator;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.gallelia.android.R;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.lesson.view.MusicLessonActivity;
import cn.gallelia.android.lesson.view.MusicLessonObjectiveFragment;
import cn.gallelia.android.model.bean.lesson.MusicLesson;

import app.net.ApiConfig;
import cn.gallelia.statistic.StatisticManager;

import java.util.HashMap;
import java.util.Map;

/**
 * app单独在课堂内跳转做统一管理
 */

public class MusicLessonNavigator {
    private FragmentActivity activity;

    public MusicLessonNavigator(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands off to the host's own back handling; other hosts are ignored.
     */
    public void goBack() {
        if (activity instanceof MusicLessonActivity) {
            activity.onBackPressed();
        }
    }

    /**
     * The type picks the title: 1 gives the objective string, 2 the lesson detail string, and any
     * other value an empty title. The homepage travels serialized under "param_data" next to the
     * IDs, type and title; a null homepage opens nothing.
     */
    public void openLessonDetail(MusicLesson.HomePage homepage, int type) {
        if (!(activity instanceof MusicLessonActivity)) {
            return;
        }
        if (homepage == null) {
            return;
        }
        String titleName = "";
        switch (type) {
            case 1:
                titleName = activity.getResources().getString(R.string.tv_music_objective);
                break;
            case 2:
                titleName = activity.getResources().getString(R.string.tv_lesson_detail);
                break;
            default:
                break;
        }
        MusicLessonActivity currentActivity = (MusicLessonActivity) activity;
        Intent intent = new Intent(activity, LessonDetailsActivity.class);
        Bundle bundle = new Bundle();

        intent.putExtra("lessonId", currentActivity.getLessonId());
        intent.putExtra("courseId", currentActivity.getCourseId());
        intent.putExtra("param_type", type);
        intent.putExtra("titleName", titleName);

        bundle.putSerializable("param_data", homepage);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The fragment tagged "tag_entrance" is told first if it is the objective fragment. Then the
     * host plays url appended to ApiConfig.hlsUrl, so url must be relative to that base.
     */
    public void playBackgroundAudio(String url) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag_entrance");
        if (fragment instanceof MusicLessonObjectiveFragment) {
            ((MusicLessonObjectiveFragment) fragment).onBackgroundAudioPlay();
        }
        ((MusicLessonActivity) activity).playAudio(ApiConfig.hlsUrl + url);
    }

    /**
     * Switches the host to the fragment tagged "tag_video", then records a screen-enter statistic
     * carrying the course and lesson IDs.
     */
    public void openVideoLesson() {
        if (!(activity instanceof MusicLessonActivity)) {
            return;
        }
        MusicLessonActivity musicLessonActivity = (MusicLessonActivity) activity;
        musicLessonActivity.launchFragment("tag_video");
        Map<String, String> map = new HashMap<>();
        map.put("course_id", musicLessonActivity.getCourseId());
        map.put("lesson_id", musicLessonActivity.getLessonId());
        map.put("screen_name", "课堂");
        StatisticManager.getInstance().trackEvent("screen_lesson_music_enter", map);
    }
}
