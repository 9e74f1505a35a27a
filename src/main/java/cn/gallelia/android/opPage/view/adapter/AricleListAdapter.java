/*
 * Binds article rows of a single type. Each row's image frame is set to one computed height, and a
 * rounded-corner thumbnail is loaded with the article title.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.model.bean.ArticleListBean;
import cn.gallelia.android.opPage.view.ArticleListActivity;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;
import cn.dortatro.utils.log.Logger;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortatro.common.utils.imgloader.ImageLoaderUtils;

import java.util.List;

public class AricleListAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Computed once per adapter from the screen width stored in preferences: a third of the width
     * minus 10dp, then minus another 10dp. For example, 1080 px at 3x density gives (1080 - 30) /
     * 3 - 30 = 320. If no width is stored, the default of 0 gives a negative value.
     */
    private int itemImageHeight = (SPUtils.getInt(BwApplication.getContext(), "screen_width", 0) - PhoneUtils.dip2px(BwApplication.appContext, 10)) / 3 - PhoneUtils.dip2px(BwApplication.appContext, 10);
    private ArticleListActivity activity;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindArticle((BwBaseViewHolder)helper, (ArticleListBean.ItemsBean)item);
    }

    public AricleListAdapter(ArticleListActivity articleListActivity, List<ArticleListBean.ItemsBean> data) {
        super(data);
        this.activity = articleListActivity;
        addItemType(1, R.layout.bw_item_article);

    }

    protected void bindArticle(BwBaseViewHolder helper, ArticleListBean.ItemsBean item) {

        // Layout params are rewritten only when the current height differs. A frame not yet laid
        // out reports 0, so it is set on first binding.
        if (helper.getView(R.id.fl_article_image).getHeight() != itemImageHeight) {
            // The cast requires the frame's parent to be a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)helper.getView(R.id.fl_article_image).getLayoutParams();
            linearParams.height = itemImageHeight;

            helper.getView(R.id.fl_article_image).setLayoutParams(linearParams);
            Logger.e("设置item高度");
        }
        // The same height is passed as the image size, with 8 as the corner argument.
        ImageLoaderUtils.displayRoundedCornerImage((ImageView)helper.getView(R.id.iv_article_image), activity, item.getEntity().getImageUrl(), itemImageHeight, 8);
        helper.setText(R.id.iv_article_name, item.getEntity().getTitle());


    }


}
