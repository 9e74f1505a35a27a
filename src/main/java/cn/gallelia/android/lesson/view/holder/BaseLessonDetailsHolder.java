/*
 * Defines the binding contract: a subclass fills its already-found views from one item of type T,
 * with the hosting activity supplied.
 */
package cn.gallelia.android.lesson.view.holder;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseLessonDetailsHolder<T> {
    /**
     * 初始化view
     */
    public abstract void initView(RxAppCompatActivity activity, T t);
}
