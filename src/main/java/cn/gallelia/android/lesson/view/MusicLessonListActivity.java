/*
 * Shows the lesson list of one course: the course id and name come from the extras, the id goes to
 * a LessonListPresenter and the name becomes the title. The activity registers with the share
 * event bus in onStart and onRestart and unregisters in onStop, so share results arrive only while
 * it is visible. A post-share result goes to the presenter's unlock task when that task is a share
 * strategy, and each resume calls onResult on any pending unlock task.
 */
package cn.gallelia.android.lesson.view;

import android.os.Bundle;

import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseListActivity;
import cn.gallelia.android.base.BwBaseListFragment;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.lesson.viewmodel.LessonListPresenter;
import cn.gallelia.android.unlock.ShareUnLockStrategy;
import cn.gallelia.share.Share;
import cn.gallelia.share.ShareTime;
import cn.gallelia.share.ShareEventBus;

public class MusicLessonListActivity extends BwBaseListActivity {

    public static final String PARAM_COURSEID = "courseId";
    public static final String PARAM_COURSE_NAME = "courseName";
    private String mCourseName;
    private long mCourseId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // getLong returns 0 when the course id extra is absent.
        mCourseId = extras.getLong(PARAM_COURSEID);
        mCourseName = extras.getString(PARAM_COURSE_NAME);
    }

    @Override
    public BaseListViewModel getBaseListVM(BwBaseToolBarActivity activity, BwBaseListFragment fragment, RefreshPanelBinding refreshPanelBinding) {
        return new LessonListPresenter(activity, fragment, refreshPanelBinding, mCourseId);
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }

    @Override
    protected void setUpView(int savedInstanceState) {
        super.setUpView(savedInstanceState);
        setTitle(mCourseName);
    }

    public void setMusicTitle(String title) {
        setTitle(title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ShareEventBus.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while the presenter holds an unlock task, letting the task check
        // its result after the user comes back.
        if (listVM instanceof LessonListPresenter && ((LessonListPresenter) listVM).getUnlockTask() != null) {
            ((LessonListPresenter) listVM).getUnlockTask().onResult();
        }
    }

    /**
     * Called by the share event bus after a share; the result is forwarded only when the current
     * unlock task is a ShareUnLockStrategy.
     */
    @Share(shareTime = ShareTime.POST_SHARE)
    public void onPostShare(int result) {
        if (listVM instanceof LessonListPresenter && ((LessonListPresenter) listVM).getUnlockTask() instanceof ShareUnLockStrategy) {
            ((ShareUnLockStrategy) ((LessonListPresenter) listVM).getUnlockTask()).onShareCallback(result);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ShareEventBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShareEventBus.getInstance().unregister(this);
    }
}
