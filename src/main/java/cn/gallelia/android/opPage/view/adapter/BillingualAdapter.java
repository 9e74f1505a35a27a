/*
 * Binds a mixed list in which view type 2 items are cast to BillingualItem and shown as an English
 * title, a Chinese title and a rounded poster, while every other type shows the item's toString()
 * as a title. Poster size and spacing are converted from dp once in the constructor and reused on
 * every bind.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.content.Context;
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

public class BillingualAdapter extends BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> {

    private int posterSpacing;
    private int posterWidth;

    public BillingualAdapter(List<BwBaseMultple> data) {
        super(data);
        // Type 2 uses the poster row layout and type 3 the title layout; convert casts every type
        // 2 item to BillingualItem, so another item class under that type fails the cast.
        addItemType(2, R.layout.bw_item_radio_list);
        addItemType(3, R.layout.bw_item_billingual_title);
        Context application = BwApplication.getAppContext();
        // 88 dp becomes the square poster side in pixels; e.g. at density 2.0 this is 176 px,
        // truncated by the int cast.
        posterWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                88, application.getResources().getDisplayMetrics());
        posterSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, application.getResources().getDisplayMetrics());
    }

    @Override
    protected void convert(BwBaseViewHolder helper, BwBaseMultple item) {

        switch (helper.getItemViewType()) {
            case 2:
                BillingualItem billingualItem = (BillingualItem) item;
                helper.setText(R.id.bw_tv_title_en, billingualItem.getEnglishTitle());
                helper.setText(R.id.bw_tv_title_zh, billingualItem.getTitle());
                // mContext must be a BwBaseListActivity for this cast to succeed.
                BwBaseListActivity activity = (BwBaseListActivity) mContext;
                ImageLoader.loadDoubleCornerImage(activity, (ImageView) helper.getView(R.id.bw_iv_anim_item),
                        billingualItem.getPosterUrl(), posterWidth, posterWidth, posterSpacing,
                        R.mipmap.bw_ic_recommend_placeholder_square, R.mipmap.bw_ic_recommend_placeholder_square);
                break;
            default:
                helper.setText(R.id.bw_tv_anim_title, item.toString());
                break;
        }
    }
}
