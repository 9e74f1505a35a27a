/*
 * Abstract base for the splash screen binding that only carries four views: the two FrameLayout
 * areas, the splash image and the skip text. The views are assigned once in the constructor, and
 * since no variables are declared there is nothing to set or rebind at this level.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the splash screen: the ad area with its image, and the skip countdown.
 */
public abstract class SplashBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout advertisementView;

    @NonNull
    public final FrameLayout countDownView;

    @NonNull
    public final ImageView ivSplash;

    @NonNull
    public final TextView tvSkip;

    protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout advertisementView, FrameLayout countDownView, ImageView ivSplash, TextView tvSkip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advertisementView = advertisementView;
        this.countDownView = countDownView;
        this.ivSplash = ivSplash;
        this.tvSkip = tvSkip;
    }
}
