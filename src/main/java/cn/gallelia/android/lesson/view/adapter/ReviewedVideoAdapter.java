/*
 * Binds review items of the video kind into a list row, with a material title, a lesson name and a
 * corner-rounded cover. The text sizes and colours are set in code on each bind.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseMultiItemAdapter;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.model.bean.ReviewElement;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.PhoneUtils;

import java.util.List;

public class ReviewedVideoAdapter extends BwBaseMultiItemAdapter {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_DIVIDER = 3;

    public ReviewedVideoAdapter(Fragment fragment, List<BwBaseMultple> data, int itemType) {
        super(data);
        // Only TYPE_ITEM is registered with a layout, although three type values are declared.
        addItemType(TYPE_ITEM, R.layout.bw_item_review_video);
    }

    @Override
    protected void convert(BwBaseViewHolder helper, BwBaseMultple item) {
        ReviewElement mediaAbstract = (ReviewElement) item;
        // The item's material name, stripped of its audio extension by LessonUtils, becomes the
        // main title.
        helper.setText(R.id.bw_tv_title_en, LessonUtils.removeAudioExtension(mediaAbstract.getMaterialName()));
        helper.setText(R.id.bw_tv_title_zh, mediaAbstract.getLessonName());
        TextView bwTvTitleEn = helper.getView(R.id.bw_tv_title_en);
        // Sizes and colours are set on every bind, so each row always carries 18 sp and 16 sp text
        // in dark and mid grey whatever the layout declares.
        bwTvTitleEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        TextView bwTvTitleZh = helper.getView(R.id.bw_tv_title_zh);
        bwTvTitleZh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        helper.setTextColor(R.id.bw_tv_title_en, Color.parseColor("#333333"));
        helper.setTextColor(R.id.bw_tv_title_zh, Color.parseColor("#666666"));
        ImageView animItem = helper.getView(R.id.bw_iv_anim_item);
        // The adapter context must be an Activity. The cover is an 82×82 dp image with the radius
        // argument 6, and the same placeholder serves both image-state arguments.
        ImageLoader.loadDoubleCornerImage(((Activity) mContext), animItem, mediaAbstract.getImgUrl(), PhoneUtils.dip2px(mContext, 82), PhoneUtils.dip2px(mContext, 82),
                6, R.mipmap.bw_ic_recommend_placeholder_square, R.mipmap.bw_ic_recommend_placeholder_square);
    }
}
