/*
 * Shows course lessons as swipeable pages in a ViewPager, with a numbered indicator below when
 * there are two to seven lessons. onCreate reads the lesson list, course id, preselected lesson id
 * and unit id from the arguments. onCreateView builds the pager and adapter, chooses a starting
 * page and attaches the indicator as a page listener. The indicator holds the same lessons list by
 * reference, so updateLessons refills that list in place and then asks the adapter and indicator
 * to redraw. The listener is removed again in onDestroy.
 */
package cn.gallelia.android.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.android.view.CourseInfoViewPagerIndicator;
import cn.gallelia.android.view.pupuwindow.adapter.LessonInfoAdapter;
import cn.gallelia.android.view.viewpager.ZoomPageTransformer;
import cn.dortatro.utils.log.Logger;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程信息弹窗
 */

public class CourseInfoDialog extends DialogFragment {
    private ArrayList<LessonCatalogues> lessons;
    private int courseId;
    private long selectedLessonId;
    private ViewPager viewPager;

    private LessonInfoAdapter adapter;

    private CourseInfoViewPagerIndicator indicator;

    private int selectedUnitId;

    public static CourseInfoDialog newInstance(Bundle args) {
        CourseInfoDialog courseInfoDialog = new CourseInfoDialog();
        courseInfoDialog.setArguments(args);
        return courseInfoDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessons = getArguments().getParcelableArrayList("lessonlist");
        courseId = getArguments().getInt("courseId");
        selectedLessonId = getArguments().getLong("select_lessonId");
        // Set to -1 when the caller passed no unit id; getSelectedUnitId returns this value
        // unchanged.
        selectedUnitId = getArguments().getInt("select_unit_id",-1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = LayoutInflater.from(BwApplication.appContext).inflate(R.layout.bw_lessoninfo_popu, container,false);
        viewPager = ((ViewPager) v.findViewById(R.id.vp_popu));
        // Keeps three pages on each side of the current one alive, so nearby lesson pages are not
        // recreated while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ZoomPageTransformer());
        adapter = new LessonInfoAdapter(((RxAppCompatActivity) getActivity()),courseId,lessons, LayoutInflater.from(BwApplication.appContext));
        viewPager.setAdapter(adapter);

        //指示器
        if (this.lessons.size() > 1 && this.lessons.size() < 8) {
            int pos = -1;
            // A lesson id of 0 means none was preselected, so the id search is skipped.
            if (selectedLessonId != 0) {
                for (int i = 0; i < this.lessons.size(); i++) {
                    if (selectedLessonId == this.lessons.get(i).getLessonId()) {
                        pos = i;
                        break;
                    }
                }
            }
            // With no id match, start at the first lesson not yet ended. For example, ended,
            // ended, open gives 2, and all ended leaves -1, which is clamped to 0 below.
            if (pos == -1) {
                for (int i = 0; i < this.lessons.size(); i++) {
                    if (!this.lessons.get(i).isLessonIsEnd()) {
                        pos = i;
                        break;
                    }

                }
            }
            pos = pos < 0 ? 0 : pos;
            final int position = pos;
            // The page jump waits until the main queue is idle, so it runs after the current
            // main-thread work, including returning this view. Returning false removes the
            // handler, so it runs only once.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    viewPager.setCurrentItem(position, false);
                    Logger.LOGD("CourseInfoDialog", "pos:-" + position);
                    return false;
                }
            });
            indicator = new CourseInfoViewPagerIndicator(getActivity(),
                    ((LinearLayout) v.findViewById(R.id.ll_indicator)), this.lessons, pos);
            viewPager.addOnPageChangeListener(indicator);
        }

        return v;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Once the fragment has been added, further show calls on this instance do nothing.
            if (!isAdded()) {
                synchronized (this) {
                    if (!isAdded()) {
                        super.show(manager, tag);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature must be requested before super attaches the content view to the
        // dialog, which is why this comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Stretches the dialog window to full width while its height follows the content.
        getDialog().getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public void updateLessons(List<LessonCatalogues> l) {
        Logger.LOGD("CourseInfoDialog", "更新dialog信息");
        // The list is cleared and refilled in place rather than replaced, so the indicator, which
        // holds this same list, sees the new lessons.
        lessons.clear();
        lessons.addAll(l);
        adapter.notifyDataSetChanged();
        if (indicator != null) {
            indicator.updateLessons(l);
        }

    }

    /**
     *
     * @return 大于0表示有效的数值
     */
    public int getSelectedUnitId() {
        return selectedUnitId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks are needed because the indicator is only created for two to seven lessons,
        // and the pager only once the view has been built.
        if (viewPager != null && indicator != null)
            viewPager.removeOnPageChangeListener(indicator);
    }
}
