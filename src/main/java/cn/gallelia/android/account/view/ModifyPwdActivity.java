/*
 * Runs the change-password screen: three fields gate the submit button, submitting hands off to
 * ModifyPwdPresenter, and a link opens SendCheckCodeActivity with param 3. Each InputWatcher
 * receives this activity as its AccountView, and onInputChanged re-checks whether all three fields
 * hold text.
 */
package cn.gallelia.android.account.view;

import android.os.Bundle;
import androidx.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwAcModifyPwdBinding;
import cn.gallelia.android.account.listener.AccountView;
import cn.gallelia.android.account.listener.InputWatcher;
import cn.gallelia.android.account.presenter.ModifyPwdPresenter;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.utils.RouterUtils;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BwBaseToolBarActivity<BwAcModifyPwdBinding> implements AccountView {
    private EditText newPwdEdit;
    private EditText oldPwdEdit;
    private EditText confirmPwdEdit;

    private ModifyPwdPresenter presenter;

    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        setTitle("修改密码");
        presenter = new ModifyPwdPresenter(this, bindingView);
        // 为data赋值,刷新UI
        bindingView.setHandler(this);
        newPwdEdit = bindingView.newPwdEdit;
        oldPwdEdit = bindingView.oldPwdEdit;
        confirmPwdEdit = bindingView.confirmPwdEdit;
        bindInputWatchers();
    }

    private void bindInputWatchers() {
        // Only text listeners are added here, unlike LoginActivity, which also sets focus
        // listeners on its watchers.
        newPwdEdit.addTextChangedListener(new InputWatcher(newPwdEdit, bindingView.newPwdClear, false, this));
        oldPwdEdit.addTextChangedListener(new InputWatcher(oldPwdEdit, bindingView.oldPwdClear, false, this));
        confirmPwdEdit.addTextChangedListener(new InputWatcher(confirmPwdEdit, bindingView.confirmPwdClear, false, this));
    }

    public void modify(View view) {
        presenter.modifyPassword();
    }

    public void findPwd(View view) {
        Bundle args = new Bundle();
        // Param 3 separates this entry from LoginActivity's 1 and 2.
        args.putInt("param", 3);
        RouterUtils.startActivityRight(this, SendCheckCodeActivity.class, args);
    }

    @Override
    public void onInputChanged() {
        updateSubmitState();
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }

    private void updateSubmitState() {
        // TextUtils.isEmpty is true only for null or zero-length text, so a field holding only
        // spaces counts as filled; for example, old "a", new "b" and confirm "" keep the button
        // disabled.
        if (TextUtils.isEmpty(bindingView.newPwdEdit.getText()) ||
                TextUtils.isEmpty(bindingView.oldPwdEdit.getText()) ||
                TextUtils.isEmpty(bindingView.confirmPwdEdit.getText())) {
            bindingView.submitButton.setEnabled(false);
        } else {
            bindingView.submitButton.setEnabled(true);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_modify_pwd;
    }
}
