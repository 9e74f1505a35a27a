package cn.gallelia.android.collect;

import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps a collection list in step with collect state changes made elsewhere (the player): an
 * uncollected resource leaves the list and is kept here, collecting it again puts it back on top.
 */
public class CollectStore {
    private final Map<Long, CollectResourceModel> removed = new HashMap<>();

    public void onUncollected(long sourceId, List<BwBaseMultple> items) {
        for (Iterator<BwBaseMultple> it = items.iterator(); it.hasNext(); ) {
            BwBaseMultple item = it.next();
            if (item instanceof CollectResourceModel
                    && ((CollectResourceModel) item).getParsed().getSourceId() == sourceId) {
                removed.put(sourceId, (CollectResourceModel) item);
                it.remove();
            }
        }
    }

    public void onCollected(long sourceId, List<BwBaseMultple> items) {
        CollectResourceModel item = removed.remove(sourceId);
        if (item != null) {
            items.add(0, item);
        }
    }

    /** The collect list comes back with all types mixed: adds the page's items of one type to the list. */
    public static void addOfType(int type, CollectResourceListModel page, List<? super CollectResourceModel> items) {
        if (page != null && page.getItems() != null) {
            for (CollectResourceModel item : page.getItems()) {
                if (item.getType() == type) {
                    items.add(item);
                }
            }
        }
    }

    public void clear() {
        removed.clear();
    }
}
