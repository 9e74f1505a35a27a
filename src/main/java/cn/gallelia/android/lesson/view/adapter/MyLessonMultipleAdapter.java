/*
 * Fills the "my courses" list. Each item of view type 1 is cast to MyLessonMultiple and gets a
 * course name, a rounded cover image and a fixed entrance label. The list passed to the
 * constructor is handed to the base adapter as its data.
 */
package cn.gallelia.android.lesson.view.adapter;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.MyLessonMultiple;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.StringUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.dortatro.common.utils.imgloader.ImageLoaderUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 我的课程列表界面的item
 */
public class MyLessonMultipleAdapter extends BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> {
    private BaseAppFragment fragment;

    public MyLessonMultipleAdapter(BaseAppFragment fragment, List<BwBaseMultple> data) {
        super(data);
        this.fragment = fragment;
        addItemType(1, R.layout.bw_item_mylesson_lesson);
    }



    @Override
    protected void convert(final BwBaseViewHolder helper, BwBaseMultple item) {
        bindItem(helper, item);
    }


    protected void bindItem(BwBaseViewHolder holder, BwBaseMultple item) {
        // Dispatches on the holder's view type. Only type 1 is bound, so holders of any other type
        // keep whatever they showed before.
        switch (holder.getItemViewType()) {

            case 1:
                // Items of type 1 must be MyLessonMultiple, or this cast throws.
                bindLesson(holder, (MyLessonMultiple) item);
                break;

        }

    }

    /**
     * 课程
     */
    private void bindLesson(BwBaseViewHolder helper, MyLessonMultiple entity) {

        // An empty name clears whatever text the reused view already holds.
        if (!StringUtils.isEmpty(entity.getCourseName())) {
            helper.setText(R.id.tv_lesson_name, entity.getCourseName());
        } else {
            helper.setText(R.id.tv_lesson_name, "");
        }

        // The view must be a RoundedImageView for the cast to succeed. The image is sized at 132dp
        // in pixels, and the same mipmap is passed for both trailing resource arguments.
        ImageLoaderUtils.displayImage((RoundedImageView) helper.getView(R.id.iv_course), fragment, entity.getImgUrl(), PhoneUtils.dip2px(fragment.getContext(), 132), R.mipmap.bw_lessoninfo_teacher_bg, R.mipmap.bw_lessoninfo_teacher_bg);
        // The entrance label is the same fixed text on every row.
        helper.setText(R.id.tv_entrance, "学习");

    }
}
