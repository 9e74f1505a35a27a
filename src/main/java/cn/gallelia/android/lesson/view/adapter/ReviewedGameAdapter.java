/*
 * Binds review items of the game kind into a single numbered list layout, showing the row number,
 * a lesson caption and a subtitle.
 */
package cn.gallelia.android.lesson.view.adapter;

import androidx.fragment.app.Fragment;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseMultiItemAdapter;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.utils.StringUtils;

import java.util.List;

public class ReviewedGameAdapter extends BwBaseMultiItemAdapter {
    private static final int TYPE_ITEM = 1;

    public ReviewedGameAdapter(Fragment fragment, List<BwBaseMultple> data) {
        super(data);
        // Only one item type is registered, so data items must report TYPE_ITEM to be bound.
        addItemType(TYPE_ITEM, R.layout.bw_item_coursecollect);
    }

    @Override
    protected void convert(BwBaseViewHolder helper, BwBaseMultple item) {
        if (helper.getItemViewType() == TYPE_ITEM) {
            ReviewElement courseCollect = (ReviewElement) item;
            // Numbers are one-based, taken from the adapter position: the third row shows 3.
            helper.setText(R.id.tv_collect_number, String.valueOf(helper.getAdapterPosition() + 1));
            // The caption joins the lesson index and lesson name in the fixed "第N课-name" pattern.
            helper.setText(R.id.textView2, "第" + courseCollect.getLessonIndex() + "课-" + courseCollect.getLessonName());
            // Items with an empty name show a fixed label instead of a blank subtitle.
            if (StringUtils.isEmpty(courseCollect.getName())) {
                helper.setText(R.id.tv_lesson_subtitle, "游戏");
            } else {
                helper.setText(R.id.tv_lesson_subtitle, courseCollect.getName());
            }
        }
    }

}
