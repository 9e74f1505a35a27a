/*
 * Supplies ViewPager pages, one per lesson catalogue entry, each a data-bound card with preview,
 * lesson, work, old-lesson and growth-footprint buttons. instantiateItem inflates the card, sets
 * icons and visibility through applyLessonState from the entry's status, type and URLs, and tags
 * each button with its position. All buttons share onClick, which reads the tag back to find the
 * entry and, unless the status blocks it, opens a player, web view or lesson screen and logs an
 * analytics event. The Activity is held weakly, and every action stops if it is gone.
 */
package cn.gallelia.android.view.pupuwindow.adapter;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwItemLessoninfoPopuBinding;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.constant.AppConstants;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.utils.ToastUtil;
import cn.dortatro.utils.log.Logger;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LessonInfoAdapter extends PagerAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * Weak, so the adapter does not keep the Activity alive; each use reads it again.
     */
    private WeakReference<RxAppCompatActivity> activityRef;
    private ArrayList<LessonCatalogues> catalogues;
    private long courseId;

    public LessonInfoAdapter(RxAppCompatActivity activity, int courseId, ArrayList<LessonCatalogues> catalogues,
                              LayoutInflater inflater) {
        this.inflater = inflater;
        activityRef = new WeakReference<>(activity);
        this.catalogues = catalogues;
        this.courseId = (long) courseId;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A fresh binding per page, so applyLessonState starts from the layout's defaults and only
        // changes what differs.
        final BwItemLessoninfoPopuBinding viewBinding = DataBindingUtil.inflate(inflater, R.layout.bw_item_lessoninfo_popu, container, false);
        final LessonCatalogues item = catalogues.get(position);
        applyLessonState(viewBinding, item);
        if (item != null) {
            viewBinding.setLessonCatalogues(item);
        }
        // The position tag is how the shared onClick finds the entry; it must stay an Integer,
        // because onClick casts it.
        viewBinding.ivLessonPreview.setTag(position);
        viewBinding.ivLessonGotolesson.setTag(position);
        viewBinding.ivLessonWork.setTag(position);
        viewBinding.ivOldLesson.setTag(position);
        viewBinding.ivGrowthFootprints.setTag(position);
        viewBinding.ivLessonPreview.setOnClickListener(this);
        viewBinding.ivLessonGotolesson.setOnClickListener(this);
        viewBinding.ivLessonWork.setOnClickListener(this);
        viewBinding.ivOldLesson.setOnClickListener(this);
        viewBinding.ivGrowthFootprints.setOnClickListener(this);
        // A long press shows the course and lesson ids in a dialog; returning true consumes the
        // event.
        viewBinding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (activityRef.get() != null && item != null) {
                    new AlertDialog.Builder(activityRef.get())
                            .setMessage("CourseId: " + courseId + "   LessonId: " + item.getLessonId())
                            .create().show();
                }
                return true;
            }
        });
        // The root view itself is the page key, matched by identity in isViewFromObject and cast
        // back in destroyItem.
        container.addView(viewBinding.getRoot());
        return viewBinding.getRoot();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        if (catalogues == null) {
            return 0;
        }
        return catalogues.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        // The Activity may have been collected; without it no screen can be started.
        if (activityRef.get() == null) {
            return;
        }
        LessonCatalogues catalogue;
        try {
            // A missing or non-Integer tag or an out-of-range position throws, and the exception
            // is swallowed after printing its stack trace.
            catalogue = catalogues.get((Integer) view.getTag());
            if (catalogue == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Status 2 ignores every button. Status 1 allows only preview, and only when a short id
        // exists; everything else returns. Other statuses fall through to the switch.
        if (catalogue.getStatus() == 2) {
            return;
        } else if (catalogue.getStatus() == 1) {
            //Locked
            if (view.getId() == R.id.iv_lesson_preview) {
                //Preview
                if (!TextUtils.isEmpty(catalogue.getShortId())) {
                    ActivityNavigator.openVideoPlayer(activityRef.get(), AppConstants.PREVIEW_BASE_URL + catalogue.getShortId(), "", "", "",
                            String.valueOf(catalogue.getLessonId()), String.valueOf(courseId), 0, "from_preview");
                }
            }
            return;
        }

        Intent intent = null;
        Bundle bundle = new Bundle();
        Map<String, String> umEventParams = new HashMap<>();
        // Cases either act and return, or set intent and break so the shared startActivity below
        // runs; leaving intent null ends the click silently.
        switch (view.getId()) {
            // Without an exam URL the case breaks with intent null, so nothing happens and no
            // event is logged.
            case R.id.iv_lesson_work:
                //Work
                if (!TextUtils.isEmpty(catalogue.getExamUrl())) {
                    ActivityNavigator.startWebView(activityRef.get(), catalogue.getExamUrl(), false, true);
                    umEventParams.put("button", "作业");
                    MobclickAgent.onEvent(BwApplication.appContext, "lesson_card_click", umEventParams);
                    return;
                }
                break;
            // A positive lesson id is required; the event is logged even when briefFlag is false
            // and only the toast appears.
            case R.id.iv_old_lesson:
                //Attend lesson old
                if (catalogue.getLessonId() > 0) {
                    if (catalogue.isBriefFlag()) {
                        //Old version lesson.
                        ActivityNavigator.startLesson(activityRef.get(), courseId, catalogue.getLessonId());
                    } else {
                        //New version lesson
                        ToastUtil.showShortToast(BwApplication.appContext, "抱歉，暂无新版课程");
                    }
                    umEventParams.put("button", "上课");
                    MobclickAgent.onEvent(BwApplication.appContext, "lesson_card_click", umEventParams);
                } else {
                    ToastUtil.showShortToast(BwApplication.appContext, "抱歉，暂无课程");
                }
                return;
            case R.id.iv_lesson_preview:
                //Preview
                if (!TextUtils.isEmpty(catalogue.getShortId())) {
                    ActivityNavigator.openVideoPlayer(activityRef.get(), AppConstants.PREVIEW_BASE_URL + catalogue.getShortId(), "", "", "",
                            String.valueOf(catalogue.getLessonId()), String.valueOf(courseId), 0, "from_preview");
                    umEventParams.put("button", "预习");
                    MobclickAgent.onEvent(BwApplication.appContext, "lesson_card_click", umEventParams);
                    return;
                }
                return;
            case R.id.iv_lesson_gotolesson:
                //Lesson Material
                if (catalogue.getLessonId() != 0) {
                    // Type 2 lessons with briefFlag open the lesson directly; all others go to
                    // LessonDetailsActivity with both ids as strings.
                    if (catalogue.getType() == 2 && catalogue.isBriefFlag()) {
                            ActivityNavigator.startLesson(activityRef.get(), courseId, catalogue.getLessonId());
                    } else {
                        intent = new Intent(activityRef.get(), LessonDetailsActivity.class);
                        intent.putExtra("courseId", String.valueOf(courseId));
                        intent.putExtra("lessonId", String.valueOf(catalogue.getLessonId()));
                    }
                    umEventParams.put("button", "课件");
                    MobclickAgent.onEvent(BwApplication.appContext, "lesson_card_click", umEventParams);
                } else {
                    ToastUtil.showShortToast(BwApplication.appContext, "抱歉，课程信息有误");
                }
                break;
            // Only ended lessons with briefFlag get a page, and type 2 uses the review URL.
            // Example: courseId 12 and lessonId 34 give the base URL plus
            // "course_id=12&lesson_id=34". The event is logged in both branches.
            case R.id.iv_growth_footprints:
                //Growth footprints
                if (catalogue.isBriefFlag() && catalogue.isLessonIsEnd()) {
                    //Old version lesson that has ended
                    if (catalogue.getType() == 2) {
                        bundle.putString("WEB_PARAM_URL", AppConstants.REVIEW_GROWTH_FOOTPRINTS_URL + "course_id=" + courseId + "&lesson_id=" + catalogue.getLessonId());
                    } else {
                        bundle.putString("WEB_PARAM_URL", AppConstants.GROWTH_FOOTPRINTS_URL + "course_id=" + courseId + "&lesson_id=" + catalogue.getLessonId());
                    }
                    intent = new Intent(activityRef.get(), WebViewActivity.class);
                    intent.putExtras(bundle);
                } else {
                    ToastUtil.showShortToast(BwApplication.appContext, "暂不支持此功能");
                }
                umEventParams.put("button", "成长足迹");
                MobclickAgent.onEvent(BwApplication.appContext, "lesson_card_click", umEventParams);
                break;
            default:
                break;
        }
        // Only the lesson-details and growth-footprint paths set an intent.
        if (intent != null) {
            activityRef.get().startActivity(intent);
        }
    }

    /**
     * Order matters: the type 2 icon for the lesson button is set first and may be replaced by a
     * lock icon in status 1.
     */
    private void applyLessonState(BwItemLessoninfoPopuBinding viewBinding, LessonCatalogues catalogues) {
        if (catalogues.getType() == 2) {
            viewBinding.ivLessonGotolesson.setImageResource(R.mipmap.bw_review_lesson_bg);
        }
        // Status 2 only shows the disabled overlay; the switch below has no case for it.
        if (catalogues.getStatus() == 2) {
            viewBinding.ivLessonDisabled.setVisibility(View.VISIBLE);
        }
        // Buttons with no target are hidden with GONE, so they take no space in the layout.
        if (TextUtils.isEmpty(catalogues.getShortId())) {
            viewBinding.ivLessonPreview.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(catalogues.getExamUrl())) {
            viewBinding.ivLessonWork.setVisibility(View.GONE);
        }
        // Status 0 picks the action icon: the work icon only when an exam URL exists and
        // isBriefEndFlag is true, otherwise the lesson icon.
        switch (catalogues.getStatus()) {
            case 0:
                if (!TextUtils.isEmpty(catalogues.getExamUrl())) {
                    //Has work
                    if (catalogues.isBriefEndFlag()) {
                        //Lesson complete
                        viewBinding.ivLessonAction.setImageResource(R.mipmap.bw_lesson_card_gotowork);
                    } else {
                        //Not complete
                        viewBinding.ivLessonAction.setImageResource(R.mipmap.bw_lesson_card_gotolesson);
                    }
                } else {
                    viewBinding.ivLessonAction.setImageResource(R.mipmap.bw_lesson_card_gotolesson);
                }
                break;
            case 1:
                //Lock
                if (catalogues.getType() == 2) {
                    viewBinding.ivLessonGotolesson.setImageResource(R.mipmap.bw_review_lesson_clock);
                } else {
                    Logger.LOGD(getClass().getSimpleName(), "当前课程设置上锁状态");
                    viewBinding.ivLessonGotolesson.setImageResource(R.mipmap.bw_course_card_gotolesson_lock);
                }
                // With no exam URL the work button is already hidden, so its lock icon is skipped.
                if (TextUtils.isEmpty(catalogues.getExamUrl())) {
                    return;
                }
                viewBinding.ivLessonWork.setImageResource(R.mipmap.bw_course_card_gotowork_lock);
                break;
        }
    }
}
