/*
 * Keeps the auto-cache image, the offline row and two text views as final fields set once by the
 * subclass. It binds no values, so every update goes through these fields.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the cache settings page: auto-cache switch, today's offline row and the two sizes.
 */
public abstract class ItemCardBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivCacheAuto;

    @NonNull
    public final LinearLayout todayOffline;

    @NonNull
    public final TextView tvCache;

    @NonNull
    public final TextView tvCourseCache;

    protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivCacheAuto, LinearLayout todayOffline, TextView tvCache, TextView tvCourseCache) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCacheAuto = ivCacheAuto;
        this.todayOffline = todayOffline;
        this.tvCache = tvCache;
        this.tvCourseCache = tvCourseCache;
    }
}
