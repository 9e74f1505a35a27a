/*
 * Abstract binding base holding the layout's one ViewPager, which a subclass passes in and which
 * stays fixed as a public final field for callers to set up.
 */
package cn.gallelia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * Binding of the guide page: its pager.
 */
public abstract class ActivityGuideBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager viewPager;

    protected ActivityGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
    }
}
