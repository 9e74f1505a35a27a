/*
 * Binds a mixed list with three view types. Type 2 shows a bilingual animation poster with English
 * and Chinese titles, type 1 hosts a ViewPager of browse history, and type 3 shows a title from
 * the item's toString. The history row builds its AnimHistoryAdapter once per ViewPager. After
 * that, it refills the adapter's list in place, notifies, and returns to the first page.
 */
package cn.gallelia.android.opPage.view.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseListActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.AnimHistory;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.BrowseHisBean;
import cn.gallelia.android.opPage.utils.MyPagerTransformer;
import cn.gallelia.utils.CollectionUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortatro.common.utils.imgloader.ImageRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画列表
 */
public class AnimListAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Poster height in pixels: 132dp converted with the display metrics, passed as the image size.
     */
    private int imageHeight;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a BwBaseMultple and every holder a BwBaseViewHolder, or the casts
        // fail.
        bindItem((BwBaseViewHolder)helper, (BwBaseMultple)item);
    }

    public AnimListAdapter(List data) {
        super(data);
        addItemType(1, R.layout.bw_item_anim);
        addItemType(2, R.layout.bw_item_anim_list);
        addItemType(3, R.layout.bw_item_billingual_title);
        imageHeight = (int)TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 132,
                        BwApplication.appContext.getResources().getDisplayMetrics());
    }

    protected void bindItem(BwBaseViewHolder helper, BwBaseMultple item) {
        if (helper.getItemViewType() == 2) {
            BillingualItem billingualItem = (BillingualItem)item;
            helper.setText(R.id.bw_tv_title_en, billingualItem.getEnglishTitle());
            helper.setText(R.id.bw_tv_title_zh, billingualItem.getTitle());
            ImageRequester.displayImage((BwBaseListActivity)mContext, (ImageView)helper.getView(R.id.bw_iv_anim_item),
                    billingualItem.getPosterUrl(), imageHeight, R.mipmap.bw_ic_recommend_placeholder_land, R.mipmap.bw_ic_recommend_placeholder_land);
        } else if (helper.getItemViewType() == 1) {
            bindHistory(helper, (AnimHistory)item);
        } else {
            // Any type other than 1 and 2 lands here and uses the item's string form as its title.
            helper.setText(R.id.bw_tv_anim_title, item.toString());
        }
    }

    private void bindHistory(BwBaseViewHolder helper, AnimHistory item) {
        List<BrowseHisBean> items = item.getItemsBeanList();
        // An empty or missing history returns before touching the pager, so a recycled row keeps
        // whatever pages it already showed.
        if (CollectionUtil.collectionIsEmpty(items)) {
            return;
        }
        ViewPager viewPager = (ViewPager)helper.getView(R.id.bw_vp_anim_his);
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter == null) {
            // The first binding copies the list, so the pager adapter owns its own list, and later
            // refreshes can clear it without touching the item's data.
            ArrayList<BrowseHisBean> refreshItems = new ArrayList<>(items);
            // The page transformer is attached only once, together with the adapter.
            viewPager.setPageTransformer(false, new MyPagerTransformer(BwApplication.appContext, 20, 0.1f));
            viewPager.setAdapter(new AnimHistoryAdapter(refreshItems, mContext));
        } else {
            // Later bindings reuse the existing adapter and replace the contents of its list.
            List<BrowseHisBean> refreshDatas = (List<BrowseHisBean>)((AnimHistoryAdapter)pagerAdapter).getItems();
            refreshDatas.clear();
            refreshDatas.addAll(items);
            // Notifies before moving to the first page, so the pager knows the new count and
            // refreshed pages start from the beginning.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(0, true);
        }
    }
}
