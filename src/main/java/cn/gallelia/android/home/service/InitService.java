/*
 * Runs a device-init request on the IntentService worker thread. When the response carries a
 * non-empty download URL, it stores that URL in shared preferences and writes the init data to a
 * file. A static flag stops another request from starting while one is pending, and each observer
 * callback clears it.
 */
package cn.gallelia.android.home.service;

import android.app.IntentService;
import android.content.Intent;
import androidx.annotation.Nullable;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.framework.model.InitResult;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

public class InitService extends IntentService {
    /**
     * Static, so one flag covers every instance of the service. It is set just before subscribing
     * and cleared by onNext, onError or onComplete.
     */
    private static boolean initRunning = false;

    public InitService() {
        this("InitService");
    }

    /**
     * The name argument is ignored, so the worker thread is always named InitService.
     */
    public InitService(String name) {
        super("InitService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // If an earlier request has not yet reached a callback, this intent returns without
        // sending anything.
        if (initRunning) {
            return;
        }
        initRunning = true;
        FeedbackRepository
                .getInstance()
                .getInitWithDevice(null, null, null, null, null)
                .subscribeWith(new DisposableObserver<BaseResultEntity<InitResult>>() {

                    @Override
                    public void onNext(@NonNull BaseResultEntity<InitResult> initResultBaseResultEntity) {
                        saveResult(initResultBaseResultEntity);
                    }

                    public void saveResult(@NonNull BaseResultEntity<InitResult> value) {
                        // The flag is cleared before the checks, so a response without a URL still
                        // lets the next intent run.
                        initRunning = false;
                        // Both writes happen only when the data, its version and a non-empty
                        // download URL are all present. Otherwise nothing is stored.
                        if (value != null
                                && value.getData() != null
                                && value.getData().getVersion() != null
                                && !StringUtils.isEmpty(value.getData().getVersion().getDownloadUrl())) {
                            // Saved under the key sp_apk_url through the application context. The
                            // serialized file uses the service's application context.
                            SPUtils.putString(BwApplication.appContext, "sp_apk_url", value.getData().getVersion().getDownloadUrl());
                            FileUtils.saveFileAsSerializable(getApplicationContext(), "initresult", value.getData());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        initRunning = false;
                    }

                    @Override
                    public void onComplete() {
                        initRunning = false;
                    }
                });
    }
}
