package cn.gallelia.android.unlock.dialog;

import cn.gallelia.android.R;

/**
 * Unlock dialog of VIP mode (mode 5): the same content, its button leads to the VIP page.
 */
public class VVIPUnLockDialog extends UnLockDialog {

    public static VVIPUnLockDialog newInstance() {
        return new VVIPUnLockDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.unlock_dialog_vip;
    }
}
