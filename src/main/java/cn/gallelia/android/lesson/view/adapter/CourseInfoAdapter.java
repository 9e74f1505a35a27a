/*
 * Binds course-unit rows. Each item is cast to UnitCatalogues and its unit name goes into the
 * number label. The unit's image is then either loaded from a URL or replaced by a lock icon,
 * depending on the status of the unit's first lesson. convert sends every row through bindUnit.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.android.model.bean.UnitCatalogues;
import cn.gallelia.utils.PhoneUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.dortatro.common.utils.imgloader.ImageLoaderUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class CourseInfoAdapter extends BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> {
    private RxAppCompatActivity activity;
    public static int unitCount;
    public UnitCatalogues currentUnit;

    public CourseInfoAdapter(RxAppCompatActivity activity) {
        super(null);
        this.activity = activity;
        // Only view type 1 is registered, so items must report type 1 to be inflated with this
        // layout.
        addItemType(1, R.layout.bw_item_course_number);
    }

    @Override
    protected void convert(final BwBaseViewHolder helper, BwBaseMultple item) {
        bindUnit(helper, item);
    }

    protected void bindUnit(BwBaseViewHolder helper, BwBaseMultple item) {
        if(activity == null){
            return;
        }
        // Each bind overwrites this field, so it holds the unit most recently drawn, not a
        // selected one.
        currentUnit = (UnitCatalogues) item;
        if (null != currentUnit) {
            helper.setText(R.id.tv_number, currentUnit.getUnitName() + "");
            // The icon is loaded only when the unit has at least one lesson and the first lesson's
            // status is not 2; any other case shows the lock image.
            List<LessonCatalogues> list = currentUnit.getLessonCatalogues();
            //设置图标
            if (list.size() > 0 && list.get(0).getStatus() != 2) {

                String url;
                // Uses the unit icon URL, falling back to the cover image when the icon URL is
                // null or empty.
                if(TextUtils.isEmpty(currentUnit.getUnitIconUrl())){
                    url = currentUnit.getCoverImage();
                }else {
                    url = currentUnit.getUnitIconUrl();
                }
                ImageView image = helper.getView(R.id.riv_unit_image);
                // Requests the image at 62dp converted to pixels.
                ImageLoaderUtils.displayImage(activity, image, url, PhoneUtils.dip2px(mContext, 62), R.mipmap.bw_lessoninfo_teacher_bg);
            } else {
               helper.setImageResource(R.id.riv_unit_image, R.mipmap.bw_smalllock);
            }

        }

    }

}
