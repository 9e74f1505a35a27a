/*
 * Carries a login result code and message as an event, and posts one with an empty message on the
 * default EventBus.
 */
package cn.gallelia.android.model.pojo;

import cn.gallelia.android.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginEvent extends BaseEvent {

    public LoginEvent(int code, String msg) {
        super(code, msg);
    }

    public static void sendEvent(int code) {
        LoginEvent event = new LoginEvent(code, "");
        EventBus.getDefault().post(event);
    }
}
