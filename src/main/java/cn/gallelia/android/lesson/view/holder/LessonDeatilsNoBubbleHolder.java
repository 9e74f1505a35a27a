/*
 * Shows every content string of an element in one text view, joined by line breaks. The
 * constructor finds the text view once, and initView can then be called repeatedly for different
 * elements.
 */
package cn.gallelia.android.lesson.view.holder;

import android.view.View;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.lesson.blocks.Element;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 无气泡
 */

public class LessonDeatilsNoBubbleHolder extends BaseLessonDetailsHolder<Element> {
    private TextView mtvText;

    public LessonDeatilsNoBubbleHolder(View itemView) {
        mtvText = itemView.findViewById(R.id.tv_text);
    }

    @Override
    public void initView(RxAppCompatActivity activity, Element element) {
        StringBuffer buffer = new StringBuffer();
        // Each string is prefixed with a newline, so ["a", "b"] builds "\na\nb", which becomes
        // "a\nb" once the first character is dropped. An empty list leaves the buffer empty, and
        // the length check skips the deletion that would otherwise fail.
        for (String text : element.getParsed().getContent()) {
            buffer.append("\n").append(text);
        }
        // 去掉开头多余的换行
        if (buffer.length() > 0) {
            buffer.deleteCharAt(0);
        }
        mtvText.setText(buffer);
    }
}
