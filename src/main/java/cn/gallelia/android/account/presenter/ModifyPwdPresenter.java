/*
 * Checks that the new password was typed the same twice, then sends the old and new passwords
 * through UserModel.modifyPassword; on success it shows a toast and finishes the screen.
 */
package cn.gallelia.android.account.presenter;

import cn.gallelia.android.account.view.ModifyPwdActivity;
import cn.gallelia.android.databinding.BwAcModifyPwdBinding;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.utils.ToastUtil;

/**
 * Changes the password with the old one (user/change_password); the new one must be typed twice alike.
 */
public class ModifyPwdPresenter {
    private final ModifyPwdActivity view;
    private final BwAcModifyPwdBinding binding;

    public ModifyPwdPresenter(ModifyPwdActivity view, BwAcModifyPwdBinding binding) {
        this.view = view;
        this.binding = binding;
    }

    public void modifyPassword() {
        String newPwd = binding.newPwdEdit.getText().toString();
        // Compared exactly, spaces included: on a mismatch a toast appears and no request is made.
        if (!newPwd.equals(binding.confirmPwdEdit.getText().toString())) {
            ToastUtil.showShortToast(view, "两次输入的密码不一致");
            return;
        }
        UserModel.getInstance().modifyPassword(binding.oldPwdEdit.getText().toString(), newPwd,
                new HttpOnNextListener<BaseResultEntity<String>>(view) {
                    @Override
                    public void onNext(BaseResultEntity<String> result) {
                        ToastUtil.showShortToast(view, "密码修改成功");
                        view.finish();
                    }
                });
    }
}
