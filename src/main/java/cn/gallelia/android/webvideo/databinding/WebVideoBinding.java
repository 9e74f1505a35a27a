/*
 * Declares typed view handles for the web-video layout. They cover the loading indicator and its
 * message, a message area with icon and text, a full-screen video container and the web view
 * container. The abstract base only stores the views passed in by its subclass, which resolves
 * them from the inflated layout.
 */
package cn.gallelia.android.webvideo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebVideoBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout loading;
    @NonNull
    public final TextView loadingMsg;
    @NonNull
    public final LinearLayout messageLayout;
    @NonNull
    public final ImageView messageIcon;
    @NonNull
    public final TextView messageInfo;
    @NonNull
    public final FrameLayout videoFullView;
    @NonNull
    public final FrameLayout webViewContainer;

    /**
     * Each view argument is stored unchanged; WebVideoBindingImpl passes 0 for _localFieldCount.
     */
    protected WebVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout loading, TextView loadingMsg, LinearLayout messageLayout, ImageView messageIcon, TextView messageInfo, FrameLayout videoFullView, FrameLayout webViewContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loading = loading;
        this.loadingMsg = loadingMsg;
        this.messageLayout = messageLayout;
        this.messageIcon = messageIcon;
        this.messageInfo = messageInfo;
        this.videoFullView = videoFullView;
        this.webViewContainer = webViewContainer;
    }
}
