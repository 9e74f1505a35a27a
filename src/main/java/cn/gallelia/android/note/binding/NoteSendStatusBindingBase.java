/*
 * Declares the views of the note send status layout as public final fields, together with a
 * bindable progress value whose setter subclasses must provide. NoteSendStatusBindingImpl fills
 * the ten view fields from its mapped bindings array, in the constructor's parameter order. It
 * also implements setProgress, which pushes the value into the progress bar and a progress text
 * view.
 */
package cn.gallelia.android.note.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.common.widget.textview.DrawableTextView;

public abstract class NoteSendStatusBindingBase extends androidx.databinding.ViewDataBinding {
    // variables
    @Bindable
    protected Integer progress;


    // views
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ConstraintLayout noteSendLayout;
    @NonNull
    public final ConstraintLayout sendErrorLayout;
    @NonNull
    public final DrawableTextView sendSuccessText;
    @NonNull
    public final ImageView errorCloseIcon;
    @NonNull
    public final ImageView sendCloseIcon;
    /**
     * NoteSendStatusBindingImpl fills this from slot 1, a tagged view rather than an id entry, and
     * sets it to the unboxed progress on each rebind.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView sendAgainText;

    /**
     * _localFieldCount sizes the superclass's table of observable listeners;
     * NoteSendStatusBindingImpl passes 0. The views are stored strictly by position, so the
     * same-typed ConstraintLayout, ImageView and TextView pairs must be passed in the right order
     * or the fields point at the wrong views.
     */
    protected NoteSendStatusBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout
            , androidx.constraintlayout.widget.ConstraintLayout noteSendLayout
            , androidx.constraintlayout.widget.ConstraintLayout sendErrorLayout
            , cn.gallelia.common.widget.textview.DrawableTextView sendSuccessText
            , android.widget.ImageView errorCloseIcon
            , android.widget.ImageView sendCloseIcon
            , android.widget.ProgressBar progressBar
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.TextView errorText
            , android.widget.TextView sendAgainText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.noteSendLayout = noteSendLayout;
        this.sendErrorLayout = sendErrorLayout;
        this.sendSuccessText = sendSuccessText;
        this.errorCloseIcon = errorCloseIcon;
        this.sendCloseIcon = sendCloseIcon;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.errorText = errorText;
        this.sendAgainText = sendAgainText;
    }



    /**
     * NoteSendStatusBindingImpl's version stores the value, sets dirty bit 0x1 and requests a
     * rebind. A null value is allowed.
     */
    public abstract void setProgress(@Nullable Integer variable) ;
}
