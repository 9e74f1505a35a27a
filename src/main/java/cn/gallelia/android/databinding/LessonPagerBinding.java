/*
 * Holds typed references to a layout's views: a circular progress view, an icon page indicator, an
 * icon, a view pager, a container and previous and next image buttons. A subclass supplies every
 * view through the constructor; each field is final and set once, and no binding logic lives here.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.view.CircleProgressView;
import cn.gallelia.common.view.photoview.HackyViewPager;

import com.viewpagerindicator.IconPageIndicator;

public abstract class LessonPagerBinding extends ViewDataBinding {
    @NonNull
    public final CircleProgressView progressView;
    @NonNull
    public final IconPageIndicator pageIndicator;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final HackyViewPager viewPager;
    @NonNull
    public final FrameLayout containerLayout;
    @NonNull
    public final ImageView previousButton;
    @NonNull
    public final ImageView nextButton;

    protected LessonPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, CircleProgressView progressView,
                                 IconPageIndicator pageIndicator, ImageView iconView, HackyViewPager viewPager,
                                 FrameLayout containerLayout, ImageView previousButton, ImageView nextButton) {
        // _localFieldCount is handed to the base class unchanged and gives the number of
        // observable fields a subclass watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.progressView = progressView;
        this.pageIndicator = pageIndicator;
        this.iconView = iconView;
        this.viewPager = viewPager;
        this.containerLayout = containerLayout;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
    }
}
