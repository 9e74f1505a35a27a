/*
 * Downloads a new app package in the background and hands it to the installer when it arrives.
 * onHandleIntent runs on the IntentService worker thread. It reads the URL from the
 * "app_download_uri" extra and builds a DownInfo that saves to StorageDirs.downloadDir plus a file
 * name derived from the URL. It then starts the download through HttpDownManager. The start
 * callback shows a toast on the main thread, and success installs the file through the file
 * provider authority.
 */
package cn.gallelia.framework.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.download.DownInfo;
import cn.gallelia.http.download.HttpDownManager;
import cn.gallelia.http.listener.HttpDownOnNextListener;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.apk.AppUtils;

import cn.dortatro.utils.log.Logger;

public class UpdateService extends IntentService {
    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public UpdateService(String name) {
        super(name);
    }

    /**
     * The no-argument constructor lets the system create the service.
     */
    public UpdateService() {
        this("UpdateService");
    }

    /**
     * Toasts need the main looper, so a runnable arriving on another thread is posted to the
     * application's main handler. On the main thread it runs immediately.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            FrameworkApplication.Companion.getMainHandler().post(runnable);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent or a missing or empty URL ends the call without downloading.
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("app_download_uri");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownInfo downInfo = new DownInfo(url, new HttpDownOnNextListener<DownInfo>() {
            @Override
            public void onNext(DownInfo downInfo) {
                Logger.log("下载成功");
                // The path handed to the installer is the save path set on downInfo before the
                // download starts.
                AppUtils.installApp(UpdateService.this.getBaseContext(), downInfo.getSavePath(), StorageDirs.fileProviderAuthority);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.log("onErrrrrrrrr");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showLongToast(UpdateService.this.getApplicationContext(), "新版本应用开始下载...");
                        Logger.log("开始下载" + Thread.currentThread().getName());
                    }
                });
            }
        });
        Logger.log(StorageDirs.downloadDir + HttpDownManager.getFileName(url));
        downInfo.setSavePath(StorageDirs.downloadDir + HttpDownManager.getFileName(url));
        HttpDownManager.getInstance().startDown(downInfo);
    }
}
