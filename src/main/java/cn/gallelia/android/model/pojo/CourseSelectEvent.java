/*
 * Posts a course selection event on the default EventBus; sendEvent always uses code 0 and an
 * empty message.
 */
package cn.gallelia.android.model.pojo;

import cn.gallelia.android.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程选择事件
 */

public class CourseSelectEvent extends BaseEvent {

    public CourseSelectEvent(int code, String msg) {
        super(code, msg);
    }

    public static void sendEvent() {
        EventBus.getDefault().post(new CourseSelectEvent(0, ""));
    }

}
