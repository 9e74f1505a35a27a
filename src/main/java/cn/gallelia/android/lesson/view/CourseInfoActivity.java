/*
 * Shows one course passed in the launching bundle: a collapsing toolbar with its name, a header
 * with play-mode entries, and a unit list filled by CourseInfoViewModel, which reloads on every
 * resume. setUpView needs course already set by getBundleExtras, and it finishes the activity if
 * course is null. Tapping a unit or the lesson icon opens a reused CourseInfoDialog with that
 * unit's lessons or the whole-course catalogue. refreshDialog rebuilds the open dialog's list from
 * current data. Time between resume and pause is reported to analytics per course.
 */
package cn.gallelia.android.lesson.view;

import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwAcCourseinfoBinding;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.lesson.view.adapter.CourseInfoAdapter;
import cn.gallelia.android.lesson.viewmodel.CourseInfoViewModel;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.android.model.bean.MyLessonMultiple;
import cn.gallelia.android.model.bean.UnitCatalogues;
import cn.gallelia.android.view.dialog.CourseInfoDialog;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;
import cn.dortatro.utils.log.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.crashlytics.android.Crashlytics;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.common.utils.recyclerview.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示单个课程的信息
 */

public class CourseInfoActivity extends BwBaseToolBarActivity<BwAcCourseinfoBinding> implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Bundle key for the boolean read into showVideo.
     */
    public static String courseTypeKey = "coursetype";
    private CourseInfoAdapter adapter;
    /**
     * When false, the header's video entry is hidden; the flag is also passed to the view model
     * and to the game-collection page.
     */
    public boolean showVideo;
    /**
     * 需要展示的课程
     */
    private MyLessonMultiple course;


    /**
     * ViewModel
     */
    private CourseInfoViewModel viewModel;

    private CourseInfoDialog infoDialog;

    private int unitIndex = 0;


    @Override
    protected void setUpView(@LayoutRes int layout) {
        super.setUpView(layout);
        setSupportActionBar(bindingView.toolbar);
        // Without a course the page closes before any adapter or view model is built.
        if (course == null) {
            finish();
            return;
        }
        //设置课程名称
        bindingView.collapsingToolbar.setTitle(course.getCourseName());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(this));
        bindingView.recyclerView.setHasFixedSize(true);
        adapter = new CourseInfoAdapter(this);
        bindingView.recyclerView.setAdapter(adapter);
        viewModel = new CourseInfoViewModel(this, bindingView, course.getCourseId(), showVideo);
        adapter.setOnItemClickListener(this);

        //添加头部
        View headView = LayoutInflater.from(this).inflate(R.layout.bw_courseinfo_header, null, false);
        bindingView.ivLesson.setOnClickListener(this);
        bindingView.tvBreak.setOnClickListener(this);
        //课程玩法
        headView.findViewById(R.id.tv_lesson_video).setOnClickListener(this);
        headView.findViewById(R.id.id_lesson_game).setOnClickListener(this);
        headView.findViewById(R.id.tv_lesson_music).setOnClickListener(this);

        // 不展示视频
        if (!showVideo) {
            ViewUtils.goneView(headView.findViewById(R.id.tv_lesson_video));
        }

        adapter.addHeaderView(headView);
        // Built after addHeaderView so the header count passed to headNumber includes the header
        // just added.
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.bw_e3e7ed)).size(2).headNumber(adapter.getHeaderLayoutCount()).margin(12).build();
        bindingView.recyclerView.addItemDecoration(divider);
    }


    @Override
    protected void setUpData(final Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        if (course != null) {
            // Records the course id for crash reports and logs an entry event; skipped when no
            // course was passed.
            Crashlytics.setInt("last_course_id", course.getCourseId());
            MobclickAgent.onEvent(this, "page_course_enter", String.valueOf(course.getCourseId()));
        }
    }

    @Override
    public void onClick(View view) {
        // A new bundle is made on each click; only the video and game cases fill it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_lesson://显示单元列表
                // The whole-course catalogue is wrapped in a one-item list and shown with unit id
                // -1, which refreshDialog treats as all units.
                if (viewModel.lessonCatalogue != null) {
                    //显示全部单元
                    ArrayList<LessonCatalogues> units = new ArrayList<>();
                    units.add(viewModel.lessonCatalogue);
                    showLessonDialog(units, -1);
                } else {
                    ToastUtil.showShortToast(this, "抱歉，未查找到相关课程");
                }
                break;
            case R.id.tv_break:// 直接退出页面
                finish();
                break;
            // 课程玩法
            case R.id.tv_lesson_video:
                // Type 4 opens the video collection; the game case below uses type 2 and also
                // passes the video flag under "courseType".
                bundle.putInt("type", 4);// 查看视频合集
                bundle.putString("title", "视频合集");
                bundle.putParcelable("course", course); //直接将当前课程传到合集页面
                //进入视频合集页面
                RouterUtils.startActivity(this, ReviewCourseActivity.class, bundle);
                break;
            case R.id.id_lesson_game:
                bundle.putInt("type", 2);// 查看游戏合集
                bundle.putString("title", "游戏合集");
                bundle.putParcelable("course", course); //直接将当前课程传到合集页面
                bundle.putBoolean("courseType", showVideo);
                //进入游戏合集页面
                RouterUtils.startActivity(this, ReviewCourseActivity.class, bundle);
                break;
            case R.id.tv_lesson_music:
                ToastUtil.showShortToast(BwApplication.appContext, "暂未开放，敬请期待");
                break;
            default:
                break;
        }

    }

    /**
     * layout id {@link #getContentViewLayoutID()}中设置
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_courseinfo;
    }

    /**
     * 获取传过来的参数
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // course may be null here; setUpView handles that by finishing the activity.
        course = extras.getParcelable("course");
        showVideo = extras.getBoolean(courseTypeKey);
    }


    /**
     * 显示课程选择对话框
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UnitCatalogues catalogue = (UnitCatalogues) adapter.getData().get(position);
        List<LessonCatalogues> lessons = catalogue.getLessonCatalogues();
        // The dialog opens only when the unit has lessons and its first lesson's status is not 2.
        // An empty list takes the else branch because the size is checked first.
        if (lessons.size() > 0 && lessons.get(0).getStatus() != 2) {
            showLessonDialog(lessons, catalogue.getUnitId());
        } else {
            ToastUtil.showShortToast(this, "抱歉,暂未开课");
        }
    }

    /**
     * Keeps a single dialog. The first call creates it with the bundle, and later calls replace
     * its arguments. show runs only when the dialog is not already added, so repeated taps do not
     * add it twice.
     */
    private void showLessonDialog(List<LessonCatalogues> items, int selectUnitId) {
        //显示dialog
        if (CollectionUtil.collectionIsEmpty(items)) {
            ToastUtil.showShortToast(this, "该单元下没有课程");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("lessonlist", (ArrayList) items);
        bundle.putInt("courseId", course.getCourseId());
        // -1 marks the whole-course view; refreshDialog reads it back through getSelectedUnitId.
        bundle.putInt("select_unit_id", selectUnitId);
        if (viewModel.getSelectedLesson() != null) {
            // The selected lesson id is added only when the view model has one, so the dialog may
            // get no selection key.
            bundle.putLong("select_lessonId", viewModel.getSelectedLesson().getLessonId()); //选中的课程ID
        }
        if (infoDialog == null) {
            infoDialog = CourseInfoDialog.newInstance(bundle);
        } else {
            infoDialog.setArguments(bundle);
        }
        if (!infoDialog.isAdded()) {
            infoDialog.show(getSupportFragmentManager(), "CourseinfoActivity");
        }
    }


    /**
     * Set at each resume and read in onPause to measure time on screen.
     */
    private long resumeTime;

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        // Data is reloaded on every resume, not only the first.
        viewModel.loadData();

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (course != null) {
            //统计页面时间
            int time = (int) ((System.currentTimeMillis() - resumeTime) / 1000);// 秒

            Map<String, String> map = new HashMap<>();
            map.put("course_id", String.valueOf(course.getCourseId()));
            MobclickAgent.onEventValue(this, "page_course", map, time);
        }
    }


    public void refreshDialog() {
        // Only a dialog that is showing is updated; otherwise new data reaches it on the next
        // showLessonDialog call.
        if (infoDialog == null || !infoDialog.isVisible()) {
            return;
        }
        Logger.LOGD(getClass().getSimpleName(), "刷新dialog");
        List<LessonCatalogues> list = new ArrayList<>();
        // For a concrete unit id, the first unit in the adapter with that id has its lessons
        // copied. If none matches, the list stays empty and the dialog keeps its old lessons.
        if (infoDialog.getSelectedUnitId() != -1) { //部分单元
            for (BwBaseMultple item : adapter.getData()) {
                UnitCatalogues catalogue = (UnitCatalogues) item;
                if (catalogue.getUnitId() == infoDialog.getSelectedUnitId()) {
                    list.addAll(catalogue.getLessonCatalogues());
                    break;
                }
            }
        } else { //全部单元
            // For -1 the whole-course catalogue is sent as one item, the same way the lesson icon
            // opened it.
            list.add(viewModel.lessonCatalogue);
        }
        if (list.size() > 0) {
            infoDialog.updateLessons(list);
        }
    }

    /**
     * 禁止设置toolbar
     */
    @Override
    public boolean isShowToolBar() {
        // The activity installs its own toolbar through setSupportActionBar in setUpView instead.
        return false;
    }
}
