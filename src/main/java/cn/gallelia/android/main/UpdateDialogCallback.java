/*
 * Listener for the install-permission dialog opened from MainPresenter's update prompt. On OK it
 * copies the version's download URL into the presenter's downloadUrl field; cancel does nothing.
 */
package cn.gallelia.android.main;

import cn.gallelia.android.view.dialog.CommonDialogFragment;
import cn.gallelia.framework.model.InitResult;

class UpdateDialogCallback implements CommonDialogFragment.OnDialogButtonClickListener {
    final MainPresenter presenter;
    final InitResult.VersionBean versionBean;

    UpdateDialogCallback(MainPresenter presenter, InitResult.VersionBean versionBean) {
        this.presenter = presenter;
        this.versionBean = versionBean;
    }

    @Override
    public void BtOkClick(int id) {
        presenter.downloadUrl = versionBean.getDownloadUrl();
    }

    @Override
    public void cancelClick(int id) {

    }
}
