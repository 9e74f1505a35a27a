/*
 * Binds music lesson catalogue entries into rows of item type 2. Each row shows the lesson name
 * and either a lock icon or the lesson icon loaded from its URL with rounded corners. The icon
 * size and corner radius are converted from dp once, in the constructor.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.PhoneUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

public class MusicLessonListAdapter extends BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> {

    private Context mContext;

    private int mImgSize, mCornerSize;

    public MusicLessonListAdapter(Context context) {
        // Starts with no data, and items are supplied later; each item must report type 2 to get
        // the registered layout.
        super(null);
        addItemType(2, R.layout.item_musiclesson);
        mContext = context;
        // The 96dp icon size and 8dp corner radius are converted to pixels with the application
        // context.
        mImgSize = PhoneUtils.dip2px(BwApplication.getAppContext(), 96f);
        mCornerSize = PhoneUtils.dip2px(BwApplication.getAppContext(), 8f);
    }

    @Override
    protected void convert(BwBaseViewHolder helper, BwBaseMultple item) {
        // Items that are not LessonCatalogues are left unbound.
        if (item instanceof LessonCatalogues) {
            LessonCatalogues mesLessonCatalogues = (LessonCatalogues) item;
            helper.setText(R.id.tv_class, mesLessonCatalogues.getLessonName());
            // Any nonzero unlock type shows the lock icon, and only 0 loads the lesson icon.
            if (mesLessonCatalogues.getUnlockType() != 0) {
                helper.setImageResource(R.id.iv_class, R.mipmap.bw_smalllock);
            } else {
                // The stored context must be an Activity, or this cast throws.
                Activity activity = (Activity) mContext;
                ImageLoader.loadDoubleCornerImage(activity, (ImageView) helper.getView(R.id.iv_class),
                        mesLessonCatalogues.getIconUrl(), mImgSize, mImgSize, mCornerSize,
                        R.mipmap.bw_ic_recommend_placeholder_square, R.mipmap.bw_ic_recommend_placeholder_square);
            }
        }
    }
}
