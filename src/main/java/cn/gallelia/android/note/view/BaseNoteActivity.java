/*
 * Gives note pages a base activity with a toolbar and data binding. It keeps the vary-view helper
 * it builds, so a page can swap in its own error view later.
 */
package cn.gallelia.android.note.view;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.gallelia.common.activity.BaseToolbarActivity;
import cn.gallelia.common.widget.varyview.VaryViewHelper;
import cn.gallelia.common.widget.varyview.VaryViewHelperController;

/**
 * 笔记各页面的基类：带工具栏和数据绑定的页面，布局由 getContentViewLayoutID 给出
 */
public abstract class BaseNoteActivity<B extends ViewDataBinding> extends BaseToolbarActivity<B> {

    /**
     * This is null until the base class asks for a controller, and until then showError does
     * nothing.
     */
    private VaryViewHelper varyViewHelper;

    @Override
    protected VaryViewHelperController getViewHelperController(View view) {
        // Keeping the helper, not only the controller, is what lets showError reach showLayout
        // later.
        varyViewHelper = new VaryViewHelper(view);
        return new VaryViewHelperController(varyViewHelper);
    }

    /**
     * 用页面自己的错误视图替换内容；showContentView 恢复内容
     */
    public void showError(View errorView) {
        if (varyViewHelper != null) {
            varyViewHelper.showLayout(errorView);
        }
    }
}
