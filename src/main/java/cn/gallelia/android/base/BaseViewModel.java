/*
 * Holds the binding, activity and optional fragment for view models. The two-argument constructor
 * leaves fragment null, and list models then report states to the activity.
 */
package cn.gallelia.android.base;

import androidx.databinding.ViewDataBinding;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * ViewModle基类
 */

public class BaseViewModel<T extends ViewDataBinding> {

    protected T binding;
    protected RxAppCompatActivity activity;
    protected BaseAppFragment fragment;
    public BaseViewModel(RxAppCompatActivity activity, T binding) {
        this.activity = activity;
        this.binding = binding;
    }

    public BaseViewModel(RxAppCompatActivity activity, BaseAppFragment fragment, T binding) {
        this.activity = activity;
        this.fragment = fragment;
        this.binding = binding;
    }

}
