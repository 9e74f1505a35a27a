/*
 * Gives direct access to the avatar, nickname and extra label of the included user-info layout.
 * The views are found by id in the constructor, and nothing is bound from data. executeBindings
 * only resets the dirty flag, which invalidateAll raises before asking for a rebind.
 */
package cn.gallelia.android.user.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * Binding of layout_user_info (included): the WeChat user's avatar, nickname and an extra label.
 */
public class LayoutUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView extraView;

    public LayoutUserInfoBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Unlike the screen bindings, this constructor neither clears the root's tag nor calls
        // setRootTag, so no binding is recorded on root here.
        super(component, root, 0);
        ivAvatar = root.findViewById(R.id.iv_avatar);
        tvNickname = root.findViewById(R.id.tv_nickname);
        extraView = root.findViewById(R.id.extra_view);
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
            // True from construction, with the flag at -1, until the first executeBindings.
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
