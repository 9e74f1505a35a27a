package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An operation page (`page/{name}`): its blocks in display order.
 */
public class OpList implements Serializable {
    /** Block types shown one item per row, each item an OpBean of the block's type. */
    private static final List<Integer> ITEM_BLOCK_TYPES = Arrays.asList(3, 7, 17, 30, 39);

    private List<BlocksBean> blocks;

    public List<BlocksBean> getBlocks() {
        return blocks;
    }

    /**
     * The rows of the discovery list for the given page: a block of an item type gives one OpBean
     * row per item, any other block one SlideBean row holding its items. Blocks without items
     * give no row.
     */
    public List<BwBaseMultple> getPropertyData(OpList data) {
        List<BwBaseMultple> rows = new ArrayList<>();
        if (data == null || data.getBlocks() == null) {
            return rows;
        }
        for (BlocksBean block : data.getBlocks()) {
            List<OpBean> items = block.getItems();
            if (items == null || items.isEmpty()) {
                continue;
            }
            if (ITEM_BLOCK_TYPES.contains(block.getType())) {
                for (int i = 0; i < items.size(); i++) {
                    OpBean item = items.get(i);
                    item.setItemType(block.getType());
                    item.setColumnName(block.getTitle());
                    item.setStatisticTitle(block.getTitle());
                    item.setIndex(i);
                    rows.add(item);
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setItemType(block.getType());
                    items.get(i).setStatisticTitle(block.getTitle());
                    items.get(i).setIndex(i);
                }
                SlideBean slide = new SlideBean(block.getType(), items);
                slide.setTitle(block.getTitle());
                slide.setSubTitle(block.getSubTitle());
                slide.setLink(block.getLink());
                slide.setExt(block.getExt());
                rows.add(slide);
            }
        }
        return rows;
    }

    public void setBlocks(List<BlocksBean> blocks) {
        this.blocks = blocks;
    }
}
