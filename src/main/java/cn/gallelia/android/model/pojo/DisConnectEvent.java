/*
 * Posts an event with no fields on the default EventBus, so its type alone is the signal to
 * subscribers.
 */
package cn.gallelia.android.model.pojo;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 描述：网络连接状态 Event
 */

public class DisConnectEvent {

    public static void postEvent() {
        DisConnectEvent event = new DisConnectEvent();
        EventBus.getDefault().post(event);
    }
}
