/*
 * Shows a lesson link as a single text view, with the name and description joined on separate
 * lines. Whichever one is empty is left out. The view is made visible on every bind.
 */
package cn.gallelia.android.lesson.view.holder;

import android.view.View;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ViewUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 课程链接，名称和描述合并显示
 */

public class LessonDetailsLessonHolder extends BaseLessonDetailsHolder<Element> {
    private TextView mTvLink;

    public LessonDetailsLessonHolder(View view) {
        mTvLink = view.findViewById(R.id.tv_link);
    }

    @Override
    public void initView(RxAppCompatActivity activity, Element element) {
        // A null element or null parsed data returns early, so the view keeps whatever text it had
        // before.
        if (element == null || element.getParsed() == null) {
            return;
        }
        // With name "A" and description "B" the text is "A\nB". If only one is present, it appears
        // alone. If both are empty, the text is "".
        String str = "";
        if (!StringUtils.isEmpty(element.getParsed().getName())) {
            str = str + element.getParsed().getName();
        }
        if (!StringUtils.isEmpty(element.getParsed().getDescription())) {
            if (StringUtils.isEmpty(str))
                str = element.getParsed().getDescription();
            else
                str = str + "\n" + element.getParsed().getDescription();
        }
        ViewUtils.showView(mTvLink);
        mTvLink.setText(StringUtils.isEmpty(str) ? "" : str);
    }
}
