/*
 * Gives typed access to the fg_conversation_list layout, which holds one RecyclerView and a
 * ConversationListVM variable. Instances come from the static inflate or bind, both of which go
 * through DataBindingUtil. The concrete subclass supplies setVm and the rebind logic, while getVm
 * returns whatever was last stored in mVm, null included.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.shared.im.conversation.ConversationListVM;

import cn.gallelia.android.R;

/**
 * The IM conversation list.
 */
public abstract class ConversationListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @Nullable
    protected ConversationListVM mVm;

    /**
     * _localFieldCount is the number of observables the subclass may register, and it goes to
     * ViewDataBinding unchanged; recyclerView is taken from the view array the subclass builds
     * from the layout.
     */
    protected ConversationListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setVm(@Nullable ConversationListVM vm);

    @Nullable
    public ConversationListVM getVm() {
        return mVm;
    }

    @NonNull
    public static ConversationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fg_conversation_list, root, attachToRoot);
    }

    @NonNull
    public static ConversationListBinding bind(@NonNull View view) {
        // The cast assumes the view is the root of an fg_conversation_list inflation; a binding
        // for any other layout fails the cast.
        return (ConversationListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fg_conversation_list);
    }
}
