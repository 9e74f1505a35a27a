/*
 * Binds lesson catalogue entries into list rows built with data binding, each with a cover image
 * sized to the screen width. getItemView inflates a row and stores its binding as a tag on the
 * row's root view. convert reads that tag back, passes the item to the binding and, when the item
 * has an icon URL, sets the image height and starts the image load. The image height is computed
 * once in the constructor and reused for every row.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.databinding.AbstractLessonCatalogueBinding;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.PhoneUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class UnLockCourseInfoAdapter extends BaseQuickAdapter<LessonCatalogues, BwBaseViewHolder> {

    /**
     * 图片是固定比例 此高度适应屏幕
     */
    private int mImageHeight;


    private RxAppCompatActivity mRxAppCompatActivity;

    public UnLockCourseInfoAdapter(RxAppCompatActivity mRxAppCompatActivity) {
        super(null);
        this.mRxAppCompatActivity = mRxAppCompatActivity;
        // Scales a 335-by-175 box to the window width, so rows keep that ratio on any screen. For
        // example, on a 1080-pixel-wide window where dip2px returns 1005 for 335f and 525 for
        // 175f: 1080 / 1005 ≈ 1.0746, times 525 ≈ 564.18, and the int cast truncates this to 564.
        // The float cast keeps the ratio from being cut to a whole number before the
        // multiplication.
        mImageHeight = (int) (((float) PhoneUtils.getWindowWidth(BwApplication.getAppContext()) / PhoneUtils.dip2px(BwApplication.getAppContext(), 335f)) * PhoneUtils.dip2px(BwApplication.getAppContext(), 175f));
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // When data binding yields no binding for this layout, the row falls back to the adapter's
        // plain inflation and carries no binding tag.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // convert finds the binding through this tag id, so the id must match the one it reads.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected void convert(BwBaseViewHolder helper, LessonCatalogues item) {
        Object binding = helper.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        // Rows from the plain-inflation fallback have no binding tag and are skipped entirely.
        if (binding instanceof AbstractLessonCatalogueBinding) {
            AbstractLessonCatalogueBinding adapterBinding = (AbstractLessonCatalogueBinding) binding;
            adapterBinding.setLessonCatalogues(item);

            // Rows whose item has an empty or null icon URL keep their current image height and
            // image.
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                // The cast needs iconImage's parent to be a ConstraintLayout; under any other
                // parent it throws ClassCastException.
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) adapterBinding.iconImage.getLayoutParams();
                layoutParams.height = mImageHeight;
                adapterBinding.iconImage.setLayoutParams(layoutParams);

                // The load width is the window width minus dip2px(40f), which is independent of
                // the height set above.
                ImageLoader.loadImage(mRxAppCompatActivity, adapterBinding.iconImage,
                        item.getIconUrl(), PhoneUtils.getWindowWidth(BwApplication.getAppContext()) - PhoneUtils.dip2px(BwApplication.getAppContext(), 40f));
            }
        }
    }

    @Override
    protected BwBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every view type is created from item_unlock_lessonlist.
        return this.createBaseViewHolder(parent, R.layout.item_unlock_lessonlist);
    }
}
