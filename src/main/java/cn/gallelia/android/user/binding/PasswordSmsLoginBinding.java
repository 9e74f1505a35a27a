/*
 * Binds a login layout with two tab labels, attaching click listeners that forward to
 * UserClickActions. The constructor maps the inflated view tree into a 13-slot array, hands most
 * slots to the base class, keeps the root and both tabs itself, and calls invalidateAll. That sets
 * the single dirty bit and requests a rebind. The next executeBindings creates the two listeners
 * once and sets them on smsLoginTab and passwordLoginTab. No variables or observed fields exist,
 * so only invalidateAll ever sets the bit.
 */
package cn.gallelia.android.user.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.user.UserClickActions;

public class PasswordSmsLoginBinding extends PasswordSmsLoginBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views found by id fill slots 4 to 12. Slots 0 to 3 (rootLayout, containerLayout and the
        // two tabs) are found through their binding tags instead, so mapBindings needs 13 slots,
        // one more than the highest index.
        sViewsWithIds.put(cn.gallelia.android.R.id.divider_line, 4);
        sViewsWithIds.put(cn.gallelia.android.R.id.bt_wechat_login, 5);
        sViewsWithIds.put(cn.gallelia.android.R.id.checkbox, 6);
        sViewsWithIds.put(cn.gallelia.android.R.id.content_panel, 7);
        sViewsWithIds.put(cn.gallelia.android.R.id.sms_login, 8);
        sViewsWithIds.put(cn.gallelia.android.R.id.divider, 9);
        sViewsWithIds.put(cn.gallelia.android.R.id.pwd_login, 10);
        sViewsWithIds.put(cn.gallelia.android.R.id.layout_password_login, 11);
        sViewsWithIds.put(cn.gallelia.android.R.id.layout_sms_login, 12);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView smsLoginTab;
    @NonNull
    private final TextView passwordLoginTab;
    // runtime
    private PasswordSmsLoginBinding.FirstClickListener firstClickListener;
    private PasswordSmsLoginBinding.SecondClickListener secondClickListener;
    /**
     * Bit 0x1 means the listeners still have to be attached. The constructor's invalidateAll
     * replaces the starting value of -1 before any bindings run.
     */
    private long mDirtyFlags = -1L;

    public PasswordSmsLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private PasswordSmsLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange never has a
        // change to handle. The casts must match the layout's view types, or they throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[4]
            , (cn.gallelia.android.user.view.widget.PasswordLoginView) bindings[11]
            , (cn.gallelia.android.user.view.widget.SmsLoginView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            );
        // The binding tags only served to locate these views during mapping, so they are cleared
        // once references are held. setRootTag then stores this binding on the root view.
        this.containerLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.smsLoginTab = (android.widget.TextView) bindings[2];
        this.smsLoginTab.setTag(null);
        this.passwordLoginTab = (android.widget.TextView) bindings[3];
        this.passwordLoginTab.setTag(null);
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
        // Returns true for every variableId and stores nothing, so callers always see success
        // whatever they pass.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. An invalidateAll that arrives during
            // this run therefore sets the bit again and causes another pass rather than being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Listeners are created on the first pass and reused, so later rebinds set the same
            // instances again.
            if (this.firstClickListener == null) {
                this.firstClickListener = new PasswordSmsLoginBinding.FirstClickListener();
            }

            if (this.secondClickListener == null) {
                this.secondClickListener = new PasswordSmsLoginBinding.SecondClickListener();
            }

        }

        if ((dirtyFlags & 0x1L) != 0) {

            this.smsLoginTab.setOnClickListener(this.firstClickListener);
            this.passwordLoginTab.setOnClickListener(this.secondClickListener);
        }
    }

    public static class FirstClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            // smsLoginTab clicks arrive here. passwordLoginTab clicks go to onSecondTextClick
            // through the class below.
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
