/*
 * Base for multi-type list entries that also state their grid span.
 */
package cn.gallelia.android.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 列表元素基类：布局类型由 getItemType 给出，getSpanSize 为网格中占用的列数
 */
public abstract class ListItem implements MultiItemEntity {

    public abstract int getSpanSize();
}
