/*
 * Posts a MusicEvent on the default EventBus with the given code and an empty message; PLAY and
 * STOP are the codes defined here.
 */
package cn.gallelia.android.model.pojo;

import cn.gallelia.android.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 音乐播放/停止的通知事件
 */

public class MusicEvent extends BaseEvent {
    public static final int PLAY = 1;
    public static final int STOP = 2;

    public MusicEvent(int code, String msg) {
        super(code, msg);
    }

    public static void postEvent(int code) {
        EventBus.getDefault().post(new MusicEvent(code, ""));
    }

}
