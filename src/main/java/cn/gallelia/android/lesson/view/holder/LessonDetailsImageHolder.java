/*
 * Shows one image element, sized to a fixed display width, and opens a full-screen viewer when it
 * is tapped. The width is computed once in the constructor. Each bind sets the view's height from
 * the image's stated size, loads the image through Glide with rounded corners, and replaces the
 * click listener so that it refers to the current element.
 */
package cn.gallelia.android.lesson.view.holder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.view.common.SeeImageActivity;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.dortatro.utils.log.Logger;

import java.util.ArrayList;

public class LessonDetailsImageHolder extends BaseLessonDetailsHolder<Element> {
    private int mImageWidth;

    private ImageView mIvImage;

    public LessonDetailsImageHolder(View itemView) {
        mIvImage = itemView.findViewById(R.id.iv_image);
        // Screen width minus 40dp of margin, taken from the application context, so it does not
        // change between binds.
        mImageWidth = PhoneUtils.getScreenWidth(FrameworkApplication.Companion.getInstance()) - PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 40);
    }

    @Override
    public void initView(final RxAppCompatActivity activity, final Element element) {
        if (element == null || element.getParsed() == null) {
            return;
        }
        // The cast requires the image view's parent to be a LinearLayout. With any other parent it
        // throws a ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvImage.getLayoutParams();
        // If either stated dimension is 0, the ratio cannot be used, so the view becomes a square
        // of the display width and the image is centred inside it.
        if (element.getParsed().getWidth() == 0 || element.getParsed().getHeight() == 0) {
            mIvImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageWidth;
        } else {
            mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // A width of 0 is replaced by 1 here, but the view's width itself is still set to
            // mImageWidth.
            float ivWeith = mImageWidth == 0 ? 1 * 1.0f : mImageWidth;
            layoutParams.width = mImageWidth;
            // The height keeps the image's aspect ratio. For example, an 800×600 image at a
            // display width of 960 gives 600 / 800 × 960 = 720.
            layoutParams.height = (int) (element.getParsed().getHeight() * 1.0f / element.getParsed().getWidth() * ivWeith);
        }
        mIvImage.setLayoutParams(layoutParams);
        String imgUrl = ImageUtils2.appendImageParams(element.getParsed().getUrl(), mImageWidth);
        // The CenterInside and rounded-corner transforms apply to every load, and
        // DiskCacheStrategy.ALL caches both the original and the transformed data.
        Glide.with(activity).load(imgUrl).apply(new RequestOptions().apply(new RequestOptions().transforms(new CenterInside(), new RoundedCorners((int) FrameworkApplication.Companion.getInstance().getResources().getDimension(R.dimen.bw_lesson_corners_size)))).diskCacheStrategy(DiskCacheStrategy.ALL)).into(mIvImage);

        // A blank URL makes the tap do nothing. Otherwise the viewer receives a one-item list
        // under the "ImageUrls" key, and the URL is logged.
        mIvImage.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(element.getParsed().getUrl())) {
                Bundle bundle = new Bundle();
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(element.getParsed().getUrl());
                bundle.putSerializable("ImageUrls", imgList);
                Intent intent = new Intent(activity, SeeImageActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                Logger.log("imageHolder", "查看图片：" + element.getParsed().getUrl());
            }
        });

    }

}
