package cn.gallelia.utils;

import android.widget.AbsListView;

public class ListUtils {

    /** Whether row {@code position} of the list is on screen. */
    public static boolean itemIsVisiblen(AbsListView listView, int position) {
        return position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition();
    }
}
