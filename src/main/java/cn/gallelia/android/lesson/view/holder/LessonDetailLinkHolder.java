/*
 * Binds a link element's name and description to two text views, each independent of the other. A
 * view is hidden when its value is empty. Otherwise it is shown and filled, so a view hidden by an
 * earlier bind comes back when the holder is reused for another element.
 */
package cn.gallelia.android.lesson.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.utils.ViewUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 链接
 */
public class LessonDetailLinkHolder extends BaseLessonDetailsHolder<Element> {
    private TextView mTvLink;
    private TextView mTvSubTitle;

    public LessonDetailLinkHolder(View view) {
        mTvLink = view.findViewById(R.id.tv_link);
        mTvSubTitle = view.findViewById(R.id.tv_subtitle);
    }

    @Override
    public void initView(RxAppCompatActivity activity, Element element) {
        // TextUtils.isEmpty is true for both null and "", so a missing name hides the link view
        // just like a blank one.
        if (TextUtils.isEmpty(element.getParsed().getName())) {
            ViewUtils.hideView(mTvLink);
        } else {
            ViewUtils.showView(mTvLink);
            mTvLink.setText(element.getParsed().getName());
        }
        if (TextUtils.isEmpty(element.getParsed().getDescription())) {
            ViewUtils.hideView(mTvSubTitle);
        } else {
            ViewUtils.showView(mTvSubTitle);
            mTvSubTitle.setText(element.getParsed().getDescription());
        }
    }
}
