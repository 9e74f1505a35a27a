/*
 * Builds a discovery feed from a mixed list of BwBaseMultple items: view type 1 is drawn as a
 * ViewPager carousel, type 2 as a horizontal strip of nav items and type 4 as a single banner
 * image. The constructor works out all sizes once from the window width, and getItemView uses them
 * to size the carousel and banner views before they are bound. convert routes each holder by view
 * type to bindFocus, bindSlide or bindBanner. All three hand the same CarouselClickListener to the
 * views they fill, with OpBeans attached as tags or as adapter data.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.FocusBean;
import cn.gallelia.android.model.bean.OpBean;
import cn.gallelia.android.model.bean.SlideBean;
import cn.gallelia.android.opPage.utils.MyPagerTransformer;
import cn.gallelia.android.opPage.view.listener.CarouselClickListener;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortatro.common.utils.imgloader.ImageRequester;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryAdapter extends BaseMultiItemQuickAdapter {

    public DiscoveryAdapter(Context context, List<BwBaseMultple> list) {
        super(list);
        addItemType(1, R.layout.bw_discovery_focus);
        addItemType(2, R.layout.bw_item_discovery_navs);
        addItemType(4, R.layout.bw_item_discovery_banner);
        mContext = context;
        int windowWidth = PhoneUtils.getWindowWidth(BwApplication.appContext);
        float dimension = BwApplication.appContext.getResources().getDimension(R.dimen.bw_dp20);
        // The cast applies to the float difference before integer division: a window 1080 px wide
        // with dp20 = 60 px gives (1080 - 120) / 4 = 240 px per column, so four columns fill the
        // width less a 20dp margin on each side.
        int itemWidth = (int) (windowWidth - dimension * 2) / 4;
        columnWidth = itemWidth;
        // context must be an Activity, or this cast throws while the adapter is being built.
        clickListener = new CarouselClickListener((Activity) context);
        // About 0.735 of the window width: 2.5 * 1080 / 3.4 = 794.1, stored as 794.
        pagerHeight = (int) (2.5f * windowWidth / 3.4f);

        bannerWidth = (int) (windowWidth - dimension * 2);
        // Integer math keeps a 336:362 width-to-height ratio: a 960 px banner gets 960 * 362 / 336
        // = 1034 px of height.
        bannerHeight = bannerWidth * 362 / 336;
    }

    private int columnWidth;

    private CarouselClickListener clickListener;

    private int pagerHeight;

    private int bannerWidth;
    private int bannerHeight;

    @Override
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        if (layoutResId == R.layout.bw_discovery_focus) {
            // The focus type's registered layout is never inflated here; a carousel is built from
            // a different layout instead and sized to pagerHeight.
            return createCarousel();
        } else if (layoutResId == R.layout.bw_item_discovery_banner) {
            View view = View.inflate(mContext, layoutResId, null);
            ImageView ivIc = (ImageView) view.findViewById(R.id.bw_iv_ic);
            ViewGroup.LayoutParams layoutParams = ivIc.getLayoutParams();
            layoutParams.width = bannerWidth;
            layoutParams.height = bannerHeight;
            ivIc.setLayoutParams(layoutParams);
            return view;
        }
        return super.getItemView(layoutResId, parent);
    }

    @NonNull
    private ViewPager createCarousel() {
        ViewPager viewPager = (ViewPager) View.inflate(mContext, R.layout.bw_item_discovery_carousel, null);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pagerHeight));
        viewPager.setPageTransformer(false, new MyPagerTransformer(mContext, 12, 0.06f));
        return viewPager;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        convertItem((BwBaseViewHolder) baseViewHolder, (BwBaseMultple) item);
    }

    protected void convertItem(BwBaseViewHolder holder, BwBaseMultple item) {
        // View types other than 1, 2 and 4 are left unbound; the casts below assume type 2 items
        // are SlideBeans and type 4 items are OpBeans.
        switch (holder.getItemViewType()) {
            case 1:
                bindFocus(holder, item);
                break;
            case 2:
                SlideBean slideBean = (SlideBean) item;
                bindSlide(holder, slideBean);
                break;
            case 4:
                OpBean opBean = (OpBean) item;
                bindBanner(holder, opBean);
                break;
        }
    }

    private void bindFocus(BwBaseViewHolder holder, BwBaseMultple item) {
        ViewPager carousel = (ViewPager) holder.itemView;
        FocusBean focusBean = (FocusBean) item;
        List<OpBean> opBeanList = focusBean.getOpBeans();
        // With no beans the method returns early, so a recycled carousel keeps whatever adapter it
        // had from an earlier bind.
        if (CollectionUtil.collectionIsEmpty(opBeanList)) {
            return;
        }
        // A new CarouselAdapter is created on every bind.
        CarouselAdapter adapter = new CarouselAdapter(mContext, opBeanList);
        adapter.setOnItemClickListener(clickListener);
        carousel.setAdapter(adapter);
    }

    private void bindSlide(BwBaseViewHolder holder, SlideBean item) {
        RecyclerView rcy = (RecyclerView) holder.getView(R.id.bw_rcy);
        // A new layout manager is set on every bind, including when the existing adapter is
        // reused.
        rcy.setLayoutManager(new LinearLayoutManagerWithoutScroll(mContext, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.Adapter existadapter = rcy.getAdapter();
        if (existadapter == null) {
            // Copying the list lets later binds clear and refill the adapter's list without
            // touching the SlideBean's own list.
            List<OpBean> list = new ArrayList<OpBean>(item.getOpBeans());

            SlideAdapter slideAdapter = new SlideAdapter(list, mContext, R.layout.bw_item_discovery_nav, columnWidth);
            slideAdapter.setItemClickListener(clickListener);
            rcy.setAdapter(slideAdapter);
        } else {
            SlideAdapter slideAdapter = (SlideAdapter) existadapter;
            // This cast holds because the adapter was given the ArrayList created above; the list
            // is cleared and refilled in place, then the whole strip is redrawn.
            ArrayList<OpBean> items = (ArrayList<OpBean>) slideAdapter.getItems();
            items.clear();
            items.addAll(item.getOpBeans());
            existadapter.notifyDataSetChanged();
        }

    }

    /**
     * 绑定广告条
     */
    private void bindBanner(BwBaseViewHolder holder, OpBean item) {
        ImageView ivIc = (ImageView) holder.getView(R.id.bw_iv_ic);
        ImageRequester.displayRoundedImage((RxAppCompatActivity) mContext, ivIc, item.getImgURL(), bannerWidth, R.mipmap.bw_ic_banner_placeholder, R.mipmap.bw_ic_banner_placeholder, 14, bannerHeight);
        // These two tags put the bean and a "banner" label on the tapped view for the shared click
        // listener.
        ivIc.setTag(R.id.bw_item_tag, item);
        ivIc.setTag(R.id.bw_discovery_statistics, "banner");
        ivIc.setOnClickListener(clickListener);
    }

}
