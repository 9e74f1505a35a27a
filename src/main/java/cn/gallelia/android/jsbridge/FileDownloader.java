/*
 * Starts a download of a URL with the liulishuo FileDownloader library and reports the outcome by
 * calling handleMessage directly from the listener, not by posting to a Handler.
 */
package cn.gallelia.android.jsbridge;

import android.os.Handler;
import android.os.Message;

import cn.gallelia.android.lesson.api.preload.ImageDownloadCallback;


public class FileDownloader {
    public static void download(String url, final Handler.Callback callback) {
        final com.liulishuo.filedownloader.BaseDownloadTask task = com.liulishuo.filedownloader.FileDownloader.getImpl().create(url);
        task.setListener(new ImageDownloadCallback() {
            @Override
            protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                System.out.println("thread " + Thread.currentThread().getName());
                Message msg = Message.obtain();
                // On success obj carries the saved file path.
                msg.obj = task.getPath();
                callback.handleMessage(msg);
            }

            @Override
            protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                // On error obj stays null, which is how callers tell failure apart from success.
                Message msg = Message.obtain();
                callback.handleMessage(msg);
            }
        });
        task.start();
    }
}
