package cn.gallelia.common.api;

import cn.gallelia.common.model.UploadTokenBean;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 通用接口
 */
public interface CommonApi {

    /**
     * count upload tokens for files of the given type (file suffix)
     */
    @GET("upload/tokens")
    Observable<BaseResultEntity<List<UploadTokenBean>>> getUploadToken(@Query("file_type") String fileType, @Query("count") int count);
}
