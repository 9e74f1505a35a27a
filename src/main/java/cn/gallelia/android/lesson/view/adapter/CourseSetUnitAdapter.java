/*
 * Binds the rows of one unit's list: a unit header, then for each series a cover header followed
 * by its lesson rows, with the last lesson of a series drawn as a footer. getDefItemViewType picks
 * the row kind from the item's class and the lesson's isLastLesson flag. onCreateDefViewHolder
 * maps that kind to a layout, and convert sends each row to its binder. Lesson rows and series
 * covers register child click targets, so taps reach whatever child click listeners are set on
 * this adapter.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.lesson.viewmodel.LessonCatalogueUtils;
import cn.gallelia.android.utils.GlideHelper;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.framework.model.LessonSeries;
import cn.gallelia.android.model.bean.UnitCatalogues;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.player.util.DensityUtils;
import cn.gallelia.utils.CollectionUtil;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class CourseSetUnitAdapter extends BaseQuickAdapter<Object, BwBaseViewHolder> {
    /**
     * Row kinds returned by getDefItemViewType; SERIES_LESSON and SERIES_FOOT share one layout and
     * differ only in background and connector line.
     */
    private static final int TYPE_UNIT_HEAD = 1;
    private static final int TYPE_SERIES_HEAD = 2;
    private static final int TYPE_SERIES_LESSON = 3;
    private static final int TYPE_SERIES_FOOT = 4;

    /**
     * Used for colors in both binders and for Glide in the cover branch, which binds nothing when
     * this is null.
     */
    private Context mContext;

    /**
     * Cover size is computed once per adapter from the screen width. It is applied to every series
     * header image and also passed to the image URL helper.
     */
    private int mSeriesCoverWidth;
    private int mSeriesCoverHeight;

    CourseSetUnitAdapter(Context context) {
        super(null);
        mContext = context;
        // Width is the screen width less 22dp on each side: on a 1080 px screen where dip2px(22)
        // gives 66, width = 1080 - 2 * 66 = 948.
        mSeriesCoverWidth = DensityUtils.getScreenWidth(BwApplication.getAppContext()) - DensityUtils.dip2px(BwApplication.getAppContext(), 22.0F) * 2;
        // Height keeps a fixed ratio to the width: 948 * 0.35820895 is 339.58, which the int cast
        // truncates to 339.
        mSeriesCoverHeight = (int) (mSeriesCoverWidth * 0.35820895F);
    }

    /**
     * Binds a lesson row: click targets, current or preview badge, title, index subtitle and
     * finish indicator. isSeriesFoot picks the footer background over the plain lesson one.
     */
    private void setLessonInfo(BwBaseViewHolder helper, LessonCatalogues lessonCatalogues, boolean isSeriesFoot) {
        if (helper == null || lessonCatalogues == null) {
            return;
        }
        // the last lesson of a series hides the connecting line
        helper.setGone(R.id.lesson_set_line, !isSeriesFoot);
        helper.addOnClickListener(R.id.rl_lesson_layout);
        helper.addOnLongClickListener(R.id.rl_lesson_layout);
        // The badge shows for the current lesson or for status 1. Its text and icon depend only on
        // isCurrentLesson, so a status-1 row that is not current gets the preview label and icon.
        boolean isTodayCourse = lessonCatalogues.isCurrentLesson() || lessonCatalogues.getStatus() == 1;
        String lessonName = lessonCatalogues.getLessonName();
        int status = lessonCatalogues.getStatus();
        helper.itemView.setBackground(BwApplication.getAppContext().getResources().getDrawable(isSeriesFoot ? R.drawable.course_set_series_foot : R.drawable.course_set_series_lesson));
        helper.setGone(R.id.itme_courseset_unit_today_course_layout, isTodayCourse);
        if (isTodayCourse) {
            helper.setText(R.id.itme_courseset_unit_today_course_layout, lessonCatalogues.isCurrentLesson() ? "今日课程" : "预习");
            TextView textView = helper.getView(R.id.itme_courseset_unit_today_course_layout);
            Drawable drawable = BwApplication.getAppContext().getResources().getDrawable(lessonCatalogues.isCurrentLesson() ? R.mipmap.bw_courseset_unit_curret_lesson : R.mipmap.bw_courseset_unit_preview_lesson);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        TextView itemTitleView = helper.getView(R.id.item_courseset_unit_title);
        itemTitleView.setText(lessonName);
        TextView itemLessonView = helper.getView(R.id.item_courseset_unit_lesson);
        // Subtitle cases: with a positive index, a description equal to the name gives the
        // index-only string, otherwise the index plus description. With index 0 or less the
        // subtitle is blank, or just the description when it differs from the name.
        if (lessonCatalogues.getIndex() > 0) {
            if (lessonCatalogues.getLessonName().equals(lessonCatalogues.getDescription())) {
                itemLessonView.setText(String.format(BwApplication.getAppContext().getString(R.string.bw_lesson_index_sub_noname), lessonCatalogues.getIndex()));
            } else {
                itemLessonView.setText(String.format(BwApplication.getAppContext().getString(R.string.bw_lesson_index_sub_name), lessonCatalogues.getIndex(), lessonCatalogues.getDescription()));
            }
        } else {
            if (lessonCatalogues.getLessonName().equals(lessonCatalogues.getDescription())) {
                itemLessonView.setText("");
            } else {
                itemLessonView.setText(lessonCatalogues.getDescription());
            }
        }
        TextView itemFinishView = helper.getView(R.id.item_courseset_unit_finish);
        // Status 2 rows are greyed and labelled 未开课 with no icon. Any other status clears the
        // label and shows the right arrow only for ended lessons where isTypeOneLesson is false.
        // Both branches set text, icon and colors because recycled row views keep the previous
        // row's values.
        if (status != 2) {
            itemFinishView.setText("");
            if (!LessonCatalogueUtils.isTypeOneLesson(lessonCatalogues) && LessonCatalogueUtils.isLessonEnd(lessonCatalogues)) {
                itemFinishView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bw_courseset_unit_right, 0);
            } else {
                itemFinishView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            itemTitleView.setTextColor(mContext.getResources().getColor(R.color.bw_3f3f3f));
            itemLessonView.setTextColor(mContext.getResources().getColor(R.color.bw_999999));
        } else {
            itemFinishView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            itemFinishView.setText("未开课");
            itemTitleView.setTextColor(mContext.getResources().getColor(R.color.bw_b7b7bb));
            itemLessonView.setTextColor(mContext.getResources().getColor(R.color.bw_b7b7bb));
        }
    }

    /**
     * Binds the unit header. Give units take getName as the title, others getUnitName. The
     * progress block shows only for unlocked courseware where isCvUnit holds and the unit has
     * lessons and is not a give unit.
     */
    private void setUnitHead(BwBaseViewHolder helper, UnitCatalogues unitCatalogues) {
        helper.setText(R.id.item_courseset_unit_title,
                unitCatalogues.isGiveUnit() ? unitCatalogues.getName() : unitCatalogues.getUnitName());
        if (LessonCatalogueUtils.isCourseWareUnlocked(unitCatalogues.getCourseType(), unitCatalogues.getCourseSubType())
                && LessonCatalogueUtils.isCvUnit(unitCatalogues)) {
            if (!CollectionUtil.collectionIsEmpty(unitCatalogues.getLessonCatalogues()) && !LessonCatalogueUtils.isGiveUnit(unitCatalogues)) {
                //显示进度
                helper.setGone(R.id.ll_unit_progress, true);
                int currentProgress = LessonCatalogueUtils.countEndedLessons(unitCatalogues);
                int unitTotalLessons = CollectionUtil.collectionIsEmpty(unitCatalogues.getLessonCatalogues()) ? 0 : unitCatalogues.getLessonCatalogues().size();
                // Progress is the floored percentage of ended lessons: 3 ended of 7 gives floor(3
                // / 7 * 100) = floor(42.86) = 42.
                int progress = unitTotalLessons == 0 ? 0 : (int) Math.floor(currentProgress * 1f / unitTotalLessons * 100f);
                helper.setText(R.id.item_courseset_unit_progress_current, currentProgress + "");
                helper.setText(R.id.item_courseset_unit_progress_total, unitTotalLessons + "");
                helper.setProgress(R.id.item_courseset_unit_progress, progress);
            } else {
                //不显示进度
                helper.setGone(R.id.ll_unit_progress, false);
            }
        } else {
            //不显示进度
            helper.setGone(R.id.ll_unit_progress, false);
        }

        int itemTitleColor = mContext.getResources().getColor(R.color.bw_333333);
        int itemUntitleColor = mContext.getResources().getColor(R.color.bw_b7b7bb);
        List<LessonCatalogues> lessonCatalogues = unitCatalogues.getLessonCatalogues();
        if (!CollectionUtil.collectionIsEmpty(lessonCatalogues)) {
            /*根据第一节课的状态显示不同的颜色*/
            LessonCatalogues lessonCatalogue = lessonCatalogues.get(0);
            // Status 2 greys the title and both progress counters together; any other status gives
            // all three the normal title color.
            if (lessonCatalogue.getStatus() == 2) {
                helper.setTextColor(R.id.item_courseset_unit_title, itemUntitleColor);
                helper.setTextColor(R.id.item_courseset_unit_progress_current, itemUntitleColor);
                helper.setTextColor(R.id.item_courseset_unit_progress_total, itemUntitleColor);

            } else {
                helper.setTextColor(R.id.item_courseset_unit_title, itemTitleColor);
                helper.setTextColor(R.id.item_courseset_unit_progress_current, itemTitleColor);
                helper.setTextColor(R.id.item_courseset_unit_progress_total, itemTitleColor);
            }
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A lesson whose isLastLesson is set becomes a footer; an item of any other class falls
        // through to the plain lesson type.
        Object listItem = mData.get(position);
        if (listItem instanceof UnitCatalogues) {
            return TYPE_UNIT_HEAD;
        } else if (listItem instanceof LessonSeries) {
            return TYPE_SERIES_HEAD;
        } else if (listItem instanceof LessonCatalogues) {
            if (((LessonCatalogues) listItem).isLastLesson()) {
                return TYPE_SERIES_FOOT;
            } else {
                return TYPE_SERIES_LESSON;
            }
        }
        return TYPE_SERIES_LESSON;
    }

    @Override
    protected void convert(BwBaseViewHolder helper, Object item) {
        if (helper == null || item == null) {
            return;
        }
        // Dispatch is by the holder's view type, so each cast matches the class getDefItemViewType
        // checked for this position.
        switch (helper.getItemViewType()) {
            case TYPE_SERIES_FOOT:
                setLessonInfo(helper, (LessonCatalogues) item, true);
                break;
            case TYPE_SERIES_LESSON:
                setLessonInfo(helper, (LessonCatalogues) item, false);
                break;
            case TYPE_UNIT_HEAD:
                setUnitHead(helper, (UnitCatalogues) item);
                break;
            case TYPE_SERIES_HEAD:
                // The cover is resized to the precomputed size before loading. The requested URL
                // carries the same width, one placeholder shows while loading and the colored one
                // on error.
                if (item instanceof LessonSeries && mContext != null) {
                    helper.addOnClickListener(R.id.item_courseset_course_image);
                    LessonSeries series = (LessonSeries) item;
                    ImageView itemCourseImage = helper.getView(R.id.item_courseset_course_image);
                    ViewGroup.LayoutParams params = itemCourseImage.getLayoutParams();
                    params.width = mSeriesCoverWidth;
                    params.height = mSeriesCoverHeight;
                    GlideHelper.with(mContext)
                            .load(ImageUtils2.appendImageParams(series.getSeriesImage(), mSeriesCoverWidth))
                            .apply(new RequestOptions().fitCenter().placeholder(R.mipmap.ic_course_land_placeholder).error(R.mipmap.ic_course_land_placeholder_color))
                            .into(itemCourseImage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected BwBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Both lesson types fall into the default branch of getLayoutId and share the common row
        // layout.
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        int layoutId;
        switch (viewType) {
            case TYPE_UNIT_HEAD:
                layoutId = R.layout.bw_item_courseset_unit_head;
                break;
            case TYPE_SERIES_HEAD:
                layoutId = R.layout.bw_item_courseset_series_head;
                break;
            default:
                layoutId = R.layout.bw_item_courseset_unit_common;
        }
        return layoutId;
    }
}
