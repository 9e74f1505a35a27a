/*
 * Retrofit interface for the dubbing endpoints: browsing and fetching dub materials, an upload
 * token, dub users, the user's own opus list plus publish, get and delete, a named page, voice
 * scoring and a public config entry. Every method returns an RxJava Observable of a
 * BaseResultEntity that is typed with its payload, except deleteOpus. Paths are relative and
 * resolve against the base URL of the Retrofit instance that creates this interface.
 */
package cn.gallelia.android.media.dub.api;

import cn.gallelia.android.model.bean.dub.CompleteDetail;
import cn.gallelia.android.media.dub.model.bean.CompleteList;
import cn.gallelia.android.model.bean.dub.DubbingDetail;
import cn.gallelia.android.media.dub.model.bean.DubbingList;
import cn.gallelia.android.model.bean.dub.DubbingSentenceScore;
import cn.gallelia.android.media.dub.model.bean.DubbingTag;
import cn.gallelia.android.media.dub.model.bean.DubbingUser;
import cn.gallelia.android.model.bean.OpList;
import cn.gallelia.http.Api.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DubbingApi {

    @GET("dub/material/list")
    Observable<BaseResultEntity<DubbingList>> listMaterials(@Query("page_index") int pageIndex);

    /**
     * Uses the same path as listMaterials and only adds the type query parameter, which
     * listMaterials leaves out of the URL entirely.
     */
    @GET("dub/material/list")
    Observable<BaseResultEntity<DubbingList>> listMaterialsByType(@Query("type") int type, @Query("page_index") int pageIndex);

    @GET("dub/material/get")
    Observable<BaseResultEntity<DubbingDetail>> getDubMaterial(@Query("dub_material_id") String id);

    @GET("dub/opus/get_upload_token")
    Observable<BaseResultEntity<String>> getUploadToken();

    @GET("dub/opus/dub_user_list")
    Observable<BaseResultEntity<List<DubbingUser>>> listDubUsers(@Query("dub_material_id") String dubMaterialId);

    @GET("dub/opus/list/my")
    Observable<BaseResultEntity<CompleteList>> listMyOpus(@Query("page_index") int pageNum);

    /**
     * Although this is a POST, all three values are sent as query parameters, not in a request
     * body, and videoUrl goes out under the name key.
     */
    @POST("dub/opus/publish")
    Observable<BaseResultEntity<CompleteDetail>> publishOpus(@Query("key") String videoUrl, @Query("score") String score, @Query("material_id") String dubMaterial);

    @POST("dub/opus/delete")
    Observable<BaseResultEntity> deleteOpus(@Query("id") String id);

    @GET("dub/opus/get")
    Observable<BaseResultEntity<CompleteDetail>> getOpus(@Query("id") String id);

    /**
     * Retrofit substitutes pageName into the path and URL-encodes it, so a slash in the name does
     * not add a path segment.
     */
    @GET("page/{pageName}")
    Observable<BaseResultEntity<OpList>> getPage(@Path("pageName") String pageName);

    /**
     * Multipart request in which each element of the part list becomes its own body part, while
     * text and the value named score_type still go in the query string.
     */
    @Multipart
    @POST("evaluation/voice/app_single")
    Observable<BaseResultEntity<DubbingSentenceScore>> evaluateVoice(@Part List<MultipartBody.Part> part, @Query("text") String text, @Query("type") int score_type);

    @GET("conf/public/get")
    Observable<BaseResultEntity<DubbingTag>> getPublicConfig(@Query("name") String name);
}
