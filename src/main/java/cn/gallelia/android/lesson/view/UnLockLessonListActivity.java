/*
 * Shows a course's lesson catalogue and drives unlocking of single lessons. The course id from the
 * intent goes to the view model, which publishes the lesson list, an error text and the course
 * name used as the title. A tap first checks the lesson before it: if that lesson's unlock type is
 * not 0 or 3, a notice dialog blocks the tap. Otherwise the lesson's data is packed into unlock
 * parameters and handed to the unlock manager, and the returned strategy is kept to receive share
 * results and resume notices. A successful unlock reloads the catalogue, and an unlock request
 * opens the screen that matches the lesson's kind.
 */
package cn.gallelia.android.lesson.view;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.BwAcUnlockLessonBinding;
import cn.gallelia.android.lesson.view.adapter.UnLockCourseInfoAdapter;
import cn.gallelia.android.lesson.viewmodel.LessonCatalogueUtils;
import cn.gallelia.android.lesson.viewmodel.LessonCatalogueViewModel;
import cn.gallelia.android.unlock.ShareUnLockStrategy;
import cn.gallelia.android.unlock.UnLockCallback;
import cn.gallelia.android.unlock.UnLockManager;
import cn.gallelia.android.unlock.UnLockParams;
import cn.gallelia.android.unlock.UnLockStrategy;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.android.viewmodel.ViewModelFactory;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.common.widget.pull.DividerItemDecoration;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.share.Share;
import cn.gallelia.share.ShareEventBus;
import cn.gallelia.share.ShareTime;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 解锁课程列表<br>
 */
public class UnLockLessonListActivity extends BwBaseToolBarActivity<BwAcUnlockLessonBinding> implements BaseQuickAdapter.OnItemClickListener {

    public static final String PARAM_COURSE_ID = "course_id";
    public static final String PARAM_UNLOCK = "param_unlock";

    private LessonCatalogueViewModel mUnLockLessonListVM;
    private UnLockCourseInfoAdapter mUnLockCourseInfoAdapter;
    /**
     * Course id from the intent. It stays 0 when absent, and 0 also suppresses the page-enter
     * event.
     */
    private long mCourseId;
    /**
     * When set, the next onResume reloads the catalogue once and clears the flag.
     */
    private boolean mFollowTag;
    /**
     * Built on first need and reused afterwards.
     */
    private BWDialog mUnLockDialog;
    /**
     * Strategy returned by the latest unlock attempt; it receives share callbacks and onResult on
     * each resume.
     */
    private UnLockStrategy mBaseUnLock;

    private Observer<List<LessonCatalogues>> mLessonOberver = lessons -> {
        setLessons(lessons);
    };

    private Observer<String> mLessonErrorOberver = errorMsg -> {
        setErrorInfo(errorMsg);
    };

    private Observer<String> mCourseNameOberver = name -> {
        setTitle(name);
    };

    /**
     * Same pattern as the other list screens: an activity-scoped view model from the shared
     * factory, with three observers tied to this activity's lifecycle.
     */
    private LessonCatalogueViewModel newViewModel() {
        LessonCatalogueViewModel unLockLessonVM = ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication())).get(LessonCatalogueViewModel.class);
        unLockLessonVM.getLessonCataloguesLiveData().observe(this, mLessonOberver);
        unLockLessonVM.getErrorLiveData().observe(this, mLessonErrorOberver);
        unLockLessonVM.getCourseNameLiveData().observe(this, mCourseNameOberver);
        return unLockLessonVM;
    }


    private void setErrorInfo(String errorMsg) {
        showError(errorMsg);
    }

    private void setLessons(List<LessonCatalogues> lessonCatalogues) {
        if (CollectionUtil.collectionIsEmpty(lessonCatalogues)) {
            // A null or empty list shows the empty view with an empty message and keeps the
            // adapter's old rows.
            showEmpty("");
        } else {
            showContentView();
            // Replaces the contents of the adapter's own list in place, then notifies, so every
            // row is redrawn.
            mUnLockCourseInfoAdapter.getData().clear();
            mUnLockCourseInfoAdapter.getData().addAll(lessonCatalogues);
            mUnLockCourseInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_unlock_lesson;
    }

    @Override
    public void onEmptyLoad() {
        super.onEmptyLoad();
        mUnLockLessonListVM.loadCourseMenu();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position > 0) {// 如果不是第一节课
            // Example: tapping position 3 checks the lesson at index 2. If that lesson's unlock
            // type is 1, the dialog shows and no unlock starts; if it is 0 or 3, the flow
            // continues for position 3.
            LessonCatalogues lessonCatalogues = (LessonCatalogues) adapter.getData().get(position - 1);
            if (lessonCatalogues.getUnlockType() != 0
                    && lessonCatalogues.getUnlockType() != 3) {
                showUnLockDialog();
                return;
            }
        }

        LessonCatalogues lesson = (LessonCatalogues) adapter.getData().get(position);
        // Music lessons send type code 2; every other lesson sends 1.
        final int typeCode = lesson.isMusicFlag() ? 2 : 1;
        UnLockManager unLockManager = UnLockManager.getInstance();
        UnLockParams.Builder builder = new UnLockParams.Builder();
        builder.setActivity(this);
        builder.setMode(lesson.getUnlockType());
        builder.setResourceType(UnLockParams.ResourceUnLockType.LessonUnLock);
        // The course id here comes from the view model, while navigation below uses mCourseId;
        // setUpData sets both from the same intent extra.
        builder.setIds(mUnLockLessonListVM.getCourseId(), lesson.getLessonId());
        builder.setSubtitle(lesson.getLessonName());
        builder.setDescription(lesson.getDescription());
        // The cover-url slot receives the formatted share text built from the unlock lesson count.
        builder.setCoverUrl(getString(R.string.share_lesson_des, lesson.getUnlockLessonCount()));
        builder.setShareImageUrl(lesson.getIconUrl());
        builder.setUnlockTitle(String.valueOf(lesson.getUnlockLessonCount()));
        builder.setTitle(lesson.getSummary());
        builder.setTypeCode(typeCode);
        builder.setCallback(new UnLockCallback() {
            @Override
            public void onUnlockFailed(String errorMsg) {
                ToastUtil.showShortToast(UnLockLessonListActivity.this, "解锁失败");
            }

            @Override
            public void onUnlocked() {
                mUnLockLessonListVM.loadCourseMenu();
            }

            @Override
            public void onUnlockRequest(UnLockParams unLockParams) {
                // Checks run in order, so a lesson matching several kinds opens the first matching
                // screen. Brief lessons and brief exercises open the same screen.
                if (LessonCatalogueUtils.isMusic(lesson)) {
                    ActivityNavigator.startMusicLessonWithUnlock(UnLockLessonListActivity.this, mCourseId, lesson.getLessonId(), true);
                } else if (LessonCatalogueUtils.isBriefLesson(lesson)) {
                    ActivityNavigator.startLessonWithUnlock(UnLockLessonListActivity.this, mCourseId, lesson.getLessonId(), true);
                } else if (LessonCatalogueUtils.isBriefExercise(lesson)) {
                    ActivityNavigator.startLessonWithUnlock(UnLockLessonListActivity.this, mCourseId, lesson.getLessonId(), true);
                } else {
                    ActivityNavigator.startLessonDetailsWithUnlock(UnLockLessonListActivity.this, mCourseId, lesson.getLessonId(), true);
                }
            }
        });
        mBaseUnLock = unLockManager.showUnlock(builder.build());
    }

    /**
     * Runs after a share completes and is delivered through ShareEventBus while this activity is
     * registered, from onStart until onStop.
     */
    @Share(shareTime = ShareTime.POST_SHARE)
    public void onPostShare(int shareType) {
        // Only share-based strategies take the share type; other strategies ignore share results.
        if (mBaseUnLock instanceof ShareUnLockStrategy) {
            ((ShareUnLockStrategy) mBaseUnLock).onShareCallback(shareType);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ShareEventBus.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFollowTag) {
            mFollowTag = false;
            mUnLockLessonListVM.loadCourseMenu();
        }

        if (mBaseUnLock != null) {
            // Lets the latest unlock strategy react each time the user comes back to this screen.
            mBaseUnLock.onResult();
        }
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        mUnLockLessonListVM.loadCourseMenu();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ShareEventBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering on stop means share results sent while the activity is stopped do not
        // reach onPostShare.
        ShareEventBus.getInstance().unregister(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // Without an intent, the view model keeps whatever course id it already had and mCourseId
        // stays 0.
        if (getIntent() != null) {
            final long cid = getIntent().getLongExtra(PARAM_COURSE_ID, 0L);
            mCourseId = cid;
            mUnLockLessonListVM.setCourseId(cid);
        }
        mUnLockLessonListVM.loadCourseMenu();
        // Zero means no course id was passed, so no page event is tracked.
        if (mCourseId != 0L) {
            StatisticManager.getInstance().trackEvent("page_course_enter", "course_id", String.valueOf(mCourseId));
        }
    }

    @Override
    protected void setUpView(int savedInstanceState) {
        super.setUpView(savedInstanceState);
        // The view model is created here because setUpData, the empty and retry handlers and the
        // tap flow all use it.
        mUnLockLessonListVM = newViewModel();
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(this));
        bindingView.recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.bw_unlock_lesson_divider));
        mUnLockCourseInfoAdapter = new UnLockCourseInfoAdapter(this);
        mUnLockCourseInfoAdapter.setOnItemClickListener(this);
        bindingView.recyclerView.setAdapter(mUnLockCourseInfoAdapter);
    }

    private void showUnLockDialog() {
        // The dialog is built and shown on the first blocked tap; later blocked taps re-show the
        // same instance.
        if (null == mUnLockDialog) {
            mUnLockDialog = new BWDialog.MessageDialogBuilder(this).setMessage("只有解锁前面的课程才可以解锁本节课哦!")
                    .addAction(new BWAction(this, R.string.bw_confirm, 0, (dialog, which) -> dialog.dismiss()))
                    .show();
        } else {
            mUnLockDialog.show();
        }
    }
}
