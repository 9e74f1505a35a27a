/*
 * A lazily created, process-wide singleton that forwards upload-token requests to the CommonApi
 * service it inherits from BaseApiService.
 */
package cn.gallelia.common.api;

import cn.gallelia.common.model.UploadTokenBean;
import cn.gallelia.http.Api.BaseResultEntity;

import app.net.BaseApiService;

import io.reactivex.Observable;

import java.util.List;

/**
 * 通用接口仓库：上传凭证
 */
public class CommonRepo extends BaseApiService<CommonApi> {
    /**
     * volatile lets the double-checked locking below publish a fully built instance; the second
     * null check inside the lock stops two threads from each creating one.
     */
    private static volatile CommonRepo instance;

    public static CommonRepo getInstance() {
        if (instance == null) {
            synchronized (CommonRepo.class) {
                if (instance == null) {
                    instance = new CommonRepo();
                }
            }
        }
        return instance;
    }

    /**
     * Returns Retrofit's observable unchanged, so no request is sent until someone subscribes.
     */
    public Observable<BaseResultEntity<List<UploadTokenBean>>> getUploadToken(String fileType, int count) {
        return apiService.getUploadToken(fileType, count);
    }
}
