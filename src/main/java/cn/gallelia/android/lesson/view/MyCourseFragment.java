/*
 * Shows the user's course list in a RecyclerView and passes item clicks to MyCourseViewModel. The
 * parent CourseFragment pushes data in through showLessons and reads it back through getLessons.
 * For each course that has a sound course, showLessons adds a second, audio entry right after it.
 * An empty result shows an empty layout whose action selects the first page of the hosting
 * MainActivity.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwFgMylessonBinding;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.lesson.view.adapter.MyLessonMultipleAdapter;
import cn.gallelia.android.lesson.viewmodel.MyCourseViewModel;
import cn.gallelia.android.model.bean.MyLessonMultiple;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.StringUtils;
import cn.dortatro.utils.log.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;

import java.util.List;
import java.util.ListIterator;

/**
 * 课程 - 我的课程Fragment
 */

public class MyCourseFragment extends BaseAppFragment<BwFgMylessonBinding> implements BaseQuickAdapter.OnItemClickListener {


    public MyLessonMultipleAdapter adapter;
    private MyCourseViewModel viewModel;

    @Override
    public void setUpView(View view) {
        viewModel = new MyCourseViewModel(context, this, bindingView);
        bindingView.recyclerView.setHasFixedSize(true);
        // The adapter starts with the view model's list; showLessons later clears and refills the
        // adapter's data in place.
        adapter = new MyLessonMultipleAdapter(this, viewModel.getLessonList());
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(getActivity()));
        bindingView.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void setUpData() {
    }


    public static MyCourseFragment newInstance() {
        MyCourseFragment fragment = new MyCourseFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        enableLazyLoad(true);
        return R.layout.bw_fg_mylesson;
    }


    @Override
    protected void DestroyViewAndThing() {
        // Both are dropped with the view; showLessons returns early while adapter is null.
        viewModel = null;
        adapter = null;
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
    }

    @Override
    public void onEmptyLoad() {
        super.onEmptyLoad();
        //前往精选
        Logger.e("我的课程。跳转到精选");
        // The fragment's context must be a MainActivity, or this cast throws.
        MainActivity activity = (MainActivity) context;
        activity.onPageSelected(0);

    }

    /**
     * 我的课程列表的点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        viewModel.onItemClick(adapter, view, position);
    }


    public void showLessons(List<MyLessonMultiple> lesson) {
        if (adapter == null) {
            return;
        }

        // Cleared before the empty check so an empty result also empties the visible list.
        adapter.getData().clear();
        if (CollectionUtil.collectionIsEmpty(lesson)) {
            adapter.notifyDataSetChanged();
            showEmpty(View.inflate(context, R.layout.basket_empty, null));
            return;
        }
        adapter.getData().clear();
        // 转换语音课程数据
        ListIterator<MyLessonMultiple> it = lesson.listIterator();
        while (it.hasNext()) {
            MyLessonMultiple multiple = it.next();
            // An audio entry is added only when the sound course id is positive and its name is
            // not empty.
            if (multiple.getSoundCourseId() > 0 && !StringUtils.isEmpty(multiple.getSoundCourseName())) {
                MyLessonMultiple aac = new MyLessonMultiple();
                // The audio copy is marked type 1, subtype 2, and takes its lesson id and image
                // from the original entry.
                aac.setCourseType(1);
                aac.setCourseSubType(2);
                aac.setCourseId(multiple.getSoundCourseId());
                aac.setLessonId(multiple.getLessonId());
                aac.setCourseName(multiple.getSoundCourseName());
                aac.setLessonName(multiple.getSoundLessonName());
                aac.setImgUrl(multiple.getImgUrl());
                //添加语音课程
                it.add(aac);
            }
        }
        adapter.getData().addAll(lesson);
        adapter.notifyDataSetChanged();
        showContentView();
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public List getLessons() {
        return adapter.getData();
    }
}
