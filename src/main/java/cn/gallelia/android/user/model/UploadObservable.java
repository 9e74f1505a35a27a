/*
 * Starts a file upload that reports progress, and it runs when the Observable built from it is
 * subscribed. It builds a one-part form named "bin" whose body comes from
 * UserModel.buildUploadBody, which binds that body to this emitter and to the shared
 * UploadProgressInfo. The server reply goes to an UploadObserver, which is given this object so it
 * can reach the same info and listener.
 */
package cn.gallelia.android.user.model;

import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.listener.upload.UploadProgressInfo;
import cn.gallelia.http.listener.upload.UploadProgressListener;
import cn.gallelia.http.subscribers.RxSubscriber;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

import okhttp3.MultipartBody;

/**
 * 上传任务
 */
class UploadObservable implements ObservableOnSubscribe<UploadProgressInfo> {
    final UserModel userModel;
    final File file;
    final UploadProgressInfo info;
    final RxAppCompatActivity activity;
    final UploadProgressListener listener;

    UploadObservable(UserModel userModel,
                     File file, UploadProgressInfo info,
                     RxAppCompatActivity activity,
                     UploadProgressListener listener) {
        this.userModel = userModel;
        this.file = file;
        this.info = info;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void subscribe(ObservableEmitter<UploadProgressInfo> observer) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("bin", file.getName(), userModel.buildUploadBody(observer, file, info));
        // The request is subscribed here and not returned, so its reply reaches the caller only
        // through UploadObserver and never through this emitter.
        userModel.apiService.uploadImage(builder.build().parts())
                .compose(RxHelper.io_main(activity))
                .subscribeWith(new RxSubscriber<>(new UploadObserver(this, activity, true)));
    }
}
