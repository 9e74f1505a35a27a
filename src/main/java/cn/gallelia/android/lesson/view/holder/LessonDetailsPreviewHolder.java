/*
 * Loads an element's image URL into an avatar view at a 62dp request width. The same placeholder
 * drawable is used while loading and on error.
 */
package cn.gallelia.android.lesson.view.holder;

import android.view.View;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.utils.GlideHelper;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.player.util.DensityUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class LessonDetailsPreviewHolder extends BaseLessonDetailsHolder<Element> {
    private ImageView mIVAvatar;

    public LessonDetailsPreviewHolder(View itemView) {
        mIVAvatar = itemView.findViewById(R.id.iv_avatar);
    }

    @Override
    public void initView(RxAppCompatActivity activity, Element element) {
        // If the parsed data is null, the URL stays "" and the load is still made, so the view
        // ends up showing the shared placeholder or error drawable.
        String url = "";
        if (element.getParsed() != null) {
            url = element.getParsed().getUrl();
        }

        // The pixel width for 62dp is passed to ImageUtils2.appendImageParams together with the
        // URL.
        GlideHelper.with(activity).load(ImageUtils2.appendImageParams(url, DensityUtils.dip2px(activity, 62f)))
                .placeholder(R.drawable.ic_preview_holder)
                .error(R.drawable.ic_preview_holder)
                .into(mIVAvatar);
    }
}
