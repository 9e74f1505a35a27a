/*
 * Binds a register-or-login layout, giving two labels click listeners that forward to
 * UserClickActions. The constructor maps an 11-slot view array, passes seven id-mapped views to
 * the base class, keeps the root frame, loginOptions and both labels, and calls invalidateAll. The
 * next executeBindings consumes dirty bit 0x1 and creates each listener once. It sets
 * FirstClickListener on leftLabel, which reaches onFirstTextClick, and SecondClickListener on
 * rightLabel, which reaches onSecondTextClick.
 */
package cn.gallelia.android.user.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.user.UserClickActions;
import cn.gallelia.common.widget.textview.DrawableTextView;

public class RegisterLoginBinding extends RegisterLoginBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 4 to 10 come from this id table. Slots 0 to 3 are found through binding tags, so
        // mapBindings is given 11 slots.
        sViewsWithIds.put(cn.gallelia.android.R.id.iv_close, 4);
        sViewsWithIds.put(cn.gallelia.android.R.id.bt_register, 5);
        sViewsWithIds.put(cn.gallelia.android.R.id.bt_wx_login, 6);
        sViewsWithIds.put(cn.gallelia.android.R.id.bt_phone_login, 7);
        sViewsWithIds.put(cn.gallelia.android.R.id.fast_login_opt, 8);
        sViewsWithIds.put(cn.gallelia.android.R.id.tvChannelRegister, 9);
        sViewsWithIds.put(cn.gallelia.android.R.id.checkbox, 10);
    }
    // views
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final LinearLayout loginOptions;
    @NonNull
    private final TextView leftLabel;
    @NonNull
    private final TextView rightLabel;
    // runtime
    private RegisterLoginBinding.FirstClickListener firstClickListener;
    private RegisterLoginBinding.SecondClickListener secondClickListener;
    /**
     * Bit 0x1 means both labels still need their listeners. The constructor's invalidateAll
     * overwrites the starting -1.
     */
    private long mDirtyFlags = -1L;

    public RegisterLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RegisterLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every view passed up here comes from the id table, so none of them carries a binding tag
        // that needs clearing. The 0 means no fields are observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (DrawableTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[10]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[9]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // Only the tag-located views held locally have their tags cleared after mapping.
        this.loginOptions = (android.widget.LinearLayout) bindings[1];
        this.loginOptions.setTag(null);
        this.leftLabel = (android.widget.TextView) bindings[2];
        this.leftLabel.setTag(null);
        this.rightLabel = (android.widget.TextView) bindings[3];
        this.rightLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any variableId and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock keeps an invalidateAll made during this run from
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Both listeners are created on the first pass only and reused on later rebinds.
            if (this.firstClickListener == null) {
                this.firstClickListener = new RegisterLoginBinding.FirstClickListener();
            }

            if (this.secondClickListener == null) {
                this.secondClickListener = new RegisterLoginBinding.SecondClickListener();
            }

        }

        if ((dirtyFlags & 0x1L) != 0) {

            // leftLabel and rightLabel each get their own listener. Nothing is set on
            // loginOptions.
            this.leftLabel.setOnClickListener(this.firstClickListener);
            this.rightLabel.setOnClickListener(this.secondClickListener);
        }
    }

    public static class FirstClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            UserClickActions.onFirstTextClick(v);
        }
    }

    public static class SecondClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            UserClickActions.onSecondTextClick(v);
        }
    }
}
