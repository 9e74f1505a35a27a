/*
 * Verifies the current phone number with an SMS code. In onCreate it builds the presenter over the
 * binding and attaches a watcher to the code field. Sending and verifying are both handed to
 * VerifyTelPresenter, and gotoModifyTel opens ModifyTelActivity.
 */
package cn.gallelia.android.account.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwAcVerifyTelBinding;
import cn.gallelia.android.account.listener.InputWatcher;
import cn.gallelia.android.account.listener.AccountView;
import cn.gallelia.android.account.presenter.VerifyTelPresenter;
import cn.gallelia.android.base.BwBaseToolBarActivity;

public class VerifyTelActivity extends BwBaseToolBarActivity<BwAcVerifyTelBinding> implements AccountView {

    private EditText codeEdit;

    private VerifyTelPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This uses bindingView right after super.onCreate, so it depends on the base activity
        // having inflated the binding there.
        presenter = new VerifyTelPresenter(this, bindingView);
        bindingView.setActivity(this);
        codeEdit = bindingView.codeEdit;
        initCodeWatcher();
    }

    private void initCodeWatcher() {
        // Only a text listener is added here, with no focus listener, and the activity is passed
        // as the AccountView.
        codeEdit.addTextChangedListener(new InputWatcher(codeEdit,
                bindingView.codeClear,
                false,
                this));
    }

    public void send(View view) {
        presenter.sendCode();
    }

    public void verify(View view) {
        presenter.verify();
    }

    @Override
    public void onInputChanged() {
        // Enables verification only for exactly 6 characters, so "12345" and "1234567" both leave
        // the button disabled.
        bindingView.verifyButton.setEnabled(codeEdit.length() == 6);
    }

    public void gotoModifyTel() {
        readyGo(ModifyTelActivity.class);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_verify_tel;
    }
}
