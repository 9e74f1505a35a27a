/*
 * Binds a task review list that mixes task rows with divider rows, filling in only the lesson name
 * on task rows.
 */
package cn.gallelia.android.lesson.view.adapter;

import androidx.fragment.app.Fragment;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseMultiItemAdapter;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.framework.model.BwBaseMultple;

import java.util.List;

public class ReviewedTaskAdapter extends BwBaseMultiItemAdapter {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_DIVIDER = 3;

    public ReviewedTaskAdapter(Fragment fragment, List<BwBaseMultple> data) {
        super(data);
        addItemType(TYPE_ITEM, R.layout.bw_item_learned_task_list);
        // Divider rows get their layout only; convert writes nothing into them.
        addItemType(TYPE_DIVIDER, R.layout.bw_item_review_thum_divider);
    }

    @Override
    protected void convert(BwBaseViewHolder helper, BwBaseMultple item) {
        if (helper.getItemViewType() == TYPE_ITEM) {
            ReviewElement review = (ReviewElement) item;
            helper.setText(R.id.bw_tv_title, review.getLessonName());
        }
    }
}
