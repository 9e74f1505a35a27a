/*
 * Gives subclasses the owning fragment through a protected field; the binding argument is not
 * kept.
 */
package cn.gallelia.android.base;

import androidx.databinding.ViewDataBinding;

import cn.gallelia.common.fragment.BaseRxFragment;

/**
 * Fragment的ViewModel基类
 */

public class BaseFragmentHolder<T extends ViewDataBinding> {
    protected BaseRxFragment fragment;

    public BaseFragmentHolder(BaseRxFragment baseRxFragment, T bindingView) {
        this.fragment = baseRxFragment;
    }
}
