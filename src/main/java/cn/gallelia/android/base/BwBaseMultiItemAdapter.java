/*
 * Multi-item list adapter base that gives subclasses the stored screen size and puts each item in
 * a single grid column.
 */
package cn.gallelia.android.base;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.utils.SPUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * BwBaseMultiItemAdapter基类
 */

public abstract class BwBaseMultiItemAdapter extends BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> {

    protected int screenWidth;
    protected int screenHeight;

    public BwBaseMultiItemAdapter(List<BwBaseMultple> data) {
        super(data);
        // Both sizes come from SPUtils keys with default 0, so subclasses get 0 until those values
        // are stored.
        screenWidth = SPUtils.getInt(BwApplication.getAppContext(), "screen_width", 0);
        screenHeight = SPUtils.getInt(BwApplication.getAppContext(), "screen_height", 0);
        this.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Every position spans one column, whatever the grid's span count.
                return 1;
            }
        });
    }
}
