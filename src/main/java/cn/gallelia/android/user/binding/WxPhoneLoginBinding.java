/*
 * Concrete binding for fg_wechat_login that embeds a layout_user_info binding and forwards its
 * work to it. The constructor maps six slots, passes the title, buttons, divider and nested
 * binding to WechatLoginBinding, and calls invalidateAll, which also invalidates the child. This
 * class has no listeners or variables of its own. executeBindings clears its flags and runs the
 * child's pending bindings, and hasPendingBindings and setLifecycleOwner also take the child into
 * account.
 */
package cn.gallelia.android.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.gallelia.android.course3.BR;
import cn.gallelia.android.R;
import cn.gallelia.common.widget.textview.DrawableTextView;

public class WxPhoneLoginBinding extends WechatLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The include sits under slot 0, the root view. Its binding is stored in slot 2 and
        // inflated from layout_user_info. IncludedLayouts(6) matches the six slots passed to
        // mapBindings.
        sIncludes.setIncludes(0
            , new String[] {"layout_user_info"}
            , new int[] {2}
            , new int[] {cn.gallelia.android.R.layout.layout_user_info});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.tv, 3);
        sViewsWithIds.put(R.id.bt_wx_login, 4);
        sViewsWithIds.put(R.id.bt_phone_login, 5);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // runtime
    private long dirtyFlags = -1L;

    public WxPhoneLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private WxPhoneLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0 for userInfoLayout, which is the id
        // onFieldChange switches on.
        super(bindingComponent, root, 1, (android.widget.TextView) bindings[3]
                                       , (DrawableTextView) bindings[4]
                                       , (android.view.View) bindings[1]
                                       , (android.widget.TextView) bindings[5]
                                       , (cn.gallelia.android.user.binding.LayoutUserInfoBinding) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks this binding as invalidated, separate from bit 0x1, which
            // onChangeUserInfoLayout sets when the child changes.
            dirtyFlags = 0x2L;
        }
        userInfoLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, because executeBindings is what runs
        // it.
        if (userInfoLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets the nested layout observe lifecycle-aware data itself.
        userInfoLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUserInfoLayout((cn.gallelia.android.user.binding.LayoutUserInfoBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUserInfoLayout(LayoutUserInfoBinding UserInfoLayout, int fieldId) {
        // Only a whole-object change to the child (BR._all) marks this binding dirty. Any other
        // fieldId returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Both bits are cleared without being read, because the only work, running the child's
            // bindings, happens whatever they held.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(userInfoLayout);
    }
}
