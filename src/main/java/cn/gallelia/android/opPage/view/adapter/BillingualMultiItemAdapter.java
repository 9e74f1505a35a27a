/*
 * Binds a mixed list of animation entries and section titles. Type 2 rows show English and Chinese
 * titles, an episode count and a poster, and every other type shows the item's text as a title.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.util.TypedValue;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseListActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.image.ImageLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.List;

public class BillingualMultiItemAdapter extends BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> {

    private int itemWidth;

    public BillingualMultiItemAdapter(List<BwBaseMultple> data) {
        super(data);
        addItemType(2, R.layout.bw_item_anim_list);
        addItemType(3, R.layout.bw_item_billingual_title);
        // 132 dp is converted to pixels with the app's display metrics and passed as the poster
        // request width.
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                132,
                BwApplication.getInstance().getResources().getDisplayMetrics());
    }

    @Override
    protected void convert(BwBaseViewHolder holder, BwBaseMultple item) {
        if (holder.getItemViewType() == 2) {
            // Type 2 rows must hold BillingualItem instances, or this cast throws.
            BillingualItem billingualItem = (BillingualItem) item;
            holder.setText(R.id.bw_tv_title_en, billingualItem.getEnglishTitle());
            holder.setText(R.id.bw_tv_title_zh, billingualItem.getTitle());
            // Count label reads "all N episodes", e.g. num 24 gives 全24集.
            holder.setText(R.id.bw_tv_title_count, "全" + billingualItem.getNum() + "集");
            // The adapter's context must be a BwBaseListActivity for this cast, and the same
            // landscape placeholder resource fills both resource arguments.
            ImageLoader.loadImageWithRes((BwBaseListActivity) mContext, (ImageView) holder.getView(R.id.bw_iv_anim_item), billingualItem.getPosterUrl(), itemWidth,
                    R.mipmap.bw_ic_recommend_placeholder_land, R.mipmap.bw_ic_recommend_placeholder_land);
        } else {
            holder.setText(R.id.bw_tv_anim_title, item.toString());
        }
    }
}
