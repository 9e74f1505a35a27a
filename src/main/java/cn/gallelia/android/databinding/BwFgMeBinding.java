/*
 * Binds the root of the Me page and keeps an optional fragment reference as its handler. It maps
 * no child views, and each binding pass only clears the dirty flag, because setVariable and
 * onFieldChange refuse every id.
 */
package cn.gallelia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.account.view.MeFragment;

/**
 * Binding of the older Me page: the fragment handles its clicks.
 */
public class BwFgMeBinding extends ViewDataBinding {
    @Nullable
    private MeFragment handler;

    /**
     * Looks up no child views. Since invalidateAll is not called, the -1 flag leaves a binding
     * pending until the first pass.
     */
    public BwFgMeBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        setRootTag(root);
    }

    /**
     * Only stores the handler; no dirty bit is set and no rebind is requested.
     */
    public void setHandler(@Nullable MeFragment handler) {
        this.handler = handler;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
