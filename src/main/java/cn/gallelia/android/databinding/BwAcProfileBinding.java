/*
 * Wires the profile layout by finding the avatar, nickname, area and wx text views by id in the
 * root, and keeps a ProfileActivity reference set through setView. No variables are bound:
 * setVariable rejects every id, and executeBindings only clears the dirty flags. The constructor
 * tags the root without a rebind, so hasPendingBindings stays true from the all-bits start value
 * until a pass runs.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.account.view.ProfileActivity;

/**
 * Binding of bw_ac_profile: avatar, nickname, area and the WeChat row (the layout's clicks go to the activity).
 */
public class BwAcProfileBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final EditText nicknameEdit;
    @NonNull
    public final TextView areaText;
    @NonNull
    public final TextView wxText;
    @Nullable
    private ProfileActivity view;

    public BwAcProfileBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // Each lookup gives null for an id absent from the layout, and the final fields are fixed
        // here.
        avatarImage = root.findViewById(R.id.avatar_image);
        nicknameEdit = root.findViewById(R.id.nickname_edit);
        areaText = root.findViewById(R.id.area_text);
        wxText = root.findViewById(R.id.wx_text);
        setRootTag(root);
    }

    public void setView(@Nullable ProfileActivity view) {
        this.view = view;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock matches invalidateAll, which sets the flag under the same lock.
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
