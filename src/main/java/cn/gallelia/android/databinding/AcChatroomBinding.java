/*
 * Base binding for the ac_chatroom layout, exposing its back and class-info icons, the message
 * RecyclerView, the go-to-lesson text and the title. It has no data variables, so callers set up
 * these views themselves. The generated subclass finds the five views by id and hands them to the
 * constructor.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;

/**
 * The chat room: title bar with back and class info, the go-to-lesson bar and the message list.
 */
public abstract class AcChatroomBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBreak;

    @NonNull
    public final ImageView ivClassInfo;

    @NonNull
    public final RecyclerView rvMessage;

    @NonNull
    public final TextView tvGotoLesson;

    @NonNull
    public final TextView tvTitle;

    protected AcChatroomBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBreak, ImageView ivClassInfo, RecyclerView rvMessage, TextView tvGotoLesson, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBreak = ivBreak;
        this.ivClassInfo = ivClassInfo;
        this.rvMessage = rvMessage;
        this.tvGotoLesson = tvGotoLesson;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static AcChatroomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root or root only supplies
        // layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.ac_chatroom, root, attachToRoot);
    }

    @NonNull
    public static AcChatroomBinding bind(@NonNull View view) {
        // Binds a view already inflated from ac_chatroom, using the default component; the cast
        // narrows bind's general return type.
        return (AcChatroomBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ac_chatroom);
    }
}
