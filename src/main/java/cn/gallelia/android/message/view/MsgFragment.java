/*
 * Holds two child fragments, a CollectionFragment that includes messages and a
 * ConversationListFragment, in the collection and message containers. Only one of them is shown at
 * a time, chosen by the "is_show_message" argument. setUpView adds the children. setUpData applies
 * the visibility and runs from onResume or setUserVisibleHint, but only once the view exists.
 * hideMessage switches to the collection and writes false into the arguments, so later setUpData
 * calls keep it that way.
 */
package cn.gallelia.android.message.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.res.playback.PlaybackHelper;
import app.core.main.account.listener.AccountListener;
import cn.gallelia.android.databinding.BwFgMsgBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.message.list.ConversationListFragment;
import cn.gallelia.android.user.AccountType;

public class MsgFragment extends BaseAppFragment<BwFgMsgBinding> implements AccountListener {

  /**
   * Set in setUpView; without it, a visibility change before view creation would reach setUpData
   * while bindingView is still null.
   */
  private boolean viewCreated;

  @Override
  protected void DestroyViewAndThing() {

  }

  private void setUpDataIfVisible() {
    if (viewCreated && getUserVisibleHint()) {
      setUpData();
    }
  }

  private void replaceChildFragments() {
    // This is the manager of this fragment's own children. The fixed tags let an existing child be
    // found again after recreation instead of being added twice.
    FragmentManager fragmentManager = getChildFragmentManager();
    if (fragmentManager == null) {
      return;
    }
    FragmentTransaction ft = fragmentManager.beginTransaction();

    Fragment collection = fragmentManager.findFragmentByTag("Collection");
    if (collection == null) {
      collection = CollectionFragment.newInstanceWithMessage();
    }
    // replace with the fixed tag reuses a child found by that tag rather than adding a duplicate.
    ft.replace(R.id.collection, collection, "Collection");

    Fragment message = fragmentManager.findFragmentByTag("Message");
    if (message == null) {
      message = ConversationListFragment.newInstance();
    }
    ft.replace(R.id.message, message, "Message");

    // commitAllowingStateLoss commits even after the state has been saved, accepting that the
    // change may be lost if the fragment is restored.
    ft.commitAllowingStateLoss();
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.bw_fg_msg;
  }

  @Override
  public void onSubTypeChanged(AccountType.SubType subType) {

  }

  @Override
  public void hideMessage() {
    // The view change applies only if the view exists. The argument update makes later setUpData
    // calls keep the message area hidden.
    if (bindingView != null) {
      bindingView.message.setVisibility(View.INVISIBLE);
      bindingView.collection.setVisibility(View.VISIBLE);
    }
    Bundle args = getArguments();
    if (args != null) {
      args.putBoolean("is_show_message", false);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    int containerLayoutId = getContentViewLayoutID();
    // Inflates through data binding so bindingView is set. A layout id of 0 falls back to the base
    // fragment's view.
    if (containerLayoutId != 0) {
      bindingView = DataBindingUtil.inflate(inflater, containerLayoutId, container, false);
      return bindingView.getRoot();
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    setUpDataIfVisible();
  }

  @Override
  public void setUpData() {
    // With "is_show_message" true, the message container is shown and the collection hidden. A
    // false or missing value gives the reverse. Without arguments, visibility is left unchanged.
    Bundle args = getArguments();
    if (args != null) {
      boolean isMessageShown = args.getBoolean("is_show_message");
      bindingView.message.setVisibility(isMessageShown ? View.VISIBLE : View.INVISIBLE);
      bindingView.collection.setVisibility(isMessageShown ? View.INVISIBLE : View.VISIBLE);
    }
  }

  @Override
  public void setUpView(View view) {
    // The flag is set before the children are added, so setUpData may run from the next onResume
    // or visibility change.
    PlaybackHelper.fitStatusBar(bindingView.getRoot(), getContext(), 1);
    viewCreated = true;
    replaceChildFragments();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    setUpDataIfVisible();
  }
}
