/*
 * Declares the data-binding class for the note list layout, with one public final field for each
 * view that has an id, all filled by the constructor. The class is abstract, so a subclass must
 * find each view and pass it in the order of the parameters.
 */
package cn.gallelia.android.note.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.note.view.widget.GestureTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Binding of bw_ac_note_list (a topic's or a user's notes page): the collapsing header and the
 * fragment container. All views are set once in the constructor.
 */
public abstract class NoteListPresenter extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout colToolbar;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivBackground;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final ImageView ivPost;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final AppBarLayout noteAppBar;
    /**
     * The collapsed title is a GestureTextView rather than a plain TextView, so it has that
     * widget's behaviour.
     */
    @NonNull
    public final GestureTextView noteColTitle;
    @NonNull
    public final CollapsingToolbarLayout noteCollapseLayout;
    @NonNull
    public final TextView noteExpTitle;
    @NonNull
    public final Toolbar noteToolbar;
    @NonNull
    public final TextView tvDesc;

    /**
     * The parameters follow the field order. Many of them share a type, with five ImageViews and
     * two TextViews, so swapping two of them still compiles and silently binds the wrong view.
     */
    protected NoteListPresenter(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                ConstraintLayout colToolbar, FrameLayout content, View divider, ImageView ivBack,
                                ImageView ivBackground, ImageView ivIcon, ImageView ivPost, ImageView ivShare,
                                AppBarLayout noteAppBar, GestureTextView noteColTitle,
                                CollapsingToolbarLayout noteCollapseLayout, TextView noteExpTitle, Toolbar noteToolbar,
                                TextView tvDesc) {
        // Java requires the super call first. It receives the component, the root and the number
        // of observed local fields before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.colToolbar = colToolbar;
        this.content = content;
        this.divider = divider;
        this.ivBack = ivBack;
        this.ivBackground = ivBackground;
        this.ivIcon = ivIcon;
        this.ivPost = ivPost;
        this.ivShare = ivShare;
        this.noteAppBar = noteAppBar;
        this.noteColTitle = noteColTitle;
        this.noteCollapseLayout = noteCollapseLayout;
        this.noteExpTitle = noteExpTitle;
        this.noteToolbar = noteToolbar;
        this.tvDesc = tvDesc;
    }
}
