/*
 * Plain view holder used as the holder type of the list adapters here.
 */
package cn.gallelia.android.base;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * BwBaseViewHolder基类
 */

public class BwBaseViewHolder extends BaseViewHolder {
    public BwBaseViewHolder(View view) {
        super(view);
    }
}
