/*
 * Shows collected animated videos as list rows of item type 2, each with English and Chinese
 * titles and a cover image. The cover is requested at a width of 132dp in pixels, with the same
 * landscape placeholder drawable passed for both drawable arguments of the image loader.
 */
package cn.gallelia.android.collect.adapter;

import android.util.TypedValue;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.CollectResourceModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.dortatro.common.utils.imgloader.ImageRequester;

public class MovieCollectAdapter extends BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> {
    private int imageWidth;

    @Override
    protected void convert(BwBaseViewHolder helper, BwBaseMultple item) {
        bindMovieItem(helper, item);
    }

    public MovieCollectAdapter() {
        super(null);
        addItemType(2, R.layout.bw_item_anim_list);
        // Converts 132dp to pixels; at a display density of 2.0 this gives 264, and the cast drops
        // any fractional pixel.
        imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                132.0F,
                BwApplication.appContext.getResources().getDisplayMetrics());
    }

    protected void bindMovieItem(BwBaseViewHolder helper, BwBaseMultple item) {
        CollectResourceModel model = (CollectResourceModel) item;
        helper.setText(R.id.bw_tv_title_en, model.getParsed().getEnName());
        helper.setText(R.id.bw_tv_title_zh, model.getParsed().getChName());
        // The adapter context is cast to BwBaseToolBarActivity, so this adapter must be shown
        // inside that kind of activity or the cast throws.
        ImageRequester.displayImage((BwBaseToolBarActivity) mContext,
                (ImageView) helper.getView(R.id.bw_iv_anim_item),
                model.getParsed().getImage(),
                imageWidth,
                R.mipmap.bw_ic_recommend_placeholder_land,
                R.mipmap.bw_ic_recommend_placeholder_land);
    }
}
