/*
 * Shows a two-column grid of collections through CollectionPresenter, with a message area that the
 * "is_show_message" argument can hide. Data is loaded only when three things hold: setUpView has
 * created the presenter, the fragment is visible to the user, and an account is logged in. A
 * visibility change loads with reset set to true, while onResume loads without a reset.
 */
package cn.gallelia.android.message.view;

import android.os.Bundle;
import android.view.View;

import cn.gallelia.android.databinding.BwFgMycollectBinding;
import app.core.main.message.presenter.CollectionPresenter;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll;

/**
 * 用来显示全部 Collection 功能
 */
public class CollectionFragment extends BaseAppFragment<BwFgMycollectBinding> {

  private CollectionPresenter collectionPresenter;
  /**
   * Set in setUpView; it keeps setUserVisibleHint, which may arrive before the view exists, from
   * calling a presenter that is still null.
   */
  private boolean loaded;

  public static BaseAppFragment newInstance(boolean showMesage) {
    CollectionFragment collectionFragment = new CollectionFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("is_show_message", showMesage);
    collectionFragment.setArguments(bundle);
    return collectionFragment;
  }

  public static BaseAppFragment newInstanceWithMessage() {
    return newInstance(true);
  }

  @Override
  protected void DestroyViewAndThing() {

  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.bw_fg_mycollect;
  }

  private void loadIfVisible(boolean reset) {
    // All three conditions must hold. For example, a visible fragment with no logged-in account
    // loads nothing.
    if (loaded && getUserVisibleHint() && AccountHelper.isLogin()) {
      collectionPresenter.loadData(reset);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    loadIfVisible(false);
  }

  @Override
  public void setUpData() {

  }

  @Override
  public void setUpView(View view) {
    bindingView.rvCollection.setPadding(0, 0, 0, 0);
    bindingView.rvCollection.setLayoutManager(new GridLayoutManagerWithoutScroll(context, 2));
    collectionPresenter = new CollectionPresenter(context, this, bindingView);
    loaded = true;
    // The arguments come from newInstance. A missing key reads as false and hides the message
    // area.
    boolean isShowMessage = getArguments().getBoolean("is_show_message");
    if (!isShowMessage) {
      bindingView.layoutMessage.setVisibility(View.GONE);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    loadIfVisible(true);
  }
}
