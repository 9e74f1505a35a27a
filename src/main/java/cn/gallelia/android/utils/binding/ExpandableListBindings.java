/*
 * Data binding adapters that let layouts set an ExpandableListView's child and group click
 * listeners through attributes, each forwarding straight to the view's setter.
 */
package cn.gallelia.android.utils.binding;

import android.widget.ExpandableListView;

import androidx.databinding.BindingAdapter;

public class ExpandableListBindings {
    /**
     * 子项子类click事件
     *
     * @param expandableListView expandableListView
     * @param clickListener      listener
     */
    @BindingAdapter("android:childClickListener")
    public static void bindChildClickListener(ExpandableListView expandableListView, ExpandableListView.OnChildClickListener clickListener) {
        // The view holds one child listener, so each binding replaces the previous one.
        expandableListView.setOnChildClickListener(clickListener);
    }

    /**
     * 父项click事件
     *
     * @param expandableListView expandableListView
     * @param clickListener      listener
     */
    @BindingAdapter("android:groupClickListener")
    public static void bindGroupClickListener(ExpandableListView expandableListView, ExpandableListView.OnGroupClickListener clickListener) {
        // A listener that returns true marks the click handled, which stops the list's default
        // expand or collapse of that group.
        expandableListView.setOnGroupClickListener(clickListener);
    }
}
