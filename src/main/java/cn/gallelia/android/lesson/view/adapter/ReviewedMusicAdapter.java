/*
 * Binds review items of the music kind into a list row, with a lesson caption, the item name and a
 * rounded cover image.
 */
package cn.gallelia.android.lesson.view.adapter;

import androidx.fragment.app.Fragment;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseMultiItemAdapter;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.view.common.RoundImageView;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.PhoneUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class ReviewedMusicAdapter extends BwBaseMultiItemAdapter {
    private static final int TYPE_ITEM = 1;

    public ReviewedMusicAdapter(Fragment fragment, List<BwBaseMultple> data) {
        super(data);
        // Only TYPE_ITEM is registered, and convert casts every item to ReviewElement without
        // checking its type.
        addItemType(TYPE_ITEM, R.layout.bw_item_anim_list);
    }

    @Override
    protected void convert(BwBaseViewHolder helper, BwBaseMultple item) {
        ReviewElement mediaAbstract = (ReviewElement) item;
        helper.setText(R.id.bw_tv_title_en, "第" + mediaAbstract.getLessonIndex() + "课-" + mediaAbstract.getLessonName());
        helper.setText(R.id.bw_tv_title_zh, mediaAbstract.getName());
        RoundImageView bwIvAnimItem = helper.getView(R.id.bw_iv_anim_item);
        // The adapter context must be an RxAppCompatActivity for this cast; the cover is loaded at
        // a 106 dp size, with a square placeholder.
        ImageLoader.loadImageWithPlaceholderRound(((RxAppCompatActivity) mContext), bwIvAnimItem, mediaAbstract.getImgUrl(),
                PhoneUtils.dip2px(mContext, 106), R.mipmap.bw_ic_recommend_placeholder_square);

    }
}
