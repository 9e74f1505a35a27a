/*
 * Declares the views of the video note layout and offers static factories that inflate
 * R.layout.fg_note_video into a binding. The one-argument inflate supplies the default binding
 * component and delegates to the two-argument form. That form has ViewDataBinding.inflateInternal
 * inflate the layout with no parent and without attaching it, then casts the result to this type.
 */
package cn.gallelia.android.note.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.note.R;

public abstract class VideoNoteBindingBase extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final ImageView faceIcon;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final LinearLayout topActionLayout;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView nameText;

    protected VideoNoteBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.FrameLayout root
            , android.widget.ImageView faceIcon
            , android.widget.ImageView playIcon
            , android.widget.LinearLayout topActionLayout
            , android.widget.TextView descText
            , android.widget.TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.faceIcon = faceIcon;
        this.playIcon = playIcon;
        this.topActionLayout = topActionLayout;
        this.descText = descText;
        this.nameText = nameText;
    }

    /**
     * The returned binding's root view is not attached to any parent, so adding it to a view
     * hierarchy is left to the caller.
     */
    @NonNull
    public static VideoNoteBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VideoNoteBindingBase inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object bindingComponent) {
        // The cast requires the binding created for fg_note_video to extend VideoNoteBindingBase;
        // otherwise a ClassCastException is thrown here.
        return (VideoNoteBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.fg_note_video, null, false, bindingComponent);
    }

}
