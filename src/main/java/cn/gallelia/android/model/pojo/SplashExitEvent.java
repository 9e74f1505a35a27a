/*
 * Tells subscribers on the default EventBus to show or hide, by type SHOW (0) or HIDDEN (1), with
 * a message.
 */
package cn.gallelia.android.model.pojo;

import cn.gallelia.android.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class SplashExitEvent extends BaseEvent {

    public static final int SHOW = 0;
    public static final int HIDDEN = 1;

    public SplashExitEvent(int type, String msg) {
        super(type, msg);
    }

    public static void sendEvent(int type, String msg) {
        SplashExitEvent event = new SplashExitEvent(type, msg);
        EventBus.getDefault().post(event);
    }

    /**
     * Shortcuts that fix the type, so callers pass only the message.
     */
    public static void sendShowEvent(String msg) {
        sendEvent(SHOW, msg);
    }

    public static void sendHiddenEvent(String msg) {
        sendEvent(HIDDEN, msg);
    }
}
