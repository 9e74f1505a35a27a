/*
 * Abstract base binding for an audio control layout. It exposes previous, play and next image
 * views, a divider and title and subtitle text views as public final fields set once in the
 * constructor. It also keeps a ResourceModel as a bindable variable that a concrete subclass sets
 * through setResourceModel.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.player.audio.ResourceModel;

public abstract class ResourceModelBinding extends ViewDataBinding {
    @Bindable
    protected ResourceModel resourceModel;
    @NonNull
    public final ImageView previousImage;
    @NonNull
    public final ImageView playImage;
    @NonNull
    public final ImageView nextImage;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    protected ResourceModelBinding(Object _bindingComponent, View _root, int _localFieldCount
            ,ImageView previousImage, ImageView playImage, ImageView nextImage, View divider, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previousImage = previousImage;
        this.playImage = playImage;
        this.nextImage = nextImage;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Implemented by the concrete binding class.
     */
    public abstract void setResourceModel(@Nullable ResourceModel ResourceModel);

}
