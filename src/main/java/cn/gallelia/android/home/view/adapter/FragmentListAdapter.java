/*
 * ViewPager adapter over a fixed list of fragments. Only the visible page is resumed, and pages
 * are kept instead of destroyed when they scroll away.
 */
package cn.gallelia.android.home.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentStatePagerAdapter {

  private List<Fragment> fragments;

  public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
    super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.fragments = fragments;
  }

  @Override
  public int getCount() {
    // A null list gives zero pages, so the pager never asks getItem for a position.
    return fragments == null ? 0 : fragments.size();
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // super is not called, so pages are never removed
  }
}
