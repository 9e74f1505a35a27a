/*
 * Holds the two views of the note input layout, an input widget and a list, which the concrete
 * binding assigns once through the constructor.
 */
package cn.gallelia.android.note.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.note.view.widget.NoteInputView;

public abstract class NoteInputBinding extends ViewDataBinding {
    @NonNull
    public final NoteInputView inputView;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The arguments are the views resolved by NoteInputBindingImpl.
     */
    protected NoteInputBinding(Object _bindingComponent, View _root, int _localFieldCount, NoteInputView inputView, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputView = inputView;
        this.recyclerView = recyclerView;
    }
}
