package cn.gallelia.android.note.view;

import androidx.databinding.ViewDataBinding;

import cn.gallelia.common.activity.BaseToolbarActivity;

/**
 * 笔记各页面的基类：带工具栏和数据绑定的页面，布局由 getContentViewLayoutID 给出
 */
public abstract class BaseNoteActivity<B extends ViewDataBinding> extends BaseToolbarActivity<B> {
}
