/*
 * Keeps the group items of an expandable list in one list, held by reference and not copied.
 * Children are left to subclasses through getChildrenCount, and getPosition turns a group and
 * child index into one flat index.
 */
package cn.gallelia.android.base;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * View层所有的Adapter基类
 */

public abstract class BaseExpandableDataAdapter<T> extends BaseExpandableListAdapter {
    private List<T> mArrayList;
    public BaseExpandableDataAdapter(List<T> list) {
        this.mArrayList = list;
    }
    public void addData(List<T> list) {
        // A null list is replaced by a new empty one first, so adding works after a null
        // constructor or setData argument.
        if (mArrayList == null) {
            mArrayList = new ArrayList<T>();
        }
        mArrayList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Empties the list in place and does not call notifyDataSetChanged.
     */
    public void clearData() {
        if (mArrayList != null) {
            mArrayList.clear();
        }
    }
    public List<T> getData() {
        return mArrayList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mArrayList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    /**
     * Each group header takes one slot before its children. For groups with 2 and 3 children,
     * group 1 child 0 gives 1 + 2 + 0 + 1 = 4. An index past the last group or past that group's
     * children gives -1.
     */
    public int getPosition(int groupPosition, int childPosition) {
        if (groupPosition >= getGroupCount()) {
            return -1;
        }
        int childrenCount = getChildrenCount(groupPosition);
        if (childPosition >= childrenCount) {
            return -1;
        }
        int groupSub = 0;
        for (int i = 0; i < groupPosition; i++) {
            int childCount = getChildrenCount(i);
            groupSub += childCount;
        }
        return groupPosition + groupSub + childPosition + 1;
    }

    public void setData(List<T> list) {
        this.mArrayList = list;
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
