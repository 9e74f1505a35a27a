/*
 * Binds multi-type items into a video picker row: each row shows either a video thumbnail with its
 * duration, or a loading placeholder. The framework calls convert for each visible row, and
 * convert passes the work to bindItem with the holder and item cast to the app's own types. The
 * static selectedPosition decides which row shows the select mark. Every adapter instance reads
 * the same value, so a caller must change it and rebind rows for the mark to move.
 */
package cn.gallelia.android.video.view.adapter;

import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.VideoResourceBean;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.TimeUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import cn.gallelia.common.activity.BaseToolbarActivity;
import com.dortatro.common.utils.imgloader.ImageLoaderUtils;

import java.util.List;

public class VideoPlayAdapter extends BaseMultiItemQuickAdapter {
    private BaseToolbarActivity activity;

    /**
     * Adapter position of the marked row, compared against getAdapterPosition in bindItem.
     */
    public static int selectedPosition;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem((BwBaseViewHolder) baseViewHolder, (BwBaseMultple) o);
    }

    private VideoResourceBean videoBean;

    public VideoPlayAdapter(BaseToolbarActivity activity, List<BwBaseMultple> data) {
        super(data);
        this.activity = activity;
        // Items whose type is 1 are inflated from this row layout.
        addItemType(1, R.layout.bw_item_videoplay);
    }

    protected void bindItem(BwBaseViewHolder h, BwBaseMultple item) {

        if (item instanceof VideoResourceBean) {

            videoBean = (VideoResourceBean) item;

            h.setVisible(R.id.riv_video_image, true);
            h.setVisible(R.id.pb_loading, false);
            if (videoBean.getResourcesBean() != null) {
                // The thumbnail is requested at 148 dp, converted to pixels for the current screen
                // density.
                ImageLoaderUtils.displayImage((ImageView) h.getView(R.id.riv_video_image), activity,
                        videoBean.getResourcesBean().getImageUri(),
                        PhoneUtils.dip2px(mContext, 148.0F));
                // A zero or negative duration hides the label, but the text is still set either
                // way.
                h.setVisible(R.id.tv_movie_time, videoBean.getResourcesBean().getDuration() > 0);
                h.setText(R.id.tv_movie_time, TimeUtil.formatSecond((long) videoBean.getResourcesBean().getDuration()));
            }
            h.setVisible(R.id.iv_select, selectedPosition == h.getAdapterPosition());
        } else {
            // Any item that is not a video resource is drawn as a placeholder: spinner and select
            // mark on, image and duration off.
            h.setVisible(R.id.riv_video_image, false);
            h.setVisible(R.id.iv_select, true);
            h.setVisible(R.id.pb_loading, true);

            h.setVisible(R.id.tv_movie_time, false);
        }
    }
}
