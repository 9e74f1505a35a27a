/*
 * Binds collected course entries into single rows for item type 2, showing a 1-based row number,
 * the English name and the Chinese name.
 */
package cn.gallelia.android.collect.adapter;

import android.util.TypedValue;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.CollectResourceModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

public class CourseCollectAdapter extends BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> {
    /**
     * Holds the item of the row bound last and is overwritten on each bind, so it only reflects
     * that most recent row.
     */
    private CollectResourceModel model;
    /**
     * 132dp converted to pixels for the current display density, truncated to an int by the cast.
     */
    private int imageWidth;

    @Override
    protected void convert(BwBaseViewHolder helper, BwBaseMultple item) {
        bindCourseItem(helper, item);
    }

    public CourseCollectAdapter() {
        super(null);
        addItemType(2, R.layout.bw_item_coursecollect);
        imageWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                132.0F,
                BwApplication.appContext.getResources().getDisplayMetrics());
    }

    protected void bindCourseItem(BwBaseViewHolder helper, BwBaseMultple item) {
        model = (CollectResourceModel) item;
        // The adapter position is zero-based, so one is added and the first row shows "1".
        helper.setText(R.id.tv_collect_number, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.textView2, model.getParsed().getEnName());
        helper.setText(R.id.tv_lesson_subtitle, model.getParsed().getChName());
    }

}
