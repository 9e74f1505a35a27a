/*
 * Feeds a ViewPager from a caller-supplied list of fragments. It gives each position its fragment,
 * a fixed title and, for the first four positions, a tab icon. The list is held by reference, so
 * the page count follows whatever the caller adds to it. destroyItem is overridden to do nothing,
 * so the FragmentStatePagerAdapter removal and state saving for pages leaving the window are
 * skipped.
 */
package cn.gallelia.android.home.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseAppFragment;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */

public class MainFragmentsAdapter extends FragmentStatePagerAdapter {

    private List<BaseAppFragment> fragments;

    public MainFragmentsAdapter(FragmentManager fm, List<BaseAppFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of an exception.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "精选";
            case 1:
                return "学习";
            case 2:
                return "收藏";
            case 3:
                return "我的";
        }
        // Positions past 3 fall back to the superclass title.
        return super.getPageTitle(position);
    }

    public int getTabIcon(int position) {
        switch (position) {
            case 0:
                return R.drawable.ic_main_tab_active;
            case 1:
                return R.drawable.ic_main_tab_find;
            case 2:
                return R.drawable.ic_main_tab_collect;
            case 3:
                return R.drawable.ic_main_tab_me;
        }

        // Zero is returned for positions outside 0 to 3, and it is not a valid drawable id.
        return 0;
    }


    // 不销毁Fragment
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
