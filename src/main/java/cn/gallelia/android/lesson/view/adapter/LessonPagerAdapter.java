/*
 * Pages through the sections of a lesson as fragments: six pages normally, or a single song page
 * in video-only mode. getItem builds each page fresh with Fragment.instantiate and a Bundle of
 * arguments. setPrimaryItem records the page on screen whenever it is a LessonFragment, so callers
 * can reach it through getCurrentFragment.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.gallelia.android.lesson.view.LessonFragment;
import cn.gallelia.android.lesson.view.LessonSentenceFragment;
import cn.gallelia.android.lesson.view.LessonSongFragment;
import cn.gallelia.android.lesson.view.LessonWordFragment;
import cn.gallelia.android.lesson.view.ReadWordFragment;

public class LessonPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Stays null until a LessonFragment page becomes primary.
     */
    private LessonFragment mCurrentFragment;
    private boolean mVideoOnly = false;
    private Context mContext;

    public LessonPagerAdapter(Context context, FragmentManager fragmentManager, boolean videoOnly) {
        super(fragmentManager);
        this.mContext = context;
        this.mVideoOnly = videoOnly;
    }

    @Override
    public int getCount() {
        // One page in video-only mode, otherwise six.
        return mVideoOnly ? 1 : 6;
    }

    public LessonFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        if (mVideoOnly) {
            // In video-only mode the position is ignored, and every page is a song fragment with
            // song type 2.
            bundle.putInt("param_song_type", 2);
            return Fragment.instantiate(mContext, LessonSongFragment.class.getName(), bundle);
        }
        // Page order: 0 is song type 0 (default), 1 is song type 1, 2 is words, 3 is read-words
        // with lesson type 5, 4 is sentences, and 5 is read-words with lesson type 6.
        switch (position) {
            case 1:
                bundle.putInt("param_song_type", 1);
                return Fragment.instantiate(mContext, LessonSongFragment.class.getName(), bundle);
            case 2:
                return Fragment.instantiate(mContext, LessonWordFragment.class.getName(), null);
            case 3:
                bundle.putInt("lesson_type", 5);
                return Fragment.instantiate(mContext, ReadWordFragment.class.getName(), bundle);
            case 4:
                return Fragment.instantiate(mContext, LessonSentenceFragment.class.getName(), null);
            case 5:
                bundle.putInt("lesson_type", 6);
                return Fragment.instantiate(mContext, ReadWordFragment.class.getName(), bundle);
            default:
                bundle.putInt("param_song_type", 0);
                return Fragment.instantiate(mContext, LessonSongFragment.class.getName(), bundle);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A primary page that is not a LessonFragment leaves the previous value in place.
        if (object instanceof LessonFragment) {
            mCurrentFragment = (LessonFragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }
}
