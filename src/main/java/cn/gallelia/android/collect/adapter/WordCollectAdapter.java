/*
 * Shows each collected word of item type 2 as an image only, loaded at a width taken from the
 * bw_word_width dimension resource, with zero for both drawable arguments of the image loader.
 */
package cn.gallelia.android.collect.adapter;

import android.app.Activity;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseMultiItemAdapter;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.CollectResourceModel;

import com.dortatro.common.utils.imgloader.ImageRequester;

public class WordCollectAdapter extends BwBaseMultiItemAdapter {
    private int wordWidth;

    @Override
    protected void convert(BwBaseViewHolder helper, BwBaseMultple item) {
        bindWordItem(helper, item);
    }

    public WordCollectAdapter( ) {
        super(null);
        addItemType(2, R.layout.bw_item_word_list);
        // getDimension already returns pixels scaled for the display, and the cast drops any
        // fraction.
        wordWidth = (int) BwApplication.appContext.getResources().getDimension(R.dimen.bw_word_width);
    }

    protected void bindWordItem(BwBaseViewHolder helper, BwBaseMultple item) {
        CollectResourceModel model = (CollectResourceModel) item;
        // The adapter context is cast to Activity, so the list must be shown inside an activity.
        ImageRequester.displayImage((Activity) mContext,(ImageView) helper.getView(R.id.bw_iv_word_list),
                model.getParsed().getImage(),wordWidth,0,0);
    }
}
