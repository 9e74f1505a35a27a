/*
 * Wraps a course lesson progress object in an event and posts it on the default EventBus, so
 * subscribers receive that same progress reference.
 */
package cn.gallelia.android.model.pojo;

import cn.gallelia.android.base.BaseEvent;
import cn.gallelia.android.model.bean.OneCourseLessonProgress;

import org.greenrobot.eventbus.EventBus;

/**
 * 进度更新event
 */

public class LessonProgressEvent extends BaseEvent {

    public OneCourseLessonProgress progress;

    public LessonProgressEvent(OneCourseLessonProgress progress) {
        // The code is always 1 and the message is always empty for this event.
        super(1, "");
        this.progress = progress;
    }

    public static void sendEvent(OneCourseLessonProgress progress) {
        EventBus.getDefault().post(new LessonProgressEvent(progress));
    }
}
