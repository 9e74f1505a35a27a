/*
 * Lays out a radio list from mixed items: view type 1 is a horizontal strip of listening history,
 * type 2 a bilingual item with English and Chinese titles and a poster, and type 3 a section
 * title. convert forwards to bindItem, which picks the branch by view type and casts the item to
 * the matching bean. The history strip reuses its RadioHisAdapter across binds. Instead of
 * creating a new adapter, it refills the list copy that adapter holds.
 */
package cn.gallelia.android.opPage.view.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import cn.gallelia.utils.CollectionUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortatro.common.utils.imgloader.ImageRequester;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;

import java.util.ArrayList;
import java.util.List;

public class RadioListAdapter extends BaseMultiItemQuickAdapter {

    public RadioListAdapter(List data) {
        super(data);
        addItemType(1, R.layout.bw_item_radio_his);
        addItemType(2, R.layout.bw_item_radio_list);
        addItemType(3, R.layout.bw_item_billingual_title);
        // 70dp converted to pixels, e.g. 210 px at density 3, used as the poster request width.
        posterWidth  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, BwApplication.appContext.getResources().getDisplayMetrics());
    }

    private int posterWidth;


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((BwBaseViewHolder) helper, (BwBaseMultple) item);

    }

    protected void bindItem(BwBaseViewHolder holder, BwBaseMultple item) {
        if (holder.getItemViewType() == 2) {
            BillingualItem radioItem = (BillingualItem) item;
            holder.setText(R.id.bw_tv_title_en, radioItem.getEnglishTitle());
            holder.setText(R.id.bw_tv_title_zh, radioItem.getTitle());
            ImageView ivIc = (ImageView) holder.getView(R.id.bw_iv_anim_item);
            // mContext must be a BwBaseListActivity here or the cast throws.
            ImageRequester.displayImage((BwBaseListActivity) mContext, ivIc, radioItem.getPosterUrl(), posterWidth, R.mipmap.bw_ic_recommend_placeholder_land, R.mipmap.bw_ic_recommend_placeholder_land);
        } else if (holder.getItemViewType() == 1) {
            AnimHistory history = (AnimHistory) item;
            bindHistory(holder, history);
        } else {
            // Type 3 and any other view type land here, with the title text taken from the item's
            // toString.
            holder.setText(R.id.bw_tv_anim_title, item.toString());

        }
    }

    private void bindHistory(BwBaseViewHolder holder, AnimHistory history) {
        List itemsBeanList = history.getItemsBeanList();
        // Empty history creates no adapter for the strip; an adapter the strip already has is
        // emptied.
        if (CollectionUtil.collectionIsEmpty(itemsBeanList)) {
            RecyclerView.Adapter staleAdapter = ((RecyclerView) holder.getView(R.id.bw_rcy)).getAdapter();
            // The cast expects the strip's adapter to be the RadioHisAdapter set further down;
            // clearing its list copy leaves the AnimHistory untouched.
            if (staleAdapter != null) {
                ((RadioHisAdapter) staleAdapter).getItems().clear();
                staleAdapter.notifyDataSetChanged();
            }
            return;
        }
        RecyclerView rcy = (RecyclerView) holder.getView(R.id.bw_rcy);
        rcy.setLayoutManager(new LinearLayoutManagerWithoutScroll(mContext, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.Adapter existadapter = rcy.getAdapter();
        if (existadapter == null) {
            // Copying the history list means clearing it on a later bind leaves the AnimHistory's
            // own list intact.
            List<BrowseHisBean> list = (List<BrowseHisBean>) new ArrayList<BrowseHisBean>(itemsBeanList);
            RadioHisAdapter radioHisAdapter = new RadioHisAdapter(list, mContext);
            rcy.setAdapter(radioHisAdapter);
        } else {
            RadioHisAdapter radioHisAdapter = (RadioHisAdapter) existadapter;
            List<BrowseHisBean> old = radioHisAdapter.getItems();
            // Clearing then refilling keeps the same list object the adapter reads from;
            // notifyDataSetChanged then redraws every card.
            old.clear();
            old.addAll(itemsBeanList);
            existadapter.notifyDataSetChanged();
        }
    }
}
