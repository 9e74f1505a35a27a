/*
 * Callbacks reporting that a view became visible or invisible, each with a text.
 */
package cn.gallelia.android.lesson.view.listener;

public interface OnFgVisibleChangeListener {
    public void onVisible(String content);

    public void onInVisible(String content);
}
