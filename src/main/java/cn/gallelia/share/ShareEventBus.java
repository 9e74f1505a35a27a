/*
 * Keeps a process-wide registry that maps subscriber objects to their methods annotated with
 * Share, and calls those methods by reflection when a share happens. Callers either register an
 * instance or register a class, which is then created through its no-argument constructor.
 * dispatchShare walks every registered subscriber and invokes each annotated method whose
 * shareTime matches the given ShareTime. ON_SHARE methods receive the channel and the ShareEntity,
 * while POST_SHARE methods receive only the channel. The singleton also stores a width and height
 * set by setShareSize.
 */
package cn.gallelia.share;

import cn.gallelia.share.bean.ShareEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分享订阅管理者
 */
public class ShareEventBus {
    /**
     * Plain public fields, not volatile; the getters return whatever setShareSize last wrote, and
     * both are 0 until it is called.
     */
    public int shareWidth, shareHeight;
    /**
     * Static, so the registry is shared by every caller. Keys use the subscriber's equals and
     * hashCode, so two equal objects count as one subscriber.
     */
    private static final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();
    private volatile static ShareEventBus instance;

    private ShareEventBus() {
    }

    /**
     * Double-checked locking; it relies on instance being volatile so that another thread never
     * sees a half-built object.
     */
    public static ShareEventBus getInstance() {
        if (instance == null) {
            synchronized (ShareEventBus.class) {
                if (instance == null) {
                    instance = new ShareEventBus();
                }
            }
        }
        return instance;
    }

    public int getShareHeight() {
        return shareHeight;
    }

    public int getShareWidth() {
        return shareWidth;
    }

    /**
     * 注册class类
     *
     * @param cls 要注册的类
     */
    public void registerClass(Class<?> cls) {
        if (cls == null) {
            throw new IllegalArgumentException("SubscribeShareClass cannot be null");
        }
        try {
            // newInstance needs an accessible no-argument constructor; if creation fails the error
            // is only printed and nothing is registered.
            Object instance = cls.newInstance();
            register(instance);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     *
     * @param subscriber 实体类
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            throw new IllegalArgumentException("Cannot register null object");
        }
        Class<?> subscriberCls = subscriber.getClass();
        // A subscriber already present keeps its original method list, so registering it again
        // does nothing.
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        // getDeclaredMethods returns only methods declared on this exact class, so Share methods
        // in a superclass are not collected. A class with none is still registered, with an empty
        // list.
        Method[] methods = subscriberCls.getDeclaredMethods();
        if (methods != null) {
            List<Method> subscriberMethods = new ArrayList<>();
            for (Method method : methods) {
                if (method.isAnnotationPresent(Share.class)) {
                    subscriberMethods.add(method);
                }
            }
            subscribers.put(subscriber, subscriberMethods);
        }
    }

    /**
     * 反注册
     *
     * @param subscriber 要反注册的对象
     */
    public synchronized void unregister(Object subscriber) {
        // After removal, dispatchShare no longer reaches this object.
        if (subscribers.containsKey(subscriber)) {
            subscribers.remove(subscriber);
        }
    }

    /**
     * 设置分享的长和宽
     *
     * @param shareWidth  图片的宽
     * @param shareHeight 图片的高
     */
    public void setShareSize(int shareWidth, int shareHeight) {
        this.shareWidth = shareWidth;
        this.shareHeight = shareHeight;
    }

    /**
     * 分发分享逻辑
     *
     * @param time       分享时间  是在分享之前还是之后
     * @param channel    分享渠道
     * @param shareEntit 要被分享出去的绑定信息
     */
    public synchronized void dispatchShare(ShareTime time, int channel, ShareEntity shareEntit) {
        if (subscribers.isEmpty()) {
            return;
        }
        // One catch surrounds both loops, so the first subscriber whose method fails stops
        // delivery to all remaining subscribers.
        try {
            Set<Object> subscriberSet = subscribers.keySet();
            for (Object subscribersTmp : subscriberSet) {
                List<Method> subscriber = subscribers.get(subscribersTmp);
                if (subscriber == null) {
                    continue;
                }
                for (Method method : subscriber) {
                    // Only methods whose Share.shareTime equals the requested time run; for
                    // example, a POST_SHARE dispatch skips every ON_SHARE method.
                    if (method.isAnnotationPresent(Share.class) && method.getAnnotation(Share.class).shareTime() == time) {
                        if (time == ShareTime.ON_SHARE) {
                            // The arguments are (int, ShareEntity), so an ON_SHARE method must
                            // take exactly those. A parameter mismatch throws
                            // IllegalArgumentException, which this catch does not handle.
                            method.invoke(subscribersTmp, channel, shareEntit);
                        } else if (time == ShareTime.POST_SHARE) {
                            method.invoke(subscribersTmp, channel);
                        }
                    }
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
