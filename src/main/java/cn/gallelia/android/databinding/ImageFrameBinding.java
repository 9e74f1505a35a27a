/*
 * Abstract base holding two image views and a frame layout for a layout binding. A subclass passes
 * the already-mapped views to the constructor, which stores them unchanged as public final fields
 * next to the base binding state.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageFrameBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageFirst;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ImageView imageSecond;

    protected ImageFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
            ,ImageView imageFirst, FrameLayout frameLayout, ImageView imageSecond) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageFirst = imageFirst;
        this.frameLayout = frameLayout;
        this.imageSecond = imageSecond;
    }

}
