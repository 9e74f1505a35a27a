/*
 * Holds typed references to the 24 views of the poster screen, grouped by name into four layers
 * and loose controls. The preview layer has a poster pager and page indicator, the make layer a
 * zoomable photo over a poster image and a list, and there are also a share layer and a hint
 * layer, plus buttons and a progress bar. No bound variables and no inflate or bind helpers are
 * declared. A concrete subclass finds the views and passes them to the constructor, which only
 * stores them.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.gallelia.android.user.view.widget.ZoomImageView;
import cn.gallelia.common.view.photoview.HackyViewPager;
import com.viewpagerindicator.IconPageIndicator;

/**
 * The personal poster maker: preview, photo placement over the poster frame, and the share layer.
 */
public abstract class UserGrowthBinding extends ViewDataBinding {
    @NonNull
    public final TextView choosePictureBtn;

    @NonNull
    public final TextView completedBtn;

    @NonNull
    public final ImageView hint;

    @NonNull
    public final ConstraintLayout hintLayer;

    @NonNull
    public final ImageView ivMyPosterMoments;

    @NonNull
    public final ImageView ivMyPosterWeChat;

    @NonNull
    public final ConstraintLayout makeLayer;

    @NonNull
    public final RelativeLayout makeLayerContent;

    /**
     * makeLayerLayout is typed as a plain View, so only View methods are available on it without a
     * cast.
     */
    @NonNull
    public final View makeLayerLayout;

    @NonNull
    public final ZoomImageView makeLayerPhoto;

    @NonNull
    public final ImageView makeLayerPoster;

    @NonNull
    public final RecyclerView makeLayerRecyclerView;

    /**
     * makeLayerSpace and myselfSpace are Space views, which take room in the layout but draw
     * nothing.
     */
    @NonNull
    public final Space makeLayerSpace;

    @NonNull
    public final Space myselfSpace;

    @NonNull
    public final ConstraintLayout previewLayer;

    @NonNull
    public final IconPageIndicator previewLayerIndicator;

    @NonNull
    public final TextView previewLayerLabel;

    @NonNull
    public final HackyViewPager previewLayerPosterPager;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ConstraintLayout shareLayer;

    @NonNull
    public final ImageView shareLayerPoster;

    @NonNull
    public final TextView toMakeBtn;

    @NonNull
    public final TextView tvMyPosterMoments;

    @NonNull
    public final TextView tvMyPosterWeChat;

    /**
     * Parameters follow the alphabetical order of the field names and are stored positionally.
     * Several neighbours share a type, such as the TextViews or the ConstraintLayouts, so a
     * subclass that passes two of them swapped still compiles and binds the wrong views.
     */
    protected UserGrowthBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView choosePictureBtn, TextView completedBtn, ImageView hint, ConstraintLayout hintLayer, ImageView ivMyPosterMoments, ImageView ivMyPosterWeChat, ConstraintLayout makeLayer, RelativeLayout makeLayerContent, View makeLayerLayout, ZoomImageView makeLayerPhoto, ImageView makeLayerPoster, RecyclerView makeLayerRecyclerView, Space makeLayerSpace, Space myselfSpace, ConstraintLayout previewLayer, IconPageIndicator previewLayerIndicator, TextView previewLayerLabel, HackyViewPager previewLayerPosterPager, ProgressBar progressBar, ConstraintLayout shareLayer, ImageView shareLayerPoster, TextView toMakeBtn, TextView tvMyPosterMoments, TextView tvMyPosterWeChat) {
        super(_bindingComponent, _root, _localFieldCount);
        this.choosePictureBtn = choosePictureBtn;
        this.completedBtn = completedBtn;
        this.hint = hint;
        this.hintLayer = hintLayer;
        this.ivMyPosterMoments = ivMyPosterMoments;
        this.ivMyPosterWeChat = ivMyPosterWeChat;
        this.makeLayer = makeLayer;
        this.makeLayerContent = makeLayerContent;
        this.makeLayerLayout = makeLayerLayout;
        this.makeLayerPhoto = makeLayerPhoto;
        this.makeLayerPoster = makeLayerPoster;
        this.makeLayerRecyclerView = makeLayerRecyclerView;
        this.makeLayerSpace = makeLayerSpace;
        this.myselfSpace = myselfSpace;
        this.previewLayer = previewLayer;
        this.previewLayerIndicator = previewLayerIndicator;
        this.previewLayerLabel = previewLayerLabel;
        this.previewLayerPosterPager = previewLayerPosterPager;
        this.progressBar = progressBar;
        this.shareLayer = shareLayer;
        this.shareLayerPoster = shareLayerPoster;
        this.toMakeBtn = toMakeBtn;
        this.tvMyPosterMoments = tvMyPosterMoments;
        this.tvMyPosterWeChat = tvMyPosterWeChat;
    }
}
