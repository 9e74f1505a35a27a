/*
 * Runs a task on the main thread, directly when already there, otherwise by posting it to the
 * application's shared handler.
 */
package com.dortatro.common.utils;

import android.os.Looper;

import cn.gallelia.framework.ui.base.FrameworkApplication;

/**
 * 线程控制类
 */
public class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * 在主线程中执行任务
     */
    public static void runOnUiThread(FrameworkApplication application, Runnable r) {
        if (r == null) {
            return;
        }
        if (isMainThread()) {
            r.run();
        } else if (application != null) {
            FrameworkApplication.Companion.getHandler().post(r);
        }
    }

    /**
     * 是否是主线程
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
