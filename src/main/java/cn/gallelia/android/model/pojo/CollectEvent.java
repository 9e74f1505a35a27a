/*
 * Carries a source id and an isAdd flag and posts them on the default EventBus, so subscribers
 * registered there learn which item changed and in which direction.
 */
package cn.gallelia.android.model.pojo;

import org.greenrobot.eventbus.EventBus;

public class CollectEvent {

    private int sourceId;

    private boolean isAdd;

    /**
     * Leaves isAdd at its default false, so postEvent(int) always posts an event whose isAdd() is
     * false.
     */
    public CollectEvent(int sourceId) {
        this.sourceId = sourceId;
    }

    public CollectEvent(int sourceId, boolean isAdd) {
        this.sourceId = sourceId;
        this.isAdd = isAdd;
    }

    public int getSourceId() {
        return sourceId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    /**
     * Both setters return this so an event can be adjusted in one chained expression.
     */
    public CollectEvent setAdd(boolean add) {
        isAdd = add;
        return this;
    }

    public CollectEvent setSourceId(int sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public static void postEvent(int sourceId) {
        EventBus.getDefault().post(new CollectEvent(sourceId));
    }

    public static void postEvent(int sourceId, boolean isAdd) {
        EventBus.getDefault().post(new CollectEvent(sourceId, isAdd));
    }
}
