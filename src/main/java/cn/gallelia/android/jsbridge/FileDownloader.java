package cn.gallelia.android.jsbridge;

import android.os.Handler;
import android.os.Message;

import cn.gallelia.android.lesson.api.preload.ImageDownloadCallback;

import g.f.a.s;

public class FileDownloader {
    public static void download(String url, final Handler.Callback callback) {
        final g.f.a.a task = s.e().d(url);
        task.C(new ImageDownloadCallback() {
            @Override
            protected void completed(g.f.a.a task) {
                System.out.println("thread " + Thread.currentThread().getName());
                Message msg = Message.obtain();
                msg.obj = task.G();
                callback.handleMessage(msg);
            }

            @Override
            protected void error(g.f.a.a task, Throwable e) {
                Message msg = Message.obtain();
                callback.handleMessage(msg);
            }
        });
        task.start();
    }
}
