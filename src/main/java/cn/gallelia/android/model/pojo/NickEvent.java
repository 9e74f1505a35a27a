/*
 * Posts a NickEvent on the default EventBus, passing the caller's code and message through
 * unchanged.
 */
package cn.gallelia.android.model.pojo;

import cn.gallelia.android.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 描述：用户昵称修改 Event
 */

public class NickEvent extends BaseEvent {
    public NickEvent(int code, String msg) {
        super(code, msg);
    }

    public static void sendEvent(int code, String msg){
        EventBus.getDefault().post(new NickEvent(code,msg));
    }
}
