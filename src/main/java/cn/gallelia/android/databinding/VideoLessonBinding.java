package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the in-app web page: the container the web view goes into, the error panel and the
 * boutique-course trial button.
 */
public abstract class VideoLessonBinding extends ViewDataBinding {
    @NonNull
    public final TextView boutiqueTry;

    @NonNull
    public final LinearLayout messageContainer;

    @NonNull
    public final FrameLayout webViewContainer;

    protected VideoLessonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView boutiqueTry, LinearLayout messageContainer, FrameLayout webViewContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boutiqueTry = boutiqueTry;
        this.messageContainer = messageContainer;
        this.webViewContainer = webViewContainer;
    }
}
