/*
 * Binds nothing: the constructor ignores the view and initView leaves it untouched.
 */
package cn.gallelia.android.lesson.view.holder;

import android.view.View;

import cn.gallelia.android.model.bean.lesson.blocks.Element;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class LessonDetailsPronunciationHolder extends BaseLessonDetailsHolder<Element> {
    public LessonDetailsPronunciationHolder(View itemView) {

    }

    @Override
    public void initView(RxAppCompatActivity activity, Element t) {

    }
}
