/*
 * Declares the shared shape of the note list binding: public final references to seventeen views
 * and a bindable progress value, all set once through the constructor. NoteListBindingImpl
 * supplies the views from its mapped bindings array and implements setProgress. That setter stores
 * progress, raises the BR.progress change and schedules the rebind that writes the value to the
 * progress bar and a progress text view. Because the view fields are final and are filled before
 * the subclass constructor body runs, they can be used right after construction but cannot be
 * replaced later.
 */
package cn.gallelia.android.note.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.gallelia.common.widget.textview.DrawableTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class NoteListBindingBase extends androidx.databinding.ViewDataBinding {
    // variables
    @Bindable
    protected Integer progress;


    // views
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ConstraintLayout noteSendLayout;
    @NonNull
    public final ConstraintLayout sendErrorLayout;
    @NonNull
    public final DrawableTextView sendSuccessText;
    @NonNull
    public final ImageView errorCloseIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final ImageView sendCloseIcon;
    @NonNull
    public final ViewPager noteListPager;
    @NonNull
    public final CoordinatorLayout parentLayout;
    /**
     * NoteListBindingImpl fills this from slot 1, which has no entry in its id table, and writes
     * the unboxed progress into it on each rebind.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RecyclerView topicRecyclerView;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView sendAgainText;
    @NonNull
    public final TextView unreadMessageText;

    /**
     * _localFieldCount is handed to ViewDataBinding to size its table of observable listeners;
     * NoteListBindingImpl passes 1 for its unread ObservableInt slot. The views are stored
     * strictly by parameter position, so a subclass must pass them in exactly this order. Swapping
     * two arguments of the same type, such as the two ConstraintLayouts or the TextViews, still
     * compiles but binds the wrong view.
     */
    protected NoteListBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , com.google.android.material.appbar.AppBarLayout appBarLayout
            , androidx.constraintlayout.widget.ConstraintLayout noteSendLayout
            , androidx.constraintlayout.widget.ConstraintLayout sendErrorLayout
            , cn.gallelia.common.widget.textview.DrawableTextView sendSuccessText
            , android.widget.ImageView errorCloseIcon
            , android.widget.ImageView rightIcon
            , android.widget.ImageView sendCloseIcon
            , androidx.viewpager.widget.ViewPager noteListPager
            , androidx.coordinatorlayout.widget.CoordinatorLayout parentLayout
            , android.widget.ProgressBar progressBar
            , com.google.android.material.tabs.TabLayout tabLayout
            , android.widget.TextView titleText
            , androidx.appcompat.widget.Toolbar toolbar
            , androidx.recyclerview.widget.RecyclerView topicRecyclerView
            , android.widget.TextView errorText
            , android.widget.TextView sendAgainText
            , android.widget.TextView unreadMessageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.noteSendLayout = noteSendLayout;
        this.sendErrorLayout = sendErrorLayout;
        this.sendSuccessText = sendSuccessText;
        this.errorCloseIcon = errorCloseIcon;
        this.rightIcon = rightIcon;
        this.sendCloseIcon = sendCloseIcon;
        this.noteListPager = noteListPager;
        this.parentLayout = parentLayout;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.topicRecyclerView = topicRecyclerView;
        this.errorText = errorText;
        this.sendAgainText = sendAgainText;
        this.unreadMessageText = unreadMessageText;
    }



    /**
     * NoteListBindingImpl's version stores the value, sets its progress dirty bit and requests a
     * rebind. A null value is accepted, as the annotation allows.
     */
    public abstract void setProgress(@Nullable Integer variable) ;
}
