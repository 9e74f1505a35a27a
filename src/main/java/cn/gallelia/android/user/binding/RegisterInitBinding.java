/*
 * Binds a registration entry layout, attaching two shared click listeners to four labels. The
 * constructor maps a 27-slot view array, passes 22 views to the base class, keeps the root frame
 * and four labels, and calls invalidateAll. The next executeBindings sees dirty bit 0x1 and
 * creates each listener at most once. It then gives SecondClickListener to wxLoginButton and
 * wxLoginTrainButton, and FirstClickListener to phoneRegisterButton and loginLabel.
 * FirstClickListener calls onSecondTextClick and SecondClickListener calls onFirstTextClick, so
 * both wx buttons reach onFirstTextClick.
 */
package cn.gallelia.android.user.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.user.UserClickActions;
import cn.gallelia.common.widget.textview.DrawableTextView;

public class RegisterInitBinding extends RegisterInitBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Id-mapped views take slots 6 to 26. Slots 0 to 5 (rootFrame, contentLayout and the four
        // clickable labels) are located by binding tags, which gives 27 slots in all.
        sViewsWithIds.put(cn.gallelia.android.R.id.ll_reg, 6);
        sViewsWithIds.put(cn.gallelia.android.R.id.fl_action, 7);
        sViewsWithIds.put(cn.gallelia.android.R.id.iv_close, 8);
        sViewsWithIds.put(cn.gallelia.android.R.id.tv_login, 9);
        sViewsWithIds.put(cn.gallelia.android.R.id.bt_wx_login, 10);
        sViewsWithIds.put(cn.gallelia.android.R.id.bt_phone_register, 11);
        sViewsWithIds.put(cn.gallelia.android.R.id.tvChannelRegister1, 12);
        sViewsWithIds.put(cn.gallelia.android.R.id.traincamp_register, 13);
        sViewsWithIds.put(cn.gallelia.android.R.id.traincamp_register_tip, 14);
        sViewsWithIds.put(cn.gallelia.android.R.id.bt_wx_login_traincamp, 15);
        sViewsWithIds.put(cn.gallelia.android.R.id.bt_phone_register_traincamp, 16);
        sViewsWithIds.put(cn.gallelia.android.R.id.checkbox1, 17);
        sViewsWithIds.put(cn.gallelia.android.R.id.cl_init_reg, 18);
        sViewsWithIds.put(cn.gallelia.android.R.id.background, 19);
        sViewsWithIds.put(cn.gallelia.android.R.id.tv_init_login, 20);
        sViewsWithIds.put(cn.gallelia.android.R.id.tv_welcome, 21);
        sViewsWithIds.put(cn.gallelia.android.R.id.bt_wx_login_init, 22);
        sViewsWithIds.put(cn.gallelia.android.R.id.iv_init_logo, 23);
        sViewsWithIds.put(cn.gallelia.android.R.id.llRegular, 24);
        sViewsWithIds.put(cn.gallelia.android.R.id.checkbox, 25);
        sViewsWithIds.put(cn.gallelia.android.R.id.tvChannelRegister, 26);
    }
    // views
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final TextView wxLoginButton;
    @NonNull
    private final TextView phoneRegisterButton;
    @NonNull
    private final TextView wxLoginTrainButton;
    @NonNull
    private final TextView loginLabel;
    // runtime
    private RegisterInitBinding.FirstClickListener firstClickListener;
    private RegisterInitBinding.SecondClickListener secondClickListener;
    /**
     * The single bit 0x1 covers every listener assignment. Nothing but invalidateAll sets it.
     */
    private long mDirtyFlags = -1L;

    public RegisterInitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private RegisterInitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the base constructor's parameters. Each cast throws
        // ClassCastException if the view in that slot has a different type.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (DrawableTextView) bindings[10]
            , (DrawableTextView) bindings[22]
            , (DrawableTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[25]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[21]
            );
        // These tags were only needed to locate the views during mapping. They are cleared once
        // the references are kept, and setRootTag then stores this binding on the root.
        this.contentLayout.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.wxLoginButton = (android.widget.TextView) bindings[2];
        this.wxLoginButton.setTag(null);
        this.phoneRegisterButton = (android.widget.TextView) bindings[3];
        this.phoneRegisterButton.setTag(null);
        this.wxLoginTrainButton = (android.widget.TextView) bindings[4];
        this.wxLoginTrainButton.setTag(null);
        this.loginLabel = (android.widget.TextView) bindings[5];
        this.loginLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x1 is the only bit this class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the starting -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered no observed fields (count 0), so no change ever reaches here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock. A rebind request made while
            // this runs sets the bit again rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Each listener is created once and shared by two views. The second pair of null
            // checks finds both already set and does nothing.
            if (this.secondClickListener == null) {
                this.secondClickListener = new RegisterInitBinding.SecondClickListener();
            }

            if (this.firstClickListener == null) {
                this.firstClickListener = new RegisterInitBinding.FirstClickListener();
            }

            if (this.secondClickListener == null) {
                this.secondClickListener = new RegisterInitBinding.SecondClickListener();
            }

            if (this.firstClickListener == null) {
                this.firstClickListener = new RegisterInitBinding.FirstClickListener();
            }

        }

        if ((dirtyFlags & 0x1L) != 0) {

            // Both wx buttons share one instance, as do phoneRegisterButton and loginLabel.
            // Changing a listener class therefore changes two views at once.
            this.wxLoginButton.setOnClickListener(this.secondClickListener);
            this.phoneRegisterButton.setOnClickListener(this.firstClickListener);
            this.wxLoginTrainButton.setOnClickListener(this.secondClickListener);
            this.loginLabel.setOnClickListener(this.firstClickListener);
        }
    }

    // callback impls
    public static class FirstClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Used by phoneRegisterButton and loginLabel. It forwards the clicked view to
            // onSecondTextClick.
            UserClickActions.onSecondTextClick(v);
        }
    }

    public static class SecondClickListener implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Used by wxLoginButton and wxLoginTrainButton. It forwards the clicked view to
            // onFirstTextClick.
            UserClickActions.onFirstTextClick(v);
        }
    }
}
