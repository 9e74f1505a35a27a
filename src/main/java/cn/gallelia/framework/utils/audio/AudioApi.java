/*
 * Declares the Retrofit endpoints for audio and video play URLs and for decryption keys, each
 * returning the raw response body as a String.
 */
package cn.gallelia.framework.utils.audio;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AudioApi {
    /**
     * fetchUrl and fetchUrlByLesson hit the same av/url path and differ only in the query
     * parameters they send.
     */
    @GET("av/url")
    Call<String> fetchUrl(@Query("quality") String quality,
                          @Query("format") String format,
                          @Query("key_id") String keyId,
                          @Query("channel") int channel);

    @GET("av/url")
    Call<String> fetchUrlByLesson(@Query("course_id") String courseId,
                                  @Query("lesson_id") String lessonId,
                                  @Query("quality") String quality,
                                  @Query("format") String format,
                                  @Query("key_id") String keyId,
                                  @Query("version") String version,
                                  @Query("channel") int channel);

    /**
     * DecryptingDataSource passes a key URI's v value as version and its key_id value as keyId.
     */
    @GET("av/key")
    Call<String> fetchKey(@Query("lesson_id") String lessonId,
                          @Query("course_id") String courseId,
                          @Query("version") String version,
                          @Query("key_id") String keyId);

    /**
     * 获取音视频解密密钥(v3接口)
     *
     * @param v         v参数
     * @param key_id    密钥id
     * @param lesson_id 课程id
     */
    @GET("v3/av_key")
    Call<String> fetchKeyV3(@Query("v") String v,
                            @Query("key_id") String key_id,
                            @Query("lesson_id") String lesson_id);

}
