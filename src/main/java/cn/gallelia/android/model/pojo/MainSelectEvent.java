package cn.gallelia.android.model.pojo;

import cn.gallelia.android.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the main screen to show a tab; the code is the tab index.
 */
public class MainSelectEvent extends BaseEvent {

    public MainSelectEvent(int code, String msg) {
        super(code, msg);
    }

    public static void postEvent(int tab) {
        EventBus.getDefault().post(new MainSelectEvent(tab, ""));
    }
}
