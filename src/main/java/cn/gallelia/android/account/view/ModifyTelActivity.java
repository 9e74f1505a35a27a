/*
 * Screen for changing the account's phone number. It wires the layout's phone and code fields to
 * InputWatchers and passes the send-code and modify clicks to a ModifyTelPresenter built over the
 * same binding. The watchers call back updateButtonState, so the modify button follows both fields
 * as the user types.
 */
package cn.gallelia.android.account.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwAcModifyTelBinding;
import cn.gallelia.android.account.input.AccountView;
import cn.gallelia.android.account.input.InputWatcher;
import cn.gallelia.android.account.presenter.ModifyTelPresenter;
import cn.gallelia.android.base.BwBaseToolBarActivity;

/**
 * 修改手机号
 */

public class ModifyTelActivity extends BwBaseToolBarActivity<BwAcModifyTelBinding> implements AccountView {

    private EditText telEdit;
    private EditText codeEdit;
    private ModifyTelPresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_modify_tel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ModifyTelPresenter(this, bindingView);
        bindingView.setView(this);
        codeEdit = bindingView.codeEdit;
        telEdit = bindingView.telEdit;
        addTextWatchers();
    }

    private void addTextWatchers() {
        // The true flag is passed only for the phone field; the code field gets false.
        telEdit.addTextChangedListener(new InputWatcher(telEdit, bindingView.telClearIcon, true, this));
        codeEdit.addTextChangedListener(new InputWatcher(codeEdit, bindingView.codeClearIcon, false, this));
    }

    public void send(View view) {
        presenter.sendCode();
    }

    public void modify(View view) {
        presenter.modifyTel();
    }


    @Override
    public void updateButtonState() {
        // The button is enabled only at exactly 13 characters in the phone field and 6 in the code
        // field. For example, a 12-character number or a 5-character code keeps it disabled.
        bindingView.modifyButton.setEnabled(codeEdit.length() == 6 && telEdit.length() == 13);
    }

}
