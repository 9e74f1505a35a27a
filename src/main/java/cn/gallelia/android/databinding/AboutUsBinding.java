/*
 * Base of the about page binding. It holds the version TextView handed in by the generated
 * subclass and the activity that the subclass's setActivity stores.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.home.view.AboutUsActivity;

/**
 * Binding of the about page: the version line and the activity that opens the protocol pages.
 */
public abstract class AboutUsBinding extends ViewDataBinding {
    @NonNull
    public final TextView bwTvVersion;

    /**
     * Null until setActivity runs; getActivity returns it unchanged.
     */
    @Bindable
    protected AboutUsActivity mActivity;

    protected AboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView bwTvVersion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bwTvVersion = bwTvVersion;
    }

    public abstract void setActivity(@Nullable AboutUsActivity activity);

    @Nullable
    public AboutUsActivity getActivity() {
        return mActivity;
    }
}
