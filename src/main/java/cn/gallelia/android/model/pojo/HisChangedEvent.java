/*
 * Data-less signal posted on the default EventBus; its type alone carries the meaning.
 */
package cn.gallelia.android.model.pojo;

import org.greenrobot.eventbus.EventBus;

public class HisChangedEvent {

    public static void postEvent() {
        EventBus.getDefault().post(new HisChangedEvent());
    }
}
