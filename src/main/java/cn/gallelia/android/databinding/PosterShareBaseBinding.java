/*
 * Abstract holder for the poster screen's twelve views. A subclass passes them in, and the
 * constructor stores each in the public final field of the same name; there are no variables or
 * setters. The two ConstraintLayout layers, the pager with its icon indicator and progress bar,
 * and the share zone with its WeChat and Moments image and text pairs are all reached directly
 * through these fields.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.common.view.photoview.HackyViewPager;
import com.viewpagerindicator.IconPageIndicator;

/**
 * The poster list: personal posters or the invite poster, with the share buttons under them.
 */
public abstract class PosterShareBaseBinding extends ViewDataBinding {
    @NonNull
    public final IconPageIndicator indicator;

    @NonNull
    public final ConstraintLayout inviteFriendsLayer;

    @NonNull
    public final ImageView ivMyPosterMoments;

    @NonNull
    public final ImageView ivMyPosterWeChat;

    @NonNull
    public final ConstraintLayout myselfPosterLayer;

    @NonNull
    public final Space myselfSpace;

    @NonNull
    public final ImageView poster;

    @NonNull
    public final HackyViewPager posterPager;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout shareZone;

    @NonNull
    public final TextView tvMyPosterMoments;

    @NonNull
    public final TextView tvMyPosterWeChat;

    /**
     * Parameters follow alphabetical field order, not the layout. The two ConstraintLayouts, the
     * Moments and WeChat ImageViews, and the two TextViews each share a type, so a swap still
     * compiles and binds the wrong view.
     */
    protected PosterShareBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, IconPageIndicator indicator, ConstraintLayout inviteFriendsLayer, ImageView ivMyPosterMoments, ImageView ivMyPosterWeChat, ConstraintLayout myselfPosterLayer, Space myselfSpace, ImageView poster, HackyViewPager posterPager, ProgressBar progressBar, LinearLayout shareZone, TextView tvMyPosterMoments, TextView tvMyPosterWeChat) {
        // The local field count passes through unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.inviteFriendsLayer = inviteFriendsLayer;
        this.ivMyPosterMoments = ivMyPosterMoments;
        this.ivMyPosterWeChat = ivMyPosterWeChat;
        this.myselfPosterLayer = myselfPosterLayer;
        this.myselfSpace = myselfSpace;
        this.poster = poster;
        this.posterPager = posterPager;
        this.progressBar = progressBar;
        this.shareZone = shareZone;
        this.tvMyPosterMoments = tvMyPosterMoments;
        this.tvMyPosterWeChat = tvMyPosterWeChat;
    }
}
