/*
 * Shows recommended items in the same lesson-row layout as the my-courses list, setting each
 * item's title and image. Every item goes through bindLesson with no view-type check.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.model.bean.RecomannadBean;
import cn.gallelia.utils.PhoneUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import cn.gallelia.common.fragment.BaseRxFragment;
import com.dortatro.common.utils.imgloader.ImageLoaderUtils;

import java.util.List;

public class RecomannadAdapter extends BaseMultiItemQuickAdapter<RecomannadBean.BlocksBean.ItemsBean,BwBaseViewHolder> {
    private BaseRxFragment fragment;

    public RecomannadAdapter(BaseRxFragment fragment,List<RecomannadBean.BlocksBean.ItemsBean> data ) {
        super(data);
        // Items must report type 1 to be inflated with this layout.
        addItemType(1, R.layout.bw_item_mylesson_lesson);
        this.fragment=fragment;
    }

    @Override
    protected void convert(BwBaseViewHolder helper, RecomannadBean.BlocksBean.ItemsBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BwBaseViewHolder holder, RecomannadBean.BlocksBean.ItemsBean item) {
                bindLesson(holder, item);
    }

    /**
     * 课程
     */
    private void bindLesson(BwBaseViewHolder helper, RecomannadBean.BlocksBean.ItemsBean entity) {

        helper.setText(R.id.tv_lesson_name, entity.getTitle());
        // Loads the image at 132dp converted to pixels through the adapter context. Unlike
        // MyLessonMultipleAdapter, it passes no placeholder resource.
        ImageLoaderUtils.displayImage((ImageView) helper.getView(R.id.iv_course),fragment,  entity.getImgURL(), PhoneUtils.dip2px(mContext, 132));


    }
}
