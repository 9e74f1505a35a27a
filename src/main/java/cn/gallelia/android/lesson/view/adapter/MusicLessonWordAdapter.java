/*
 * Pages word fragments in an endless loop. The count is Integer.MAX_VALUE, and the position modulo
 * the element count picks the element, so swiping wraps back to the first word. getItem stores
 * each fragment it creates as a weak reference keyed by element index, and getCurrentFragment
 * reads it back. The indicator side reports one icon per element, all using the same selector.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.lesson.view.MusicLessonWordFragment;
import cn.gallelia.utils.CollectionUtil;

import com.viewpagerindicator.IconPagerAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class MusicLessonWordAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    private List<Object> mElements;

    private Context mContext;

    /**
     * Keyed by element index rather than page position; entries read as null once their fragment
     * has been garbage collected.
     */
    private SparseArray<WeakReference<Fragment>> mFragments = new SparseArray<>();

    public MusicLessonWordAdapter(FragmentManager fm, Context context, List<Object> elements) {
        super(fm);
        mContext = context;
        mElements = elements;
    }

    @Nullable
    public Fragment getCurrentFragment(int position) {
        WeakReference<Fragment> weakReference = mFragments.get(position);
        return weakReference == null ? null : weakReference.get();
    }

    @Override
    public int getCount() {
        // Makes paging effectively endless; the real number of elements is getIconCount.
        return Integer.MAX_VALUE;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // With a null or empty list, the fragment is created without an element argument.
        if (!CollectionUtil.collectionIsEmpty(mElements)) {
            // For example, with 4 elements, position 10 uses element 10 % 4 = 2.
            bundle.putSerializable("param_element", (Serializable) mElements.get(position%mElements.size()));
        }
        Fragment fragment = Fragment.instantiate(mContext, MusicLessonWordFragment.class.getName(), bundle);
        if (getIconCount() > 0) {
            // A later page that maps to the same element index overwrites the earlier entry.
            mFragments.put(position%getIconCount(), new WeakReference<>(fragment));
        }
        return fragment;
    }

    @Override
    public int getIconCount() {
        return mElements == null? 0 : mElements.size();
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.indicator_selector;
    }

    @Override
    public Drawable getIconDrawable(int index) {
        // No drawable is given here; the indicator relies on getIconResId.
        return null;
    }
}
