/*
 * Base binding for unlock_dialog that exposes no views and no variables. It only gives typed
 * inflate and bind entry points that defer to DataBindingUtil, which picks the concrete subclass
 * registered for that layout.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * The unlock dialog; UnLockDialog reads its views by id.
 */
public abstract class UnlockDialogBinding extends ViewDataBinding {
    protected UnlockDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static UnlockDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.unlock_dialog, root, attachToRoot);
    }

    @NonNull
    public static UnlockDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent, so the root's XML layout parameters are not applied
        // until it is added to a container.
        return DataBindingUtil.inflate(inflater, R.layout.unlock_dialog, null, false);
    }

    @NonNull
    public static UnlockDialogBinding bind(@NonNull View view) {
        return (UnlockDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.unlock_dialog);
    }
}
