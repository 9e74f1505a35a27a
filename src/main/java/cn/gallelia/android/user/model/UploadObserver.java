/*
 * Takes the server reply to an upload started by UploadObservable and stores it in that upload's
 * shared UploadProgressInfo. It then gives the same info straight to the listener, outside the
 * debounced progress stream.
 */
package cn.gallelia.android.user.model;

import android.content.Context;

import cn.gallelia.android.user.utils.net.ApiObserver;
import cn.gallelia.http.Api.BaseResultEntity;

import java.util.Map;

class UploadObserver extends ApiObserver<BaseResultEntity<Map<String, String>>> {
    final UploadObservable observable;

    UploadObserver(UploadObservable observable, Context context, boolean showExp) {
        super(context, showExp);
        this.observable = observable;
    }

    @Override
    public void onNext(BaseResultEntity<Map<String, String>> mapBaseResultEntity) {
        observable.info.setData(mapBaseResultEntity);
        if (observable.listener == null) {
            return;
        }
        observable.listener.onProgress(observable.info);
    }
}
