/*
 * Binds course entries into data-bound rows that show a rounded cover image, or a placeholder when
 * the image cannot be loaded. getItemView stores each row's binding as a view tag, and convert
 * reads it back to bind the course. The activity is held through a weak reference, and an image
 * load is started only while that activity still exists.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.databinding.UnLockCourseBinding;
import cn.gallelia.android.model.bean.UnLockCourseListBean;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.PhoneUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

public class UnLockCourseListAdapter extends BaseQuickAdapter<UnLockCourseListBean.CoursesBean, BwBaseViewHolder> {
    /**
     * The weak reference does not keep the activity from being garbage collected, so get() can
     * return null at any later point.
     */
    private WeakReference<RxAppCompatActivity> mRxAppCompatActivity;

    public UnLockCourseListAdapter(WeakReference<RxAppCompatActivity> rxAppCompatActivity) {
        // Starts with no items; data is supplied to the adapter afterwards.
        super(null);
        this.mRxAppCompatActivity = rxAppCompatActivity;
    }


    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // convert reads the binding back under this same tag id.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected void convert(BwBaseViewHolder helper, UnLockCourseListBean.CoursesBean item) {
        Object binding = helper.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        // Rows inflated without binding carry no tag and are left untouched.
        if (binding instanceof UnLockCourseBinding) {
            UnLockCourseBinding adapterBinding = (UnLockCourseBinding) binding;
            adapterBinding.setCourse(item);
            // A load needs all three conditions at once: a non-empty URL, a non-null reference and
            // an activity that is still live. If any one fails, the row gets the placeholder
            // resource instead, for example when the URL is empty or the activity has been
            // collected.
            if (!TextUtils.isEmpty(item.getImgUrl()) && mRxAppCompatActivity != null && mRxAppCompatActivity.get() != null) {
                // The image view comes from the binding, while the placeholder branch addresses
                // its view by the id iv_course_image.
                ImageLoader.loadRoundImageWithDefaults(mRxAppCompatActivity.get(), adapterBinding.coverImage, item.getImgUrl(), PhoneUtils.sp2px(BwApplication.getAppContext(), 68f), PhoneUtils.dip2px(BwApplication.getAppContext(), 4f));
            } else {
                helper.setImageResource(R.id.iv_course_image, R.mipmap.bw_lessoninfo_teacher_bg);
            }
        }
    }

    @Override
    protected BwBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return this.createBaseViewHolder(parent, R.layout.item_unlock_course);
    }

}
