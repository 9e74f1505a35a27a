/*
 * Binds the video playlist rows. A VideoResourceBean row shows a rounded thumbnail, its duration,
 * a selection mark and a lock icon. Any other BwBaseMultple is shown as a loading placeholder. The
 * selected row comes from the static selectedPosition, which PlayerStatisticsReporter also reads.
 * A change to it only shows once the rows are rebound.
 */
package cn.gallelia.android.player.view.playlist;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.unlock.UnLockResourceModel;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.model.VideoResourceBean;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.TimeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.List;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> {

    /**
     * Static, so every adapter instance and PlayerStatisticsReporter.reportProgress share one
     * value. It starts at 0, so the first row is marked selected until the value is set.
     */
    public static int selectedPosition;
    private VideoResourceBean videoResource;
    private AppCompatActivity activity;

    public VideoListAdapter(AppCompatActivity activity, List<BwBaseMultple> data) {
        super(data);
        this.activity = activity;
        // Only item type 1 has a layout registered here.
        addItemType(1, R.layout.bw_item_videoplay);
    }

    @Override
    protected void convert(BwBaseViewHolder helper, BwBaseMultple item) {
        if (item instanceof VideoResourceBean) {
            // Overwritten on each bind, so it only ever holds the last bound item.
            videoResource = (VideoResourceBean) item;
            helper.setVisible(R.id.riv_video_image, true);
            helper.setVisible(R.id.pb_loading, false);
            if (videoResource.getResourcesBean() != null) {
                // Loads the thumbnail with a 148dp size parameter, then crops it centred and
                // rounds its corners by 6dp. Tying the load to the activity binds the request to
                // that activity's lifecycle.
                Glide.with(activity)
                        .load(ImageUtils2.appendImageParams(videoResource.getResourcesBean().getResourceImage(),
                                PhoneUtils.dip2px(mContext, 148)))
                        .transform(new CenterCrop(), new RoundedCorners(PhoneUtils.dip2px(mContext, 6)))
                        .into((ImageView) helper.getView(R.id.riv_video_image));
                // A duration of 0 or less hides the time label, although its text is still set.
                helper.setVisible(R.id.tv_movie_time, videoResource.getResourcesBean().getDuration() > 0);
                helper.setText(R.id.tv_movie_time, TimeUtil.formatSecond((long) videoResource.getResourcesBean().getDuration()));
            }
            helper.setVisible(R.id.iv_select, (selectedPosition == helper.getAdapterPosition()));
            // The lock shows only for an UnLockResourceModel whose unlock type is not 0.
            helper.setVisible(R.id.iv_lock, videoResource.getResourcesBean() instanceof UnLockResourceModel && (((UnLockResourceModel) videoResource.getResourcesBean()).getUnlockType() != 0));
        } else {
            // The placeholder shows the spinner and the selection mark, and hides everything else.
            helper.setVisible(R.id.riv_video_image, false);
            helper.setVisible(R.id.iv_select, true);
            helper.setVisible(R.id.pb_loading, true);
            helper.setVisible(R.id.tv_movie_time, false);
            helper.setVisible(R.id.iv_lock, false);
        }

    }
}
