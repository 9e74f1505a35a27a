/*
 * Shows a parent-and-child class explanation, passed in the launch extras, as a list driven by the
 * inherited audio player. The extras also carry the course and lesson ids, which are handed to the
 * base class. Progress and end events from the player go to the ObjectiveAdapter so it can mark
 * the item being played. Both the status bar and the navigation bar are hidden, and the back view
 * finishes the activity.
 */
package cn.gallelia.android.lesson.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseAudioActivity;
import cn.gallelia.android.databinding.AcMusicLessonParentClassBinding;
import cn.gallelia.android.lesson.view.adapter.ObjectiveAdapter;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;

import java.io.Serializable;

/**
 * 亲子课
 */

public class MusicLessonParentClassActivity extends BwBaseAudioActivity<AcMusicLessonParentClassBinding> {

    /**
     * The extras keys: a serialized MusicLesson.HomePage, and the course and lesson ids as
     * strings.
     */
    public static final String PARAM_DATA_EXPLAIN = "param_data_explain";
    public static final String PARAM_COURSE_ID = "param_course_id";
    public static final String PARAM_LESSON_ID = "param_lesson_id";

    private MusicLesson.HomePage mExplain;

    private ObjectiveAdapter mAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // If the extras are null, mExplain stays null and the adapter in setUpData is built with
        // null.
        if (extras == null) return;
        Serializable serializable = extras.getSerializable(PARAM_DATA_EXPLAIN);
        // A missing value or one of the wrong type only shows a toast, and then the course and
        // lesson ids are not stored either.
        if (!(serializable instanceof MusicLesson.HomePage)) {
            ToastUtil.showShortToast(this, "参数错误");
            return;
        }
        mExplain = (MusicLesson.HomePage) serializable;
        setCourseAndLessonId(extras.getString(PARAM_COURSE_ID), extras.getString(PARAM_LESSON_ID));
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // This activity itself is the audio host, and it passes true where the lesson fragment
        // passes false.
        mAdapter = new ObjectiveAdapter(this, mExplain, true);
        RecyclerView rvList = findViewById(R.id.recyclerView);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mAdapter);
    }

    @Override
    protected void setUpView(int layoutResID) {
        super.setUpView(layoutResID);
        ViewUtils.hideNavigationBar(this);
        ViewUtils.hideStatusBar(this, true);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void updatePlayingProgress(long position, long duration, String fileId) {
        // The base class handles progress first, and then the adapter moves its mark to the item
        // for fileId.
        super.updatePlayingProgress(position, duration, fileId);
        if (mAdapter != null) {
            mAdapter.updatePlayingTime(fileId);
        }
    }

    @Override
    public void endPlayer() {
        super.endPlayer();
        // After playback ends the mark is cleared with -1.
        if (mAdapter != null) mAdapter.setCurPlayPosition(-1);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_music_lesson_parent_class;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }
}
