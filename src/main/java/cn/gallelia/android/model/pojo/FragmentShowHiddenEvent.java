/*
 * Posts show or hidden notices for a tag name on the default EventBus. The tag name is passed as
 * the BaseEvent msg argument, the code is SHOW or HIDDEN, and each event also carries a
 * loadImmediately flag and an optional extra string.
 */
package cn.gallelia.android.model.pojo;

import cn.gallelia.android.base.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class FragmentShowHiddenEvent extends BaseEvent {

    public static final int SHOW = 0;
    public static final int HIDDEN = 1;
    public boolean loadImmediately;
    /**
     * Stays null unless the four-argument constructor is used, and only the sendShowEvent overload
     * with ext calls it.
     */
    public String mExt;

    public FragmentShowHiddenEvent(int code, String msg, boolean loadImmediately) {
        super(code, msg);
        this.loadImmediately = loadImmediately;
    }

    public FragmentShowHiddenEvent(int code, String msg, boolean loadImmediately, String ext) {
        super(code, msg);
        this.loadImmediately = loadImmediately;
        this.mExt = ext;
    }

    public static void sendEvent(int code, String tagName, boolean loadImmediately) {
        EventBus.getDefault().post(new FragmentShowHiddenEvent(code, tagName, loadImmediately));
    }

    public static void sendShowEvent(String tagName, boolean loadImmediately) {
        sendEvent(SHOW, tagName, loadImmediately);
    }

    /**
     * No hidden-event method takes ext, so mExt is set only on show events.
     */
    public static void sendShowEvent(String tagName, boolean loadImmediately, String ext) {
        EventBus.getDefault().post(new FragmentShowHiddenEvent(SHOW, tagName, loadImmediately, ext));
    }

    public static void sendHiddenEvent(String tagName, boolean loadImmediately) {
        sendEvent(HIDDEN, tagName, loadImmediately);
    }

}
