/*
 * Shows a video element's cover image in a view sized to the screen width less 20dp margins on
 * each side, at a 335:184 ratio. The size is computed once in the constructor. Each bind loads the
 * URL through Glide, centre-cropped with rounded corners.
 */
package cn.gallelia.android.lesson.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.utils.PhoneUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class LessonDetailsVideoHolder extends BaseLessonDetailsHolder<Element> {

    private ImageView mImageView;
    private int mVideoWidth;

    public LessonDetailsVideoHolder(View itemView) {
        mImageView = itemView.findViewById(R.id.iv_video_image);
        Context context = FrameworkApplication.Companion.getInstance();
        int screenWidth = PhoneUtils.getScreenWidth(context);
        // For example, a 1080px screen where 20dp is 60px gives 960px. The view's height is set
        // from this width, so 960 × 184 / 335 truncates to 527.
        mVideoWidth = screenWidth - PhoneUtils.dip2px(context, 20) * 2;

        // 按 335:184 的宽高比设置尺寸
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = mVideoWidth;
        layoutParams.height = (int) (1F * mVideoWidth * 184 / 335);

    }

    @Override
    public void initView(final RxAppCompatActivity activity, Element data) {
        if (data == null || data.getParsed() == null) {
            return;
        }
        // The same video background drawable is used as the placeholder and the error image. Null
        // data or null parsed data returns first and leaves the previous image in place.
        Glide.with(activity).load(ImageUtils2.appendImageParams(data.getParsed().getUrl(), mVideoWidth)).apply(
                new RequestOptions()
                        .placeholder(R.mipmap.bw_lessoninfo_video_bg)
                        .error(R.mipmap.bw_lessoninfo_video_bg)
                        .transforms(new CenterCrop(), new RoundedCorners((int) FrameworkApplication.Companion.getInstance().getResources().getDimension(R.dimen.bw_lesson_corners_size)))
        ).into(mImageView);
    }

}
