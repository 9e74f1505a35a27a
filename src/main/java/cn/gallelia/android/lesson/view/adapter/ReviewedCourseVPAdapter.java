/*
 * Feeds a ViewPager with a fixed list of fragments and a parallel list of tab titles, one page per
 * fragment.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ReviewedCourseVPAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragmentList = null;
    private List<String> mTitles;

    public ReviewedCourseVPAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the list's end fall back to the first fragment.
        if (position < mFragmentList.size()) {
            return mFragmentList.get(position);
        }
        return mFragmentList.get(0);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list is indexed directly, so it must be at least as long as the fragment list.
        return mTitles.get(position);
    }
}
