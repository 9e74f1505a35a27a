/*
 * Binds article items into one layout. Each item's image frame gets a fixed height derived from
 * the screen width, and the item shows a rounded cover image and its title.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.model.bean.ArticleListBean;
import cn.gallelia.android.opPage.view.ArticleListActivity;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import cn.dortatro.utils.log.Logger;

import java.util.List;

public class ArticleListAdapter extends BaseMultiItemQuickAdapter<ArticleListBean.ItemsBean, BwBaseViewHolder> {
    private ArticleListActivity articleListActivity;
    private int itemImageHeight;

    public ArticleListAdapter(ArticleListActivity articleListActivity, List<ArticleListBean.ItemsBean> data) {
        super(data);
        this.articleListActivity = articleListActivity;
        // Screen width less 10 dp, split in three, less another 10 dp; e.g. 1080 px at density 3
        // gives (1080 − 30) / 3 − 30 = 320 px.
        itemImageHeight = (SPUtils.getInt(BwApplication.getInstance(), "screen_width", 0) - PhoneUtils.dip2px(BwApplication.getInstance(), 10)) / 3 - PhoneUtils.dip2px(BwApplication.getInstance(), 10);
        // Only type 1 is registered, so every item must report that type.
        addItemType(1, R.layout.bw_item_article);
    }

    @Override
    protected void convert(BwBaseViewHolder holder, ArticleListBean.ItemsBean itemsBean) {
        // Layout params are rewritten only when the measured height differs, so recycled holders
        // that already match skip a relayout. A view that has not been measured yet reports 0 and
        // so gets set.
        if (holder.getView(R.id.fl_article_image).getHeight() != itemImageHeight) {
            //不等时设置高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.fl_article_image).getLayoutParams();
            params.height = itemImageHeight;
            holder.getView(R.id.fl_article_image).setLayoutParams(params);
            Logger.debug("设置item高度");
        }
        // The same computed height also sizes the image request, which uses corner radius 8.
        ImageLoader.loadRoundImageWithDefaults(articleListActivity, (ImageView) holder.getView(R.id.iv_article_image), itemsBean.getEntity().getImageUrl(), itemImageHeight, 8);
        holder.setText(R.id.iv_article_name, itemsBean.getEntity().getTitle());
    }

}
