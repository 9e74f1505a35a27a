/*
 * Holds typed references to the views of a layout made of a back image, a content layout, a
 * divider, two RecyclerViews, a text view, a custom title view and a SwipeRefreshLayout. No
 * binding logic lives here; a subclass passes every view into the constructor, and each field is
 * final and set exactly once there.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.opPage.view.widget.EnglishConferenceTitleView;

public abstract class EnglishConferenceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final RecyclerView wordList;
    @NonNull
    public final EnglishConferenceTitleView titleView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected EnglishConferenceBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backImage,
                                       LinearLayout contentLayout, View dividerView, RecyclerView listView,
                                       TextView emptyText, RecyclerView wordList, EnglishConferenceTitleView titleView,
                                       SwipeRefreshLayout refreshLayout) {
        // _localFieldCount tells the base class how many observable fields the subclass watches;
        // it is passed through unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        // Views are stored as given; the @NonNull marks mean callers must pass a view for every
        // parameter, since nothing here checks.
        this.backImage = backImage;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.listView = listView;
        this.emptyText = emptyText;
        this.wordList = wordList;
        this.titleView = titleView;
        this.refreshLayout = refreshLayout;
    }
}
