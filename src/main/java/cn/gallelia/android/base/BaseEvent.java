/*
 * An event with a public, mutable integer code and message text.
 */
package cn.gallelia.android.base;

/**
 * EventBus 事件基类：事件码和附带消息
 */
public class BaseEvent {
    public int code;
    public String msg;

    public BaseEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
