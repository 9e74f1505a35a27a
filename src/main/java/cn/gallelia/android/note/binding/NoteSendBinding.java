/*
 * Holds the views of the note sending screen. These are a topic header with icon, title,
 * description and expand control, a refreshable scrolling list, and a sending progress area. There
 * are also a success banner with a close button, an error banner with retry and close buttons, and
 * counters. The constructor assigns every view field once from the concrete binding. The one
 * binding variable, progress, drives the progress bar and its label in the concrete binding and
 * changes only through setProgress.
 */
package cn.gallelia.android.note.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.common.widget.textview.DrawableTextView;

public abstract class NoteSendBinding extends ViewDataBinding {
    @NonNull
    public final ImageView carrot;
    @NonNull
    public final ConstraintLayout clNoteSend;
    @NonNull
    public final ConstraintLayout clSendError;
    @NonNull
    public final View divider;
    @NonNull
    public final DrawableTextView dtvSendSuccess;
    @NonNull
    public final TextView expand;
    @NonNull
    public final TextView flyCount;
    @NonNull
    public final ImageView ivErrorClose;
    @NonNull
    public final ImageView ivSendClose;
    /**
     * Its value is set from the progress variable on each binding pass.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerview;
    /**
     * The layout root; the concrete binding takes it from slot 0 of its bindings array.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView submitHomework;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView topicDesc;
    @NonNull
    public final ImageView topicIcon;
    @NonNull
    public final TextView topicTitle;
    @NonNull
    public final RelativeLayout topicZone;
    @NonNull
    public final TextView totalCount;
    @NonNull
    public final TextView tvErrText;
    @NonNull
    public final TextView tvSendAgain;
    // variables
    @Bindable
    protected Integer progress;

    /**
     * Every view reference arrives already cast by the subclass, in this parameter order.
     */
    protected NoteSendBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView carrot, ConstraintLayout clNoteSend, ConstraintLayout clSendError, View divider, DrawableTextView dtvSendSuccess, TextView expand, TextView flyCount, ImageView ivErrorClose, ImageView ivSendClose, ProgressBar progressBar, RecyclerView recyclerview, RelativeLayout rootLayout, NestedScrollView scrollView, TextView submitHomework, SwipeRefreshLayout swipeRefreshLayout, TextView topicDesc, ImageView topicIcon, TextView topicTitle, RelativeLayout topicZone, TextView totalCount, TextView tvErrText, TextView tvSendAgain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.carrot = carrot;
        this.clNoteSend = clNoteSend;
        this.clSendError = clSendError;
        this.divider = divider;
        this.dtvSendSuccess = dtvSendSuccess;
        this.expand = expand;
        this.flyCount = flyCount;
        this.ivErrorClose = ivErrorClose;
        this.ivSendClose = ivSendClose;
        this.progressBar = progressBar;
        this.recyclerview = recyclerview;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.submitHomework = submitHomework;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.topicDesc = topicDesc;
        this.topicIcon = topicIcon;
        this.topicTitle = topicTitle;
        this.topicZone = topicZone;
        this.totalCount = totalCount;
        this.tvErrText = tvErrText;
        this.tvSendAgain = tvSendAgain;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind; a null value is
     * allowed.
     */
    public abstract void setProgress(@Nullable Integer progress);
}
