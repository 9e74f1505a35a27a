/*
 * Account state changes (login, password reset, logout) sent on the default EventBus as a type
 * code and a message.
 */
package cn.gallelia.android.model.pojo;

import cn.gallelia.android.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class AccountEvent extends BaseEvent {

    public static final int LOGIN_SUCCESS = 1;
    public static final int RESETPWD_SUCCESS = 2;
    public static final int LOGIN_OUT = 3;

    /**
     * REFRESH_STATUS equals LOGIN_OUT, so subscribers cannot tell the two apart by type.
     */
    public static final int REFRESH_STATUS = LOGIN_OUT;

    public AccountEvent(int type, String msg) {
        super(type, msg);
    }

    public static void sendEvent(int type, String msg) {
        AccountEvent event = new AccountEvent(type,msg);
        EventBus.getDefault().post(event);
    }
}
