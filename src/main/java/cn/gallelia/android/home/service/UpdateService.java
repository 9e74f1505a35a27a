/*
 * Downloads an app package from the URL in the intent's "app_download_uri" extra and starts
 * installing it once the download reports success. onHandleIntent runs on the IntentService worker
 * thread. It builds a DownInfo with a listener, sets its save path and hands it to the shared
 * download manager. The listener's start callback shows its toast through runOnMainThread so the
 * UI work happens on the main thread.
 */
package cn.gallelia.android.home.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.gallelia.android.application.BwApplication;
import cn.dortatro.utils.log.Logger;
import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.http.download.DownInfo;
import cn.gallelia.http.download.HttpDownManager;
import cn.gallelia.http.listener.HttpDownOnNextListener;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.apk.AppUtils;

public class UpdateService extends IntentService {

    /**
     * Android creates services through a public no-argument constructor, which here supplies a
     * fixed worker thread name.
     */
    public UpdateService() {
        this("UpdateService");
    }

    public UpdateService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        String appDownUrl = intent.getStringExtra("app_download_uri");
        // A missing or empty URL ends the job without starting any download.
        if (TextUtils.isEmpty(appDownUrl)) {
            return;
        }
        DownInfo downInfo = new DownInfo(appDownUrl, new HttpDownOnNextListener<DownInfo>() {
            /**
             * 安装下载好的应用
             *
             * @param downInfo
             */
            @Override
            public void onNext(DownInfo downInfo) {
                Logger.log("下载成功");
                // Installs from the save path that was set on this DownInfo before the download
                // began.
                AppUtils.installApp(UpdateService.this.getBaseContext(), downInfo.getSavePath(),
                        "cn.gallelia.android.fileprovider");
            }

            @Override
            public void onStart() {
                // The start notice is routed to the main thread because toasts need a thread with
                // a Looper.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showLongToast(getApplicationContext(), "新版本应用开始下载...");
                        Logger.log("开始下载" + Thread.currentThread().getName());
                    }
                });
            }

            @Override
            public void onComplete() {
            }

        });

        Logger.log(StorageDirs.downloadDir + HttpDownManager.getFileName(appDownUrl));
        // The path is the download directory plus the file name taken from the URL. It must be set
        // before startDown so the file is written there and onNext can find it.
        downInfo.setSavePath(StorageDirs.downloadDir + HttpDownManager.getFileName(appDownUrl));
        //启动下载
        HttpDownManager.getInstance().startDown(downInfo);
    }

    private void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Thread currentThread = Thread.currentThread();
        // On the main thread the runnable runs at once. Otherwise it is posted to the
        // application's main handler and this method returns without waiting for it.
        if (currentThread == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            BwApplication.getMainHandler().post(runnable);
        }
    }
}
